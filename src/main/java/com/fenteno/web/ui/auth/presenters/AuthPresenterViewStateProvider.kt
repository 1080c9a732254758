/*
 * Supplies the AuthView$$State instance that Moxy uses as AuthPresenter's view state.
 */
package com.fenteno.web.ui.auth.presenters

import com.fenteno.web.ui.auth.views.`AuthView$$State`

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `AuthPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `AuthView$$State`()
}
