/*
 * Rebuilds the three navigation arguments of the member selection screen from a Bundle. fromBundle
 * reads each key in turn and throws IllegalArgumentException at the first key that is absent. The
 * two ID strings may be stored as null. currentMembersIDs must be present and non-null.
 */
package com.fenteno.web.ui.conferencemanagement.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

data class ConferenceMembersSelectionFragmentArgs(
    val conferenceID: String?,
    val initialAddedAgentID: String?,
    val currentMembersIDs: Array<String>
): NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): ConferenceMembersSelectionFragmentArgs {
            // The class loader is set before any read so the Bundle can unparcel its contents with
            // this app's classes.
            bundle.classLoader = ConferenceMembersSelectionFragmentArgs::class.java.classLoader
            // A key that is present but holds null is accepted, since conferenceID is nullable;
            // only an absent key is an error.
            val conferenceID: String?
            if (bundle.containsKey("conferenceID")) {
                conferenceID = bundle.getString("conferenceID")
            } else {
                throw java.lang.IllegalArgumentException("Required argument \"conferenceID\" is missing and does not have an android:defaultValue")
            }

            val initialAddedAgentID: String?
            if (bundle.containsKey("initialAddedAgentID")) {
                initialAddedAgentID = bundle.getString("initialAddedAgentID")
            } else {
                throw java.lang.IllegalArgumentException("Required argument \"initialAddedAgentID\" is missing and does not have an android:defaultValue")
            }


            val currentMembersIDs: Array<String>?
            if (bundle.containsKey("currentMembersIDs")) {
                currentMembersIDs = bundle.getStringArray("currentMembersIDs")
                // A present key holding a null array is rejected on its own, because the field is
                // a non-null Array<String>.
                if (currentMembersIDs == null) {
                    throw java.lang.IllegalArgumentException("Argument \"currentMembersIDs\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw java.lang.IllegalArgumentException("Required argument \"currentMembersIDs\" is missing and does not have an android:defaultValue")
            }

            return ConferenceMembersSelectionFragmentArgs(
                conferenceID,
                initialAddedAgentID,
                currentMembersIDs
            )
        }
    }
}
