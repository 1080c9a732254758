/*
 * Specialises the contact-details screen for a colleague: it takes the agent ID from its own
 * navigation arguments, flags itself as a colleague, and routes to colleague-specific directions.
 */
package com.fenteno.web.ui.details.fragments

import androidx.navigation.NavDirections
import androidx.navigation.fragment.navArgs

class ColleagueDetailsFragment : ContactDetailsFragment() {

    override val TAG = "ColleagueDetailsFragment"

    override val agentID: String
        get() {
            // The navArgs delegate is declared inside the getter, so each read of agentID reads
            // the fragment's arguments again through ColleagueDetailsFragmentArgs.fromBundle.
            val args: ColleagueDetailsFragmentArgs by navArgs()
            return args.agentID
        }

    override val isColleague = true

    override fun getFilesDirection(agentID: String): NavDirections =
        ColleagueDetailsFragmentDirections.actionColleagueDetailsToFiles(agentID)

    override fun getMutualConferencesDirection(agentID: String): NavDirections =
        ColleagueDetailsFragmentDirections.actionColleagueDetailsToMutualConferences(agentID)

}
