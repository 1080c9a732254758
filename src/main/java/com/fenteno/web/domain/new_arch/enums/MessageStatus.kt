/*
 * Lists message delivery states as a plain enum with no stored codes.
 */
package com.fenteno.web.domain.new_arch.enums

enum class MessageStatus {
    IN_PROGRESS, ERROR, IS_SENT, IS_READ
}
