/*
 * Moxy view-state provider whose getViewState() builds a new ClientsListView$$State on each call
 * and returns it as an MvpViewState.
 */
package com.fenteno.web.ui.mainhost.childs.clientlines.presenters

import com.fenteno.web.ui.mainhost.childs.clientlines.views.`ClientsListView$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ClientsListPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `ClientsListView$$State`()
}
