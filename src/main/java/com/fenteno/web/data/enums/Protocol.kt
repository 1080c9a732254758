/*
 * Three transport protocol options: WS, HTTP and TCP.
 */
package com.fenteno.web.data.enums

enum class Protocol {
    WS,
    HTTP,
    TCP,
}
