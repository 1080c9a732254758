/*
 * Copies a stored unread ticket's id and its current-user-active flag.
 */
package com.fenteno.web.domain.entities

import com.fenteno.web.data.database.models.UnreadTicketRoom

class UnreadTicketEntity(unreadTicket: UnreadTicketRoom) {
    val ticketID = unreadTicket.ticketID
    val isCurrentUserActiveTicket = unreadTicket.isCurrentUserActiveTicket
}
