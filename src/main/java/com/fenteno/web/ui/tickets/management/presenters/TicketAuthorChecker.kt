package com.fenteno.web.ui.tickets.management.presenters

/**
 * Separate class to check if user is author of ticket
 */
class TicketAuthorChecker(
    private val presenter: TicketDataPresenter,
    private val authorId: String
) {
    suspend fun isAuthor(): Boolean {
        // Only ids are compared. The current user agent is fetched on every call.
        return presenter.interactor.getCurrentUserAgent().id == authorId
    }
}
