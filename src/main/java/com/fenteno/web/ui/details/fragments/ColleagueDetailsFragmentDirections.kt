/*
 * Builds the two outgoing navigation actions from the colleague-details screen, files and mutual
 * conferences, and each pairs a resource action ID with a Bundle holding only agentID. Both action
 * classes and the outer constructor are private, so the companion factories are the only way to
 * obtain them.
 */
package com.fenteno.web.ui.details.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.fenteno.web.R

class ColleagueDetailsFragmentDirections private constructor() {
    private data class ActionColleagueDetailsToMutualConferences(val agentID: String) :
        NavDirections {
        override val actionId = R.id.action_colleague_details_to_mutual_conferences

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("agentID", this.agentID)
                return result
            }
    }

    /**
     * This files action carries no supportLineID, unlike the client-details files action.
     */
    private data class ActionColleagueDetailsToFiles(val agentID: String) : NavDirections {
        override val actionId = R.id.action_colleague_details_to_files

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("agentID", this.agentID)
                return result
            }
    }

    companion object {
        fun actionColleagueDetailsToMutualConferences(agentID: String): NavDirections =
            ActionColleagueDetailsToMutualConferences(agentID)

        fun actionColleagueDetailsToFiles(agentID: String): NavDirections =
            ActionColleagueDetailsToFiles(agentID)
    }
}
