package com.fenteno.web.ui.mainhost.childs.contacts.presenters

import com.fenteno.web.ui.mainhost.childs.contacts.views.`ContactsListView$$State`

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy locates this provider by the presenter's class name plus "$$ViewStateProvider"
class `ContactsListPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Builds a new ContactsListView$$State on every call; instances are never shared.
     */
    override fun getViewState(): MvpViewState<out MvpView> = `ContactsListView$$State`()
}
