/*
 * Saves the show-closed-conferences setting, tells in-app listeners through a local broadcast, and
 * passes the view a hint text that matches the new state.
 */
package com.fenteno.web.ui.profile.presenters

import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.utils.Utils

internal fun ProfileMainPresenter.updateClosedConferences(checked: Boolean) {
    val hint = if (checked) {
        Utils.getString(R.string.activity_profile_show_closed_conferences_hint_checked)
    } else {
        Utils.getString(R.string.activity_profile_show_closed_conferences_hint_unchecked)
    }

    profileInteractor.saveHiddenConferencesState(checked)
    // Local receivers registered for this action are notified; the intent carries no extras.
    val intent = Intent("closed_conferences_visibility_changed")
    LocalBroadcastManager.getInstance(BaseApp.component.context).sendBroadcast(intent)
    viewState.onShowClosedConferencesChecked(hint)
}
