/*
 * Opens the business contact files screen, taking agentID from the fragment's navigation arguments
 * each time it is read.
 */
package com.fenteno.web.ui.files.fragments

import androidx.navigation.fragment.navArgs

class BusinessContactFilesFragment : P2PFilesFragment() {

    override val agentID: String
        get() = navArgs<BusinessContactFilesFragmentArgs>().value.agentID

}
