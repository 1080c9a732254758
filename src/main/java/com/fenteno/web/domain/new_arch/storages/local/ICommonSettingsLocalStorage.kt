/*
 * Contract for shared app flags: two onboarding-shown booleans, each with a getter and setter, and
 * the last contacts filter.
 */
package com.fenteno.web.domain.new_arch.storages.local

interface ICommonSettingsLocalStorage {
    fun isFirstInstallOnboardingShown(): Boolean

    fun setFirstInstallOnboardingShown(shown: Boolean)

    fun isMIUIPermissionsOnboardingShown(): Boolean

    fun setMIUIPermissionsOnboardingShown(shown: Boolean)

    /**
     * The read is nullable, but saveLastSelectedContactsFilter only accepts non-null strings.
     */
    fun getLastSelectedContactsFilter(): String?

    fun saveLastSelectedContactsFilter(filter: String)
}
