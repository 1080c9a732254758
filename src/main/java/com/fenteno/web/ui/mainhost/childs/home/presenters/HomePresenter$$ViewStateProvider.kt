package com.fenteno.web.ui.mainhost.childs.home.presenters

import com.fenteno.web.ui.mainhost.childs.home.views.`HomeView$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `HomePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `HomeView$$State`()
}
