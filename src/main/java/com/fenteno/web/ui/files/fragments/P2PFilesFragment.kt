/*
 * Base for screens that show files exchanged with one agent. Subclasses supply agentID, which is
 * passed to the P2PFilesPresenter that Moxy creates.
 */
package com.fenteno.web.ui.files.fragments

import com.fenteno.web.ui.files.presenters.P2PFilesPresenter
import com.fenteno.web.ui.files.views.P2PFilesView
import moxy.ktx.moxyPresenter

abstract class P2PFilesFragment : BaseFilesFragment(), P2PFilesView {

  protected abstract val agentID: String

  override val presenter by moxyPresenter { P2PFilesPresenter(agentID) }

}
