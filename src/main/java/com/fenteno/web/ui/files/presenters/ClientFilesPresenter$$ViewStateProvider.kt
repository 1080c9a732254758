/*
 * Hands Moxy a new ClientFilesView$$State instance each time the presenter asks for its view
 * state.
 */
package com.fenteno.web.ui.files.presenters

import com.fenteno.web.ui.files.views.`ClientFilesView$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ClientFilesPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `ClientFilesView$$State`()
}
