/*
 * Moxy view-state provider: every getViewState() call builds and returns a new DeepLinkView$$State
 * instance, typed as MvpViewState.
 */
package com.fenteno.web.ui.deeplink.presenters

import com.fenteno.web.ui.deeplink.views.`DeepLinkView$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `DeepLinkPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `DeepLinkView$$State`()
}
