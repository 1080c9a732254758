/*
 * Supplies moxy with a new view-state object for ConferenceMemberSelectionPresenter, which buffers
 * and replays the commands sent to the view.
 */
package com.fenteno.web.ui.conferencemanagement.presenters

import com.fenteno.web.ui.conferencemanagement.views.`ConferenceMemberSelectionView$$State`

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ConferenceMemberSelectionPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `ConferenceMemberSelectionView$$State`()
}
