/*
 * Gives Moxy the view state for the client tickets presenter; each getViewState call builds a new
 * ClientTicketsView$$State instance.
 */
package com.fenteno.web.ui.tickets.client.presenters

import com.fenteno.web.ui.tickets.client.views.`ClientTicketsView$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ClientTicketsPresenter$$ViewStateProvider`: ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `ClientTicketsView$$State`()
    }

}
