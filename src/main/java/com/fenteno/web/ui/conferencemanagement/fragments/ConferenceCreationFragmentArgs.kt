/*
 * Turns a navigation Bundle into an argument holder with one required string array of IDs. It
 * fails with IllegalArgumentException when the key is absent or maps to null.
 */
package com.fenteno.web.ui.conferencemanagement.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

data class ConferenceCreationFragmentArgs(
    val selectedMembersIDs: Array<String>
) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): ConferenceCreationFragmentArgs {
            // The class loader is set before any read, so values are unparcelled with this class's
            // loader.
            bundle.classLoader = ConferenceCreationFragmentArgs::class.java.classLoader
            val __selectedMembersIDs: Array<String>?
            if (bundle.containsKey(EXTRA__SelectedMembersIDs)) {
                __selectedMembersIDs = bundle.getStringArray(EXTRA__SelectedMembersIDs)
            } else {
                throw IllegalArgumentException("Required argument \"selectedMembersIDs\" is missing and does not have an android:defaultValue")
            }
            // A key can be present and still hold null, so this check is separate from the
            // containsKey test above.
            if (__selectedMembersIDs == null) {
                throw IllegalArgumentException("Argument \"selectedMembersIDs\" is marked as non-null but was passed a null value.")
            }
            return ConferenceCreationFragmentArgs(selectedMembersIDs = __selectedMembersIDs)
        }

        @Suppress("ConstPropertyName")
        private const val EXTRA__SelectedMembersIDs = "selectedMembersIDs"
    }

}
