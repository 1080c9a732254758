/*
 * Reads the agent ID for MutualConferencesFragment from this destination's agentID navigation
 * argument.
 */
package com.fenteno.web.ui.mutualconference.fragments

import androidx.navigation.fragment.navArgs

class ColleagueMutualConferencesFragment : MutualConferencesFragment() {

    override val agentID: String
        get() {
            // The arguments are looked up again on each access rather than cached in a field.
            val args by navArgs<ColleagueMutualConferencesFragmentArgs>()
            return args.agentID
        }

}
