/*
 * Re-reads one ticket from the cache, using the presenter's currently selected filter.
 */
package com.fenteno.web.ui.mainhost.childs.home.presenters

internal suspend fun HomePresenter.eventUpdateTicket(
    ticketId: String
) {
    refreshTicketFromCache(ticketId, selectedFilter)
}
