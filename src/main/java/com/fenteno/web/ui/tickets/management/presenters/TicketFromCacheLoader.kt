/*
 * Reads one ticket by id from the interactor's cache; the result is nullable, so callers must
 * handle its absence.
 */
package com.fenteno.web.ui.tickets.management.presenters

import com.fenteno.web.domain.entities.TicketFullEntity

class TicketFromCacheLoader(
    private val presenter: TicketDataPresenter,
    private val ticketId: String
) {
    suspend fun load(): TicketFullEntity? {
        return presenter.interactor.getTicketFromCache(ticketId)
    }
}
