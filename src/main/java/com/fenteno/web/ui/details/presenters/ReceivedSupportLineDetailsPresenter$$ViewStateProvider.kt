/*
 * Supplies Moxy with the view state for the received support line details presenter: each
 * getViewState call returns a new ReceivedSupportLineDetailsView$$State instance.
 */
package com.fenteno.web.ui.details.presenters

import com.fenteno.web.ui.details.views.`ReceivedSupportLineDetailsView$$State`

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `ReceivedSupportLineDetailsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `ReceivedSupportLineDetailsView$$State`()
}
