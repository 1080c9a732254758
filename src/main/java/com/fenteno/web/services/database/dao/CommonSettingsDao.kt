/*
 * Reads and writes a few app settings in SharedPreferences through SharedPreferencesUtils, using
 * the context from BaseApp.component. The contacts filter lives in the regular store, while both
 * onboarding flags live in the store reached through the persistable getters and editors. Each
 * setter uses apply(), so the new value is visible to the next read at once while the disk write
 * happens in the background.
 */
package com.fenteno.web.services.database.dao

import com.fenteno.web.BaseApp
import com.fenteno.web.sharedprefs.SharedPreferencesUtils

class CommonSettingsDao {
    /**
     * Returns an empty string when nothing was saved, and the elvis operator also turns a null
     * from getString into an empty string.
     */
    fun getLastSelectedContactsFilter(): String {
        return SharedPreferencesUtils.getSharedPrefs(BaseApp.component.context).getString(KEY_LAST_SELECTED_CONTACTS_FILTER, "") ?: ""
    }

    fun saveLastSelectedContactsFilter(filter: String) {
        SharedPreferencesUtils.editSharedPrefs(BaseApp.component.context).putString(KEY_LAST_SELECTED_CONTACTS_FILTER, filter).apply()
    }

    fun isFirstInstallOnboardingShown(): Boolean {
        return SharedPreferencesUtils.getPersistableSharedPrefs(BaseApp.component.context).getBoolean(KEY_IS_FIRST_INSTALL_ONBOARDING_SHOWN, false)
    }

    fun setFirstInstallOnboardingShown(shown: Boolean) {
        SharedPreferencesUtils.editPersistableSharedPrefs(BaseApp.component.context).putBoolean(KEY_IS_FIRST_INSTALL_ONBOARDING_SHOWN, shown).apply()
    }

    fun isMIUIPermissionsOnboardingShown(): Boolean {
        return SharedPreferencesUtils.getPersistableSharedPrefs(BaseApp.component.context).getBoolean(KEY_IS_MIUI_PERMISSIONS_ONBOARDING_SHOWN, false)
    }

    fun setMIUIPermissionsOnboardingShown(shown: Boolean) {
        SharedPreferencesUtils.editPersistableSharedPrefs(BaseApp.component.context).putBoolean(KEY_IS_MIUI_PERMISSIONS_ONBOARDING_SHOWN, shown).apply()
    }
}

private const val KEY_LAST_SELECTED_CONTACTS_FILTER = "key_last_selected_contacts_filter"

private const val KEY_IS_FIRST_INSTALL_ONBOARDING_SHOWN = "key_is_first_install_onboarding_shown"

private const val KEY_IS_MIUI_PERMISSIONS_ONBOARDING_SHOWN = "key_is_miui_permissions_onboarding_shown"
