/*
 * Supplies Moxy with a view state object for ChatReceivedSupportLinePresenter's view.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.ui.chat.views.`ChatReceivedSupportLineView$$State`

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ChatReceivedSupportLinePresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Each call creates a new state instance.
     */
    override fun getViewState(): MvpViewState<out MvpView> = `ChatReceivedSupportLineView$$State`()
}
