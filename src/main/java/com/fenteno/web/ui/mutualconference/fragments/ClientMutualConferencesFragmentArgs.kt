/*
 * Parses the required agentID argument of ClientMutualConferencesFragment from a Bundle and wraps
 * it in a NavArgs data class.
 */
package com.fenteno.web.ui.mutualconference.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

data class ClientMutualConferencesFragmentArgs(val agentID: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ClientMutualConferencesFragmentArgs {
            bundle.classLoader = ClientMutualConferencesFragmentArgs::class.java.classLoader
            // Both failure cases throw IllegalArgumentException: a missing key and a key stored
            // with a null value.
            if (bundle.containsKey("agentID")) {
                val agentID = bundle.getString("agentID")
                    ?: throw IllegalArgumentException("Argument \"agentID\" is marked as non-null but was passed a null value.")
                return ClientMutualConferencesFragmentArgs(agentID)
            } else {
                throw IllegalArgumentException("Required argument \"agentID\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
