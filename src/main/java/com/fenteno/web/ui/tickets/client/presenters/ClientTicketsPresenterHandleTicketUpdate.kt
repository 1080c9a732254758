/*
 * Rebuilds one ticket's model from its cached entity using the current sortBy and stores it in
 * ticketsMap under its id, replacing any earlier entry.
 */
package com.fenteno.web.ui.tickets.client.presenters

suspend fun ClientTicketsPresenter.updateTicketModel(ticketId: String){
    val ticketEntity = interactor.getTicketFromCache(ticketId)
    // A null model from createOne throws rather than storing nothing.
    ticketsMap[ticketId] = ticketModelFabric.createOne(ticketEntity, sortBy)
        ?: throw IllegalArgumentException("Failed to create ticket model, ticket id - $ticketId")
}
