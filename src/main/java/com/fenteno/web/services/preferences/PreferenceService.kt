/*
 * Wraps SharedPreferencesUtils for one Context, so callers read, edit or wipe the app's shared
 * preferences through a single object.
 */
package com.fenteno.web.services.preferences

import android.content.Context
import android.content.SharedPreferences

import com.fenteno.web.sharedprefs.SharedPreferencesUtils

 class PreferenceService(private val context: Context)
{

    fun getPref(): SharedPreferences
    {
        return SharedPreferencesUtils.getSharedPrefs(context)
    }

    fun edit(): SharedPreferences.Editor
    {
        return SharedPreferencesUtils.editSharedPrefs(context)
    }

    /**
     * commit writes synchronously and returns whether the wipe was persisted.
     */
    fun clear(): Boolean
    {
        return edit().clear().commit()
    }
}
