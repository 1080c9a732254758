/*
 * Gives Moxy a new ClientsSearchView$$State instance as the view state for ClientsSearchPresenter
 * each time one is requested.
 */
package com.fenteno.web.ui.mainhost.childs.clientlines.presenters

import com.fenteno.web.ui.mainhost.childs.clientlines.views.`ClientsSearchView$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `ClientsSearchPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `ClientsSearchView$$State`()
    }
}
