/*
 * Supplies the Moxy view state for the business-contact chat presenter by returning a new
 * ChatBusinessContactView$$State on each call.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.ui.chat.views.`ChatBusinessContactView$$State`

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ChatBusinessContactPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `ChatBusinessContactView$$State`()
    }
}
