/*
 * Reads the single agentID argument of the colleague-details screen from a navigation Bundle. It
 * throws IllegalArgumentException when the key is absent or maps to null.
 */
package com.fenteno.web.ui.details.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

data class ColleagueDetailsFragmentArgs(val agentID: String) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ColleagueDetailsFragmentArgs {
            bundle.classLoader = ColleagueDetailsFragmentArgs::class.java.classLoader
            // Presence is checked apart from the null check because getString returns null both
            // for a missing key and for a stored null.
            if (!bundle.containsKey("agentID")) {
                throw IllegalArgumentException("Required argument \"agentID\" is missing and does not have an android:defaultValue")
            }
            val agentID = bundle.getString("agentID")
            if (agentID == null) {
                throw IllegalArgumentException("Argument \"agentID\" is marked as non-null but was passed a null value.")
            }
            return ColleagueDetailsFragmentArgs(agentID)
        }
    }

}
