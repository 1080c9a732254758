/*
 * Shows the client files screen, whose presenter is built from the agentID and supportLineID
 * navigation arguments.
 */
package com.fenteno.web.ui.files.fragments

import androidx.navigation.fragment.navArgs
import com.fenteno.web.ui.files.presenters.ClientFilesPresenter
import com.fenteno.web.ui.files.views.ClientFilesView
import moxy.ktx.moxyPresenter

class ClientFilesFragment : BaseFilesFragment(), ClientFilesView {

    /**
     * moxyPresenter runs this factory to create the presenter, reading both ids from this
     * fragment's navigation arguments.
     */
    override val presenter by moxyPresenter {
        navArgs<ClientFilesFragmentArgs>().value.run {
            ClientFilesPresenter(
                agentID,
                supportLineID
            )
        }
    }

}
