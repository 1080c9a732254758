/*
 * Runs a deep link as a short-lived screen: the presenter, built from the launching intent, drives
 * it through the DeepLinkView callbacks. On success joinChat opens AppActivity with the chat
 * model, on bad data the screen closes at once, and on error a dialog closes it when dismissed.
 */
package com.fenteno.web.ui.deeplink.activities

import androidx.appcompat.app.AlertDialog

import com.fenteno.web.R
import com.fenteno.web.ui.app.AppActivity
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.deeplink.fragments.DeepLinkProgressDialogFragment
import com.fenteno.web.ui.deeplink.presenters.DeepLinkPresenter
import com.fenteno.web.ui.deeplink.views.DeepLinkView

import moxy.MvpAppCompatActivity
import moxy.ktx.moxyPresenter

class DeepLinkActivity : MvpAppCompatActivity(), DeepLinkView {

    private val presenter by moxyPresenter { DeepLinkPresenter(intent) }
    private val progressDialog = DeepLinkProgressDialogFragment()

    override fun showProgressBar(show: Boolean) {
        // Shows only when the fragment is not yet visible or added, so the same instance is never
        // added twice.
        if (show && !progressDialog.isVisible && !progressDialog.isAdded) {
            progressDialog.show(supportFragmentManager, "DeepLinkProgressDialogFragment")
        } else {
            progressDialog.dismiss()
        }
    }

    override fun showError(text: String?) {
        AlertDialog.Builder(this, R.style.DefaultAlertDialogTheme)
            .setTitle(R.string.common_error)
            .setMessage(text)
            .setPositiveButton(R.string.common_ok, null)
            .setCancelable(false)
            .setOnDismissListener { finish() }
            .create().show()
    }

    override fun onWrongDeepLinkData() {
        finish()
    }

    override fun finish() {
        super.finish()
        // Both transition resources are R.anim.empty, replacing the default closing animation.
        overridePendingTransition(R.anim.empty, R.anim.empty)
    }

    override fun joinChat(chatInitialModel: ChatInitialModel) {
        startActivity(AppActivity.intent(this, "action_app_deep_link", chatInitialModel))
    }
}
