/*
 * Screen state pairing the current page position with the page model shown.
 */
package com.fenteno.web.ui.onboarding.contract

import com.fenteno.web.ui.onboarding.models.OnboardingScreenModel

data class OnboardingUiState(
    val index: Int,
    val screenModel: OnboardingScreenModel
)
