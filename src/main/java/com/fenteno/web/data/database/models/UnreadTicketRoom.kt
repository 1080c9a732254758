package com.fenteno.web.data.database.models

import com.fenteno.web.domain.new_arch.data_objects.UnreadTicketData

/**
 * One unread ticket; isCurrentUserActiveTicket marks the tickets of the current user.
 */
class UnreadTicketRoom() : BaseRoom() {
    var ticketID: String = ""
    var isCurrentUserActiveTicket: Boolean = false

    constructor(ticketID: String, isCurrentUserActiveTicket: Boolean) : this() {
        this.ticketID = ticketID
        this.isCurrentUserActiveTicket = isCurrentUserActiveTicket
    }

    constructor(data: UnreadTicketData) : this(data.ticketId, data.isMyTicket)
}
