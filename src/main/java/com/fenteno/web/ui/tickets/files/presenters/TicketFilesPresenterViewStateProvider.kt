/*
 * Gives Moxy a new TicketFilesView$$State each time the presenter's view state is requested.
 */
package com.fenteno.web.ui.tickets.files.presenters

import com.fenteno.web.ui.tickets.files.views.`TicketFilesView$$State`

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `TicketFilesPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `TicketFilesView$$State`()
}
