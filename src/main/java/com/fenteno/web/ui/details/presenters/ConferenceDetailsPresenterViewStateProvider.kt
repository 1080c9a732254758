/*
 * Each getViewState call builds a new ConferenceDetailsView$$State, returned through Moxy's
 * ViewStateProvider as an MvpViewState.
 */
package com.fenteno.web.ui.details.presenters

import com.fenteno.web.ui.details.views.`ConferenceDetailsView$$State`

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Supplies the view state used by ConferenceDetailsPresenter.
class `ConferenceDetailsPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `ConferenceDetailsView$$State`()
}
