/*
 * Gives Moxy a new `MessageInfoView$$State` instance each time it asks for a view state for
 * `MessageInfoPresenter`.
 */
package com.fenteno.web.ui.messageinfo.presenters

import com.fenteno.web.ui.messageinfo.views.`MessageInfoView$$State`

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `MessageInfoPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `MessageInfoView$$State`()
    }
}
