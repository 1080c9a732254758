/*
 * Gives Moxy a new ContactDetailsView view-state object for ContactDetailsPresenter each time
 * getViewState is called.
 */
package com.fenteno.web.ui.details.presenters

import com.fenteno.web.ui.details.views.`ContactDetailsView$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `ContactDetailsPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `ContactDetailsView$$State`()
}
