/*
 * Asks the interactor to load the ticket with this presenter's ticketID.
 */
package com.fenteno.web.ui.tickets.files.presenters

internal suspend fun TicketFilesPresenter.loadCurrentTicket() {
    interactor.loadTicket(ticketID)
}
