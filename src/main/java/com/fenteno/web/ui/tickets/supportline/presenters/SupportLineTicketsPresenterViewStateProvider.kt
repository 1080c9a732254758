/*
 * Supplies Moxy with a new SupportLineTicketsView$$State instance whenever it asks for this
 * presenter's view state.
 */
package com.fenteno.web.ui.tickets.supportline.presenters

import com.fenteno.web.ui.tickets.supportline.views.`SupportLineTicketsView$$State`

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `SupportLineTicketsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `SupportLineTicketsView$$State`()
}
