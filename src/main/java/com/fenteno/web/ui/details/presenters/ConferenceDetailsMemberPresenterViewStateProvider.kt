/*
 * Supplies a new ConferenceMemberDetailsView$$State each time a view state is requested for this
 * presenter.
 */
package com.fenteno.web.ui.details.presenters

import com.fenteno.web.ui.details.views.`ConferenceMemberDetailsView$$State`

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ConferenceDetailsMemberPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `ConferenceMemberDetailsView$$State`()
}
