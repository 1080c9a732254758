/*
 * Reports whether the interactor returns a received support line for the given ID.
 */
package com.fenteno.web.ui.tickets.filters.presenters

internal suspend fun TicketsFilterPresenter.isSupportLineReceived(supportLineID: String): Boolean {
    return interactor.getReceivedSupportLine(supportLineID) != null
}
