/*
 * Gives Moxy a new ClientsFilterView$$State on each call, the object the presenter's viewState
 * sends its view commands through.
 */
package com.fenteno.web.ui.clientsfilter.presenters

import com.fenteno.web.ui.clientsfilter.views.`ClientsFilterView$$State`

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ClientsFilterPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `ClientsFilterView$$State`()
    }
}
