/*
 * Returns a fresh ShareView$$State on each call, so no two calls share a view state.
 */
package com.fenteno.web.ui.share.presenters

import com.fenteno.web.ui.share.views.`ShareView$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `SharePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `ShareView$$State`()
}
