package com.fenteno.web.ui.mainhost.childs.contacts.presenters

import com.fenteno.web.ui.mainhost.childs.contacts.views.`ContactsSearchView$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ContactsSearchPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `ContactsSearchView$$State`()
}
