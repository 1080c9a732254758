/*
 * Details screen for a contact who is not a colleague. It reads agentID from the navigation
 * arguments and gives ContactDetailsFragment its own files and mutual conferences destinations.
 */
package com.fenteno.web.ui.details.fragments

import androidx.navigation.NavDirections
import androidx.navigation.fragment.navArgs

class BusinessContactDetailsFragment : ContactDetailsFragment() {

    override val TAG: String = "BusinessContactDetailsFragment"

    /**
     * Parsed from the fragment arguments on each read, through ColleagueDetailsFragmentArgs.
     */
    override val agentID: String get() = navArgs<ColleagueDetailsFragmentArgs>().value.agentID

    override val isColleague: Boolean = false

    override fun getFilesDirection(agentID: String): NavDirections {
        return BusinessContactDetailsFragmentDirections.actionBusinessContactDetailsToFiles(agentID)
    }

    override fun getMutualConferencesDirection(agentID: String): NavDirections {
        return BusinessContactDetailsFragmentDirections.actionBusinessContactDetailsToMutualConferences(agentID)
    }
}
