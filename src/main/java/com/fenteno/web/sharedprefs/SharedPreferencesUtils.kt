/*
 * Opens two private SharedPreferences files, local_data and persistable_local_data, through the
 * application context. It also offers helpers that return an editor for each file.
 */
package com.fenteno.web.sharedprefs

import android.content.Context
import android.content.SharedPreferences

object SharedPreferencesUtils {
    /**
     * Take sharedPrefs to local_data file.
     */
    fun getSharedPrefs(context: Context): SharedPreferences {
        return context.applicationContext.getSharedPreferences("local_data", Context.MODE_PRIVATE)
    }

    /**
     * Take sharedPrefs to persistable_local_data file.
     */
    fun getPersistableSharedPrefs(context: Context): SharedPreferences {
        return context.applicationContext.getSharedPreferences("persistable_local_data", Context.MODE_PRIVATE)
    }

    /**
     * Each call returns a new Editor, and its changes are stored only after apply or commit.
     */
    fun editSharedPrefs(context: Context): SharedPreferences.Editor = getSharedPrefs(context).edit()

    fun editPersistableSharedPrefs(context: Context): SharedPreferences.Editor = getPersistableSharedPrefs(context).edit()
}
