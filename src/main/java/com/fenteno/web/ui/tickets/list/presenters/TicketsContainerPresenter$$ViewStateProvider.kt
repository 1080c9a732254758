/*
 * Supplies Moxy with a new `TicketsContainerView$$State` each time a view state is requested for
 * this presenter.
 */
package com.fenteno.web.ui.tickets.list.presenters

import com.fenteno.web.ui.tickets.list.views.`TicketsContainerView$$State`

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `TicketsContainerPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `TicketsContainerView$$State`()
}
