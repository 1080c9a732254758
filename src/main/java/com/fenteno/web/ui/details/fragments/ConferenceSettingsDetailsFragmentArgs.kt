/*
 * Rebuilds the single conferenceID argument for the conference settings screen from a navigation
 * Bundle through fromBundle. It throws IllegalArgumentException when the key is absent or maps to
 * null.
 */
package com.fenteno.web.ui.details.fragments

import android.os.Bundle

import androidx.navigation.NavArgs

data class ConferenceSettingsDetailsFragmentArgs(
    val conferenceID: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ConferenceSettingsDetailsFragmentArgs {
            bundle.classLoader = ConferenceSettingsDetailsFragmentArgs::class.java.classLoader
            val __conferenceID : String?
            if (bundle.containsKey("conferenceID")) {
                __conferenceID = bundle.getString("conferenceID")
                // A present but null value fails here, apart from the missing-key branch, so the
                // !! on return never fires.
                if (__conferenceID == null) {
                    throw IllegalArgumentException("Argument \"conferenceID\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"conferenceID\" is missing and does not have an android:defaultValue")
            }
            return ConferenceSettingsDetailsFragmentArgs(conferenceID = __conferenceID!!)
        }
    }
}
