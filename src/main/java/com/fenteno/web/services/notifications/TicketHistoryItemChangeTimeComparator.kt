package com.fenteno.web.services.notifications

import com.fenteno.web.domain.entities.TicketHistoryItemEntity

// Orders ticket history items by change time, newest first
class TicketHistoryItemChangeTimeComparator<T> : Comparator<T> {
    /**
     * Casts both arguments, so any T other than TicketHistoryItemEntity throws ClassCastException.
     */
    override fun compare(lhs: T, rhs: T): Int =
        compareValues(
            (rhs as TicketHistoryItemEntity).changeTime,
            (lhs as TicketHistoryItemEntity).changeTime
        )
}
