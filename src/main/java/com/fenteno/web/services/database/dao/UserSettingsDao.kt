/*
 * Reads two user settings from the app's shared preferences, looked up through
 * BaseApp.component.context on each call and never cached. If a key was never written, closed
 * conferences count as hidden and birthday notifications use 3 days.
 */
package com.fenteno.web.services.database.dao

import com.fenteno.web.BaseApp
import com.fenteno.web.sharedprefs.SharedPreferencesUtils

class UserSettingsDao {

    fun areClosedConferencesVisible(): Boolean {

        val prefs = SharedPreferencesUtils.getSharedPrefs(BaseApp.component.context)

        return prefs.getBoolean("key_show_closed_conferences", false)
    }

    fun getBirthdayNotificationDays(): Int {

        val prefs = SharedPreferencesUtils.getSharedPrefs(BaseApp.component.context)

        return prefs.getInt("key_birthday_notification_days", 3)
    }
}
