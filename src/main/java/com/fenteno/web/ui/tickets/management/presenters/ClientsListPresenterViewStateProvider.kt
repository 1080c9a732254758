/*
 * Hands Moxy a new ClientsListView$$State each time it asks for a view state for
 * ClientsListPresenter.
 */
package com.fenteno.web.ui.tickets.management.presenters

import com.fenteno.web.ui.tickets.management.views.`ClientsListView$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `ClientsListPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `ClientsListView$$State`()
    }
}
