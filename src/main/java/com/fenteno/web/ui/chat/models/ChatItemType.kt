/*
 * Enumerates twelve chat item kinds, from plain TEXT through TICKET.
 */
package com.fenteno.web.ui.chat.models

enum class ChatItemType {
    TEXT, SYSTEM, SYSTEM_QUALITY, SYSTEM_QUOTE, FILE, RDA, CALL, NOTIFICATION, REPORT, BUSINESS, TICKET_OLD, TICKET
}
