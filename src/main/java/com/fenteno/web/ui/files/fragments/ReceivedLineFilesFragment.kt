/*
 * Shows files for one support line by creating a ReceivedLineFilesPresenter with the supportLineID
 * taken from this fragment's navigation arguments.
 */
package com.fenteno.web.ui.files.fragments

import androidx.navigation.fragment.navArgs
import com.fenteno.web.ui.files.presenters.ReceivedLineFilesPresenter
import com.fenteno.web.ui.files.views.ReceivedLineFilesView
import moxy.ktx.moxyPresenter

class ReceivedLineFilesFragment : BaseFilesFragment(), ReceivedLineFilesView {

  override val presenter by moxyPresenter {
    ReceivedLineFilesPresenter(navArgs<ReceivedLineFilesFragmentArgs>().value.supportLineID)
  }

}
