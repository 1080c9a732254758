/*
 * Supplies the view state for the bot options list presenter: each getViewState call builds a new
 * `TreatmentRerouteBotOptionsListView$$State` instance.
 */
package com.fenteno.web.ui.treatmentreroute.presenters

import com.fenteno.web.ui.treatmentreroute.views.`TreatmentRerouteBotOptionsListView$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `TreatmentRerouteBotOptionsListPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `TreatmentRerouteBotOptionsListView$$State`()
    }
}
