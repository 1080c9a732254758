/*
 * Gives Moxy a new OnboardingView$$State on every call, the queue that records and replays this
 * presenter's view calls.
 */
package com.fenteno.web.ui.onboarding.presenters

import com.fenteno.web.ui.onboarding.views.`OnboardingView$$State`

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `OnboardingPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `OnboardingView$$State`()
    }

}
