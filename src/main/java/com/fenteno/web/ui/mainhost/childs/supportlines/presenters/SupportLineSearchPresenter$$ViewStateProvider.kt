/*
 * Supplies the Moxy view state for SupportLineSearchPresenter by creating a new
 * `SupportLinesSearchView$$State` each time one is requested.
 */
package com.fenteno.web.ui.mainhost.childs.supportlines.presenters

import com.fenteno.web.ui.mainhost.childs.supportlines.views.`SupportLinesSearchView$$State`

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `SupportLineSearchPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `SupportLinesSearchView$$State`()
    }
}
