package com.fenteno.web.ui.mainhost.presenters

import com.fenteno.web.ui.mainhost.views.`MainHostView$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `MainHostPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `MainHostView$$State`()
}
