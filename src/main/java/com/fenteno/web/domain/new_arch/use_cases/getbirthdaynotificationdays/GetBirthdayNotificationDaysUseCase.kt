/*
 * Reads the birthday notification day count from user settings local storage and returns it as is,
 * with no default or range check.
 */
package com.fenteno.web.domain.new_arch.use_cases.getbirthdaynotificationdays

import com.fenteno.web.domain.new_arch.storages.local.IUserSettingsLocalStorage

class GetBirthdayNotificationDaysUseCase(
    private val userSettingsLocalStorage: IUserSettingsLocalStorage
): IGetBirthdayNotificationDaysUseCase {
    override fun invoke(): Int {
        return userSettingsLocalStorage.getBirthdayNotificationDays()
    }
}
