/*
 * Gives Moxy a new AppView$$State object on every getViewState() call.
 */
package com.fenteno.web.ui.app

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `AppPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `AppView$$State`()
}
