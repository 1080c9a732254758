/*
 * Supplies Moxy with a new ConferenceSettingsDetailsView view state, which records view commands
 * for ConferenceSettingsDetailsPresenter and replays them to attached views.
 */
package com.fenteno.web.ui.details.presenters

import com.fenteno.web.ui.details.views.`ConferenceSettingsDetailsView$$State`

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `ConferenceSettingsDetailsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `ConferenceSettingsDetailsView$$State`()
    }
}
