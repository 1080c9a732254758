/*
 * Gives Moxy the presenter's view state, TicketsListView$$State, which records view commands and
 * replays them to each attached view.
 */
package com.fenteno.web.ui.tickets.list.presenters

import com.fenteno.web.ui.tickets.list.views.`TicketsListView$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `TicketsListPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `TicketsListView$$State`()
    }
}
