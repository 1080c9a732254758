/*
 * Gives Moxy the TicketHistoryView view state for the ticket history presenter.
 */
package com.fenteno.web.ui.tickets.history.presenters

import com.fenteno.web.ui.tickets.history.views.`TicketHistoryView$$State`

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `TicketHistoryPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Each call builds a new state instance rather than reusing one.
     */
    override fun getViewState(): MvpViewState<out MvpView> = `TicketHistoryView$$State`()
}
