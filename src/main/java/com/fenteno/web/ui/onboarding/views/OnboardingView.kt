/*
 * Declares the two onboarding view calls; the class-level AddToEndSingleStrategy makes Moxy keep
 * only the latest call of each kind for views that attach later.
 */
package com.fenteno.web.ui.onboarding.views

import com.fenteno.web.ui.base.views.BaseView
import com.fenteno.web.ui.onboarding.models.OnboardingModel
import com.fenteno.web.ui.onboarding.models.OnboardingScreenModel

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface OnboardingView : BaseView {

    fun initOnboarding(onboardingModel: OnboardingModel)
    fun setOnboardingScreen(onboardingScreenModel: OnboardingScreenModel)

}
