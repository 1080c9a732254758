/*
 * Builds the three outgoing navigation actions from the client-details screen. Each is a
 * NavDirections that pairs a resource action ID with a Bundle of string arguments. The action
 * classes and the outer constructor are private, so the companion factories are the only way to
 * obtain them. Destinations read these Bundles by key, so each key string here must match what the
 * receiving screen's argument parser looks up.
 */
package com.fenteno.web.ui.details.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.fenteno.web.R

class ClientDetailsFragmentDirections private constructor() {
    private data class ActionClientDetailsToMutualConferences(val agentID: String) :
        NavDirections {
        override val actionId = R.id.action_client_details_to_mutual_conferences

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("agentID", this.agentID)
                return result
            }
    }

    private data class ActionClientDetailsToFiles(
        val agentID: String,
        val supportLineID: String
    ) : NavDirections {
        override val actionId = R.id.action_client_details_to_files

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("agentID", this.agentID)
                result.putString("supportLineID", this.supportLineID)
                return result
            }
    }

    private data class ActionClientDetailsToTickets(
        val clientAgentID: String,
        val supportLineID: String
    ) : NavDirections {
        override val actionId = R.id.action_client_details_to_tickets

        /**
         * Every read of arguments builds a new Bundle, so changes a caller makes to one Bundle do
         * not reach later reads.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The tickets action stores the agent under clientAgentID, while the other two
                // actions use agentID.
                result.putString("clientAgentID", this.clientAgentID)
                result.putString("supportLineID", this.supportLineID)
                return result
            }
    }

    companion object {
        fun actionClientDetailsToMutualConferences(agentID: String): NavDirections =
            ActionClientDetailsToMutualConferences(agentID)

        fun actionClientDetailsToFiles(agentID: String, supportLineID: String): NavDirections =
            ActionClientDetailsToFiles(agentID, supportLineID)

        fun actionClientDetailsToTickets(clientAgentID: String, supportLineID: String): NavDirections =
            ActionClientDetailsToTickets(clientAgentID, supportLineID)
    }
}
