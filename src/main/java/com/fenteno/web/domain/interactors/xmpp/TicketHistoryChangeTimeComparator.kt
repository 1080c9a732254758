package com.fenteno.web.domain.interactors.xmpp

import com.fenteno.web.domain.entities.TicketHistoryItemEntity

// Orders ticket history items by change time, newest first.
class TicketHistoryChangeTimeComparator : Comparator<TicketHistoryItemEntity> {
    override fun compare(
        first: TicketHistoryItemEntity?,
        second: TicketHistoryItemEntity?
    ): Int {
        // Arguments are swapped to get descending order; a null item throws NullPointerException.
        return compareValues(second!!.changeTime, first!!.changeTime)
    }
}
