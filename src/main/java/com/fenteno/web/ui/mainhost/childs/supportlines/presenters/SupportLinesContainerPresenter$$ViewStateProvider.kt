/*
 * Supplies the Moxy view state object for SupportLinesContainerPresenter.
 */
package com.fenteno.web.ui.mainhost.childs.supportlines.presenters

import com.fenteno.web.ui.mainhost.childs.supportlines.views.`SupportLinesContainerView$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `SupportLinesContainerPresenter$$ViewStateProvider` : ViewStateProvider() {

    /**
     * Returns a fresh state instance on each call.
     */
    override fun getViewState(): MvpViewState<out MvpView> = `SupportLinesContainerView$$State`()

}
