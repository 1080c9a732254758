/*
 * Shows the files of one conference by creating a ConferenceFilesPresenter with the conferenceID
 * taken from this fragment's navigation arguments.
 */
package com.fenteno.web.ui.files.fragments

import androidx.navigation.fragment.navArgs
import com.fenteno.web.ui.files.presenters.ConferenceFilesPresenter
import com.fenteno.web.ui.files.views.ConferenceFilesView
import moxy.ktx.moxyPresenter

class ConferenceFilesFragment : BaseFilesFragment(), ConferenceFilesView {

  override val presenter by moxyPresenter {
    ConferenceFilesPresenter(navArgs<ConferenceFilesFragmentArgs>().value.conferenceID)
  }

}
