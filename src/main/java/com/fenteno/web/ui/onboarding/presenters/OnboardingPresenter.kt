/*
 * Drives the onboarding screen: on first attach it hands the whole onboarding model to the view,
 * then pushes one screen model each time a segment position is reported.
 */
package com.fenteno.web.ui.onboarding.presenters

import com.fenteno.web.ui.base.presenters.XmppPresenter
import com.fenteno.web.ui.onboarding.models.OnboardingModel
import com.fenteno.web.ui.onboarding.views.OnboardingView

import moxy.InjectViewState

@InjectViewState
class OnboardingPresenter(
        private val onboardingModel: OnboardingModel
) : XmppPresenter<OnboardingView>(XmppPresenter.ConnectionListenerLifetime.ALWAYS) {

    override suspend fun attach() {

    }

    override suspend fun firstAttach() {
        // Sent only on the first attach; the view state keeps it queued, so a view that attaches
        // later still gets the model.
        viewState.initOnboarding(onboardingModel)
    }

    fun provideSegmentChanged(position: Int) {
        // Positions outside the screen list are ignored; with three screens, 3 or -1 changes
        // nothing.
        if (position in 0 until onboardingModel.onboardingScreens.size) {
            val screenModel = onboardingModel.onboardingScreens[position]
            viewState.setOnboardingScreen(screenModel)
        }
    }

}
