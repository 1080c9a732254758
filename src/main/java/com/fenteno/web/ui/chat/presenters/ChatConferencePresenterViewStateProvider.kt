/*
 * Supplies Moxy with this presenter's view state, creating a new ChatConferenceView$$State on
 * every call.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.ui.chat.views.`ChatConferenceView$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ChatConferencePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `ChatConferenceView$$State`()
    }
}
