/*
 * Gives the presenter its Moxy view state; each getViewState call builds a new
 * TreatmentRerouteFullListView$$State.
 */
package com.fenteno.web.ui.treatmentreroute.presenters

import com.fenteno.web.ui.treatmentreroute.views.`TreatmentRerouteFullListView$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `TreatmentRerouteFullListPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `TreatmentRerouteFullListView$$State`()
}
