/*
 * Supplies Moxy's ViewStateProvider hook by returning a newly created
 * `ClientsContainerView$$State` as the MvpViewState on every getViewState call.
 */
package com.fenteno.web.ui.mainhost.childs.clientlines.presenters

import com.fenteno.web.ui.mainhost.childs.clientlines.views.`ClientsContainerView$$State`

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `ClientsContainerPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `ClientsContainerView$$State`()
}
