/*
 * Gives Moxy a fresh SourcesAndRecentView$$State instance to serve as the presenter's view state.
 */
package com.fenteno.web.ui.systemfiles.files.sources

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `SourcesAndRecentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `SourcesAndRecentView$$State`()
}
