/*
 * Supplies Moxy with a view state; each getViewState call creates a fresh
 * ChatClientUserView$$State.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.ui.chat.views.`ChatClientUserView$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ChatClientUserPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> =
        `ChatClientUserView$$State`()
}
