/*
 * Passes three settings straight through to CommonSettingsDao with no conversion or caching. They
 * are the last selected contacts filter string and two onboarding-shown flags. Each setting has a
 * matching getter and setter, so a value read here is whatever the DAO last stored or supplies as
 * its default.
 */
package com.fenteno.web._new_arch.storages.local

import com.fenteno.web.domain.new_arch.storages.local.ICommonSettingsLocalStorage
import com.fenteno.web.services.database.dao.CommonSettingsDao

class CommonSettingsLocalStorage(private val commonSettingsDao: CommonSettingsDao) : ICommonSettingsLocalStorage {

    /**
     * Typed as a non-null String, so the DAO has to supply a value even when no filter has been
     * saved yet.
     */
    override fun getLastSelectedContactsFilter(): String {
        return commonSettingsDao.getLastSelectedContactsFilter()
    }

    override fun saveLastSelectedContactsFilter(filter: String) {
        commonSettingsDao.saveLastSelectedContactsFilter(filter)
    }

    override fun isFirstInstallOnboardingShown(): Boolean {
        return commonSettingsDao.isFirstInstallOnboardingShown()
    }

    override fun setFirstInstallOnboardingShown(shown: Boolean) {
        commonSettingsDao.setFirstInstallOnboardingShown(shown)
    }

    override fun isMIUIPermissionsOnboardingShown(): Boolean {
        return commonSettingsDao.isMIUIPermissionsOnboardingShown()
    }

    override fun setMIUIPermissionsOnboardingShown(shown: Boolean) {
        commonSettingsDao.setMIUIPermissionsOnboardingShown(shown)
    }
}
