/*
 * Keeps the onboarding position and its screen in a StateFlow and sends one-off close requests
 * through a Channel. The next and previous calls move the index by one within the list of screens
 * and publish the matching screen, ignoring moves past either end.
 */
package com.fenteno.web.ui.onboarding.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fenteno.web.ui.onboarding.contract.OnboardingUiEffect
import com.fenteno.web.ui.onboarding.contract.OnboardingUiState
import com.fenteno.web.ui.onboarding.models.OnboardingModel

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class OnboardingViewModel(
    private val data: OnboardingModel
) : ViewModel() {
    /**
     * Starts on the first screen, so the list must hold at least one entry or construction throws.
     */
    private val initialUiState = OnboardingUiState(
        0,
        data.onboardingScreens[0]
    )

    private val uiState = MutableStateFlow(initialUiState)
    private val currentUiState get() = uiState.value

    val state: StateFlow<OnboardingUiState> = uiState.asStateFlow()

    private val uiEffect = Channel<OnboardingUiEffect>()
    /**
     * Each effect goes to a single collector, and with this unbuffered channel a send waits until
     * it is taken.
     */
    val effect: Flow<OnboardingUiEffect> = uiEffect.receiveAsFlow()

    fun provideNextSlide() {
        // The bound check stops at lastIndex, so asking for the next slide on the last one changes
        // nothing.
        if (currentUiState.index < data.onboardingScreens.lastIndex) {
            val index = currentUiState.index + 1
            uiState.update {
                it.copy(
                    index = index,
                    screenModel = data.onboardingScreens[index]
                )
            }
        }
    }

    fun providePreviousSlide() {
        if (currentUiState.index > 0) {
            val index = currentUiState.index - 1
            uiState.update {
                it.copy(
                    index = index,
                    screenModel = data.onboardingScreens[index]
                )
            }
        }
    }

    fun provideClose() {
        // Sending inside viewModelScope lets the call return at once while the send waits for a
        // collector.
        viewModelScope.launch {
            uiEffect.send(OnboardingUiEffect.Close)
        }
    }
}
