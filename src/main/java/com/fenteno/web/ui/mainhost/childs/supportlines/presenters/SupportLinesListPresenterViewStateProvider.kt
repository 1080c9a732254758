/*
 * Supplies the view-state object for the presenter, returning a new SupportLinesListView$$State on
 * each call so view commands can be replayed.
 */
package com.fenteno.web.ui.mainhost.childs.supportlines.presenters

import com.fenteno.web.ui.mainhost.childs.supportlines.views.`SupportLinesListView$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `SupportLinesListPresenter$$ViewStateProvider`
: ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `SupportLinesListView$$State`()
    }

}
