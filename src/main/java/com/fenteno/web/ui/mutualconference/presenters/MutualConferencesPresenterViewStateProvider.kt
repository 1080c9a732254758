/*
 * Gives Moxy a fresh MutualConferencesView$$State each time it asks for this presenter's view
 * state.
 */
package com.fenteno.web.ui.mutualconference.presenters

import com.fenteno.web.ui.mutualconference.views.`MutualConferencesView$$State`

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `MutualConferencesPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `MutualConferencesView$$State`()
    }
}
