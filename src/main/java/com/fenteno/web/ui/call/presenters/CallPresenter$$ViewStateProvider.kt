/*
 * Supplies a new CallView$$State instance as the view state that Moxy attaches to CallPresenter.
 */
package com.fenteno.web.ui.call.presenters

import com.fenteno.web.ui.call.views.`CallView$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `CallPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `CallView$$State`()
}
