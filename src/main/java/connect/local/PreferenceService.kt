/*
 * Gives app-private access to the local_data shared preferences file through the held Context.
 */
package connect.local

import android.content.Context
import android.content.SharedPreferences

class PreferenceService(private val context: Context) {

    fun getPref(): SharedPreferences {
        return context.getSharedPreferences("local_data", Context.MODE_PRIVATE)
    }

    /**
     * Each call returns a new editor.
     */
    fun edit(): SharedPreferences.Editor {
        return getPref().edit()
    }

    companion object
}
