/*
 * Builds the navigation action that leaves member selection for the creation screen and carries
 * the chosen member IDs. The companion factory wraps the array in a private NavDirections, whose
 * arguments Bundle stores it under "selectedMembersIDs".
 */
package com.fenteno.web.ui.conferencemanagement.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.fenteno.web.R

class ConferenceMembersSelectionFragmentDirections {

    companion object {

        fun actionConferenceMembersSelectionToCreation(selectedMembersIDs: Array<String>): NavDirections = ActionConferenceMembersSelectionToCreation(selectedMembersIDs)
    }

    private data class ActionConferenceMembersSelectionToCreation(private val selectedMembersIDs: Array<String>): NavDirections {

        override val actionId: Int = R.id.action_conference_members_selection_to_creation

        override val arguments: Bundle
            get() {
                // Each read of arguments builds a fresh Bundle from the held array.
                val result = Bundle()
                result.putStringArray("selectedMembersIDs", selectedMembersIDs)

                return result
            }
    }
}
