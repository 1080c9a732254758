/*
 * Holds the one required agentID navigation argument for BusinessContactsMutualConferencesFragment
 * and builds it from a Bundle. fromBundle throws IllegalArgumentException when the key is absent
 * or maps to null.
 */
package com.fenteno.web.ui.mutualconference.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

data class BusinessContactsMutualConferencesFragmentArgs(val agentID: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BusinessContactsMutualConferencesFragmentArgs {
            bundle.classLoader = BusinessContactsMutualConferencesFragmentArgs::class.java.classLoader
            // A key that is present but holds null fails with its own message, separate from a
            // missing key.
            if (bundle.containsKey("agentID")) {
                val agentID = bundle.getString("agentID")
                    ?: throw IllegalArgumentException("Argument \"agentID\" is marked as non-null but was passed a null value.")
                return BusinessContactsMutualConferencesFragmentArgs(agentID)
            } else {
                throw IllegalArgumentException("Required argument \"agentID\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
