/*
 * Collects hide-personal-data toggle values and saves the changed ones through the presenter's use
 * case.
 */
package com.fenteno.web.ui.profile.presenters

import kotlinx.coroutines.flow.FlowCollector

internal class ProfileMainPresenterHideMyInfoCollector<T> (private val presenter: ProfileMainPresenter) : FlowCollector<Boolean>{
    override suspend fun emit(value: Boolean) {
        val actualProfileModel = presenter.actualProfileModelAsync.await()
        // Persist only when the flag actually changed
        if (value != actualProfileModel.hidePersonalData) {
            presenter.saveHidePersonalDataUseCase(value)
            // Keeping the cached model in step means a repeated value is not saved again.
            actualProfileModel.hidePersonalData = value
        }
    }
}
