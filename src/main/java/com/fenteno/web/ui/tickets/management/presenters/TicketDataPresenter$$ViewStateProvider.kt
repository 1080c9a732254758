/*
 * Returns a new TicketDataView$$State on each call, so each call yields a separate command queue
 * for Moxy.
 */
package com.fenteno.web.ui.tickets.management.presenters

import com.fenteno.web.ui.tickets.management.views.`TicketDataView$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `TicketDataPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `TicketDataView$$State`()
}
