/*
 * Reads the next page of cached tickets, ordered by update time and limited to ticketsLimit, then
 * records each one in the presenter's ticket map.
 */
package com.fenteno.web.ui.mainhost.childs.home.presenters

import com.fenteno.web.domain.entities.enums.TicketsIAmSort
import com.fenteno.web.domain.entities.enums.TicketsSort
import com.fenteno.web.ui.mainhost.childs.home.models.HomeTicketModel

/**
 * A last shown update time of 1000 becomes a bound of 999, and a null ticket gives a null bound.
 */
internal suspend fun HomePresenter.provideScrollEndCachedTickets(
    lastShownTicket: HomeTicketModel?,
    ticketIAmSort: TicketsIAmSort
): List<HomeTicketModel> {
    // Page strictly older than the last shown ticket
    val tickets = getTicketsFromCache(
        null,
        lastShownTicket?.updateTime?.minus(1L),
        TicketsSort.UPDATE,
        ticketIAmSort,
        ticketsLimit
    )
    // The map is filled before the page is returned.
    tickets.forEach { ticket ->
        putTicketToMap(ticket)
    }
    return tickets
}
