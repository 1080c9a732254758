/*
 * One-off effects for the onboarding screen; the only case asks it to close.
 */
package com.fenteno.web.ui.onboarding.contract

sealed class OnboardingUiEffect {
    object Close : OnboardingUiEffect()
}
