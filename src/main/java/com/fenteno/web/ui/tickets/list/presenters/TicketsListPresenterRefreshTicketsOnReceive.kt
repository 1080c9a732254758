/*
 * Reloads the ticket list from the cache whenever new ticket data is received.
 */
package com.fenteno.web.ui.tickets.list.presenters

suspend fun TicketsListPresenter.refreshTicketsOnReceive() {
    getOrRefreshTicketsFromCache()
}
