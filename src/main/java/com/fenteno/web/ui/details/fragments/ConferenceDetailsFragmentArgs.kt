/*
 * Typed holder for the conference details screen's only navigation argument. fromBundle throws
 * IllegalArgumentException when conferenceID is absent or null, so any instance it returns holds a
 * non-null id.
 */
package com.fenteno.web.ui.details.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

data class ConferenceDetailsFragmentArgs(
        val conferenceID: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ConferenceDetailsFragmentArgs {
            // Sets the class loader before the bundle is read, so its contents unparcel with this
            // class's loader.
            bundle.setClassLoader(ConferenceDetailsFragmentArgs::class.java.classLoader)
            val __conferenceID : String?
            if (bundle.containsKey("conferenceID")) {
                __conferenceID = bundle.getString("conferenceID")
                if (__conferenceID == null) {
                    throw IllegalArgumentException("Argument \"conferenceID\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"conferenceID\" is missing and does not have an android:defaultValue")
            }
            return ConferenceDetailsFragmentArgs(__conferenceID)
        }
    }
}
