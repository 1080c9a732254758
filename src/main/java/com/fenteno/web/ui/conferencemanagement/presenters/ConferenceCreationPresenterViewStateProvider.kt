/*
 * Supplies Moxy with a new ConferenceCreationView$$State instance each time the view state for
 * ConferenceCreationPresenter is requested.
 */
package com.fenteno.web.ui.conferencemanagement.presenters

import com.fenteno.web.ui.conferencemanagement.views.`ConferenceCreationView$$State`

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ConferenceCreationPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `ConferenceCreationView$$State`()
    }
}
