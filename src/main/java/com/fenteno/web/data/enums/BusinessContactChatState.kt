/*
 * Lists five chat states for a business contact, including pending requests in each direction.
 */
package com.fenteno.web.data.enums

enum class BusinessContactChatState {
    NORMAL,
    AVAILABLE_FOR_REQUEST,
    OUTGOING_PENDING_REQUEST,
    INCOMING_PENDING_REQUEST,
    HIDDEN,
}
