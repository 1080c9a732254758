/*
 * Keeps the user's theme choice in shared preferences as the enum ordinal under "key_app_theme"
 * and maps it onto the AppCompat default night mode. The choice is loaded on first access,
 * defaulting to AUTO, and assigning it writes the preference straight away.
 * handleUserConfigurationChanged stores and applies a new choice, while applyUserAppTheme
 * reapplies the stored one and recreates the paint helper.
 */
package com.fenteno.web.utils

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import com.fenteno.web.BaseApp
import com.fenteno.web.data.enums.UserAppTheme
import com.fenteno.web.sharedprefs.SharedPreferencesUtils
import com.fenteno.web.utilities.logs.LogUtils

object AppThemeController {

    /**
     * Stored as an ordinal, so reordering the UserAppTheme constants changes which theme a saved
     * value selects.
     */
    var userSelectedAppTheme: UserAppTheme = UserAppTheme.values()[getSavedThemeIndex()]
        set(value) {

            field = value

            saveThemeIndex(value.ordinal)

        }

    fun handleUserConfigurationChanged(theme: UserAppTheme) {

        userSelectedAppTheme = theme

        setAppTheme(theme)

    }

    fun applyUserAppTheme(context: Context) {

        // Only used in the log line below.
        val darkUiMode: Boolean = isDarkUiMode(context.resources.configuration)

        LogUtils.i(tag = "AppThemeController", message = "Apply user app theme: $userSelectedAppTheme, is dark ui mode: $darkUiMode")

        setAppTheme(userSelectedAppTheme)

        Utils.recreatePaintHelper(context)

    }

    private fun setAppTheme(theme: UserAppTheme) {

        LogUtils.i(tag = "AppThemeController", message = "Set user selected theme: $theme")

        // Any constant not listed here leaves the night mode unchanged.
        when (theme) {

            UserAppTheme.AUTO -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

            UserAppTheme.LIGHT -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

            UserAppTheme.DARK -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)

            else -> Unit

        }

    }

    private fun isDarkUiMode(configuration: Configuration): Boolean {

        // Example: uiMode 0x21 masked with 0x30 gives 0x20, which is night yes.
        return (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

    }

    private fun getSavedThemeIndex(): Int {

        return SharedPreferencesUtils.getSharedPrefs(BaseApp.component.context)
            .getInt("key_app_theme", UserAppTheme.AUTO.ordinal)

    }

    private fun saveThemeIndex(index: Int) {

        SharedPreferencesUtils.editSharedPrefs(BaseApp.component.context)
            .putInt("key_app_theme", index)
            .commit()

    }

}
