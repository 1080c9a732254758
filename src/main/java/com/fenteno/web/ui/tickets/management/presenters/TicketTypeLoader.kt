package com.fenteno.web.ui.tickets.management.presenters

/**
 * Separate class to load ticket type
 */
class TicketTypeLoader(
    private val presenter: TicketDataPresenter,
    private val ticketTypeId: String
) {
    /**
     * Each call asks the interactor again, and this class keeps no result.
     */
    suspend fun load() = presenter.interactor.getTicketType(ticketTypeId)
}
