/*
 * Answers user-settings queries for the domain layer by passing each call straight to the settings
 * DAO, with nothing cached or converted in between.
 */
package com.fenteno.web._new_arch.storages.local

import com.fenteno.web.domain.new_arch.storages.local.IUserSettingsLocalStorage
import com.fenteno.web.services.database.dao.UserSettingsDao

class UserSettingsLocalStorage(
    private val userSettingsDao: UserSettingsDao
) : IUserSettingsLocalStorage {
    override fun areClosedConferencesVisible(): Boolean {
        return userSettingsDao.areClosedConferencesVisible()
    }

    override fun getBirthdayNotificationDays(): Int {
        return userSettingsDao.getBirthdayNotificationDays()
    }
}
