/*
 * Presenter for the support lines container screen. It sets the toolbar and search state each time
 * a view attaches and does nothing on first attach.
 */
package com.fenteno.web.ui.mainhost.childs.supportlines.presenters

import com.fenteno.web.R
import com.fenteno.web.ui.base.presenters.XmppPresenter
import com.fenteno.web.ui.mainhost.childs.supportlines.views.SupportLinesContainerView
import com.fenteno.web.utils.Utils
import moxy.InjectViewState

@InjectViewState
class SupportLinesContainerPresenter :
    XmppPresenter<SupportLinesContainerView>(ConnectionListenerLifetime.ALWAYS) {

    override suspend fun firstAttach() {
    }

    /**
     * Runs on every attach, so the title, blank subtitle and enabled search are restored whenever
     * a view returns.
     */
    override suspend fun attach() {
        viewState.setToolbarTitle(Utils.getString(R.string.activity_main_bottom_menu_support_lines))
        viewState.setToolbarSubtitle("")
        viewState.setSearchAvailability(true)
    }

}
