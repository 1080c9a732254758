/*
 * Gives Moxy a new ChatColleagueView state object each time a view state is requested for
 * ChatColleaguePresenter.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.ui.chat.views.`ChatColleagueView$$State`

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `ChatColleaguePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `ChatColleagueView$$State`()
}
