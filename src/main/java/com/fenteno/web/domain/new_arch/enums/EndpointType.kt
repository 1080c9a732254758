/*
 * Lists endpoint kinds as a plain enum with no codes or lookup.
 */
package com.fenteno.web.domain.new_arch.enums

enum class EndpointType {
    FS, XMPP, MEDIA, NOIP, TUNNEL, LOG
}
