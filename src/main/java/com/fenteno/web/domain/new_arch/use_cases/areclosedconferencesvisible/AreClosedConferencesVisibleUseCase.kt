/*
 * Reports whether closed conferences are visible by reading the stored user setting directly, with
 * no added logic or caching.
 */
package com.fenteno.web.domain.new_arch.use_cases.areclosedconferencesvisible

import com.fenteno.web.domain.new_arch.storages.local.IUserSettingsLocalStorage

class AreClosedConferencesVisibleUseCase(
    private val userSettingsLocalStorage: IUserSettingsLocalStorage
) : IAreClosedConferencesVisibleUseCase {
    override fun invoke() =
        userSettingsLocalStorage.areClosedConferencesVisible()
}
