/*
 * Supplies Moxy with a new ClientSelectionView$$State whenever a view state for
 * ClientSelectionPresenter is requested.
 */
package com.fenteno.web.ui.tickets.management.presenters

import com.fenteno.web.ui.tickets.management.views.`ClientSelectionView$$State`

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `ClientSelectionPresenter$$ViewStateProvider`: ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `ClientSelectionView$$State`()
}
