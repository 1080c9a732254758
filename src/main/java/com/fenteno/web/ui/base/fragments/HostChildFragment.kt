/*
 * Base class for fragments hosted inside a parent fragment that owns the toolbar. Between attach
 * and detach, title, subtitle and search-availability changes are forwarded to that parent.
 * Subclasses must handle reselection and opening search. Progress is shown on a local ProgressView
 * when the layout has one, and otherwise by the base class.
 */
package com.fenteno.web.ui.base.fragments

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.fenteno.web.R
import com.fenteno.web.ui.mainhost.interfaces.IMainHostToolbarChanger
import com.fenteno.web.utils.custom.views.ProgressView

abstract class HostChildFragment : XmppFragment {
    private var toolbarChanger: IMainHostToolbarChanger? = null

    constructor() : super()
    constructor(contentLayoutId: Int) : super(contentLayoutId)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast gives null when there is no parent fragment or it does not implement the
        // interface, and then every toolbar setter does nothing.
        toolbarChanger = parentFragment as? IMainHostToolbarChanger
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so that calls after detach no longer reach the old parent.
        toolbarChanger = null
    }

    fun setToolbarTitle(title: String) {
        toolbarChanger?.changeTitleFromChild(title)
    }

    fun setToolbarSubtitle(subtitle: String) {
        toolbarChanger?.changeSubtitleFromChild(subtitle)
    }

    fun setSearchAvailability(available: Boolean) {
        toolbarChanger?.setSearchAvailable(available)
    }

    abstract fun onFragmentReselected()
    abstract fun showSearch()

    override fun showProgressBar(visible: Boolean) {
        // The lookup fails when the view is not created yet or lacks pv_progress; both cases fall
        // back to the base class.
        val progressView = view?.findViewById<ProgressView>(R.id.pv_progress)
        if (progressView != null) {
            progressView.setVisible(visible)
        } else {
            super.showProgressBar(visible)
        }
    }

    override fun shouldBePostponed(): Boolean {
        return false
    }
}
