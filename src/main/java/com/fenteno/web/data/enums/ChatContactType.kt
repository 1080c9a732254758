/*
 * Lists the six kinds of contact a chat can be held with.
 */
package com.fenteno.web.data.enums

enum class ChatContactType {
    COLLEAGUE,
    CONFERENCE,
    BUSINESS,
    CLIENT_USER,
    SUPPORT_LINE,
    TICKET,
}
