/*
 * Supplies Moxy with a new P2PFilesView$$State on each call, which records and replays
 * P2PFilesPresenter's view commands.
 */
package com.fenteno.web.ui.files.presenters

import com.fenteno.web.ui.files.views.`P2PFilesView$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `P2PFilesPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `P2PFilesView$$State`()
    }
}
