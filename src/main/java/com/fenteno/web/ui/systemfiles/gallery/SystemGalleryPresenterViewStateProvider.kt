/*
 * Supplies the gallery presenter's view state as a new `SystemGalleryView$$State` on each call.
 */
package com.fenteno.web.ui.systemfiles.gallery

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `SystemGalleryPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `SystemGalleryView$$State`()
    }
}
