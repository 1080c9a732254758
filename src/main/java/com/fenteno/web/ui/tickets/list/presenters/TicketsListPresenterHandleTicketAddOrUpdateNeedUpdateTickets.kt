/*
 * Updates ticketsMap for one cached ticket. It re-creates the ticket's model if the ticket passes
 * the current filters, and removes it otherwise. Returns whether the map changed, or false when no
 * filters are set.
 */
package com.fenteno.web.ui.tickets.list.presenters

suspend fun TicketsListPresenter.needUpdateTickets(ticketID: String) : Boolean {

    val filters = ticketFilters ?: return false

    val ticket = interactor.getTicketFromCache(ticketID)

    return if (filters.isTicketFiltered(ticket)) {
        ticketsMap[ticketID] = ticketModelFabric.createOne(ticket, filters.sort.filter) ?: throw IllegalArgumentException("Failed to create ticket model, ticket id - $ticketID")
        true
    }
    else {
        ticketsMap.remove(ticketID) != null
    }
}
