/*
 * Supplies Moxy with a new ReceivedLineFilesView$$State, which records and replays commands to the
 * view of the received line files presenter.
 */
package com.fenteno.web.ui.files.presenters

import com.fenteno.web.ui.files.views.`ReceivedLineFilesView$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `ReceivedLineFilesPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `ReceivedLineFilesView$$State`()
    }
}
