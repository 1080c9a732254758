/*
 * Supplies Moxy with a new ConferenceFilesView$$State on each call, which records and replays
 * ConferenceFilesPresenter's view commands.
 */
package com.fenteno.web.ui.files.presenters

import com.fenteno.web.ui.files.views.`ConferenceFilesView$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ConferenceFilesPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `ConferenceFilesView$$State`()
    }
}
