package com.fenteno.web.ui.tickets.filters.presenters

import com.fenteno.web.ui.tickets.filters.views.`TicketsFilterView$$State`

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy resolves this provider by the presenter's class name plus "$$ViewStateProvider".
class `TicketsFilterPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Builds a new State on every call; nothing is cached here.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return `TicketsFilterView$$State`()
    }
}
