/*
 * Waits for the profile model, then saves each emitted search visibility value only when it
 * differs from the model's searchAvailability, and updates the model to match.
 */
package com.fenteno.web.ui.profile.presenters

import kotlinx.coroutines.flow.FlowCollector

internal class SearchAvailabilityCollector(private val presenter: ProfileMainPresenter) :
    FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        presenter.actualProfileModelAsync.await().let {
            if (value != it.searchAvailability) {
                presenter.saveAllowSearchMeUseCase(value)
                it.searchAvailability = value
            }
        }
    }
}
