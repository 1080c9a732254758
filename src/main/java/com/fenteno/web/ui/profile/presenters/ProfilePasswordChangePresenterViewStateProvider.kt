package com.fenteno.web.ui.profile.presenters

import com.fenteno.web.ui.profile.views.`ProfilePasswordChangeView$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds this provider by the presenter's class name plus "$$ViewStateProvider".
class `ProfilePasswordChangePresenter$$ViewStateProvider` : ViewStateProvider() {

    /**
     * Each call builds a new ProfilePasswordChangeView state, which records commands for the view.
     */
    override fun getViewState(): MvpViewState<out MvpView> = `ProfilePasswordChangeView$$State`()
}
