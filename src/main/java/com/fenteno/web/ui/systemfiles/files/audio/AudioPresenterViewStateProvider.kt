/*
 * Moxy hookup that gives the audio presenter a fresh AudioView$$State as its view state.
 */
package com.fenteno.web.ui.systemfiles.files.audio

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `AudioPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `AudioView$$State`()
    }
}
