/*
 * Supplies a fresh `ContactsContainerView$$State` instance each time a view state is requested for
 * this presenter.
 */
package com.fenteno.web.ui.mainhost.childs.contacts.presenters

import com.fenteno.web.ui.mainhost.childs.contacts.views.`ContactsContainerView$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

@Suppress("unused")
class `ContactsContainerPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `ContactsContainerView$$State`()
}
