/*
 * Gives shared access to the app-private "local_data" preferences, opened through the application
 * context, and editors for them.
 */
package com.fenteno.web.utils.sharedprefs

import android.content.Context
import android.content.SharedPreferences
import com.fenteno.web.BaseApp

object PreferenceUtils {
    fun getPref(): SharedPreferences {
        return BaseApp.component.context.getSharedPreferences("local_data", Context.MODE_PRIVATE)
    }

    /**
     * Changes made on the returned editor are saved only after calling apply or commit on it.
     */
    fun edit(): SharedPreferences.Editor {
        return getPref().edit()
    }
}
