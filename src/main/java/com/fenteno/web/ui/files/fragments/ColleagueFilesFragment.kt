/*
 * Shows the peer-to-peer files screen for a colleague, taking its agent ID from navigation
 * arguments.
 */
package com.fenteno.web.ui.files.fragments

import androidx.navigation.fragment.navArgs

class ColleagueFilesFragment : P2PFilesFragment() {

  override val agentID: String
    get() = navArgs<ColleagueFilesFragmentArgs>().value.agentID

}
