/*
 * Gives Moxy a new ProfileMainView$$State each time a view state is asked for.
 */
package com.fenteno.web.ui.profile.presenters

import com.fenteno.web.ui.profile.views.`ProfileMainView$$State`

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ProfileMainPresenter$$ViewStateProvider`: ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `ProfileMainView$$State`()
    }
}
