/*
 * Changes the user's status through profileInteractor, and reports any failure to handleError
 * instead of throwing it.
 */
package com.fenteno.web.ui.profile.presenters

import com.fenteno.web.data.enums.XmppStatus

internal suspend fun ProfileMainPresenter.applyStatusChange(status: XmppStatus) {
    try {
        val currentProfile = actualProfileModelAsync.await()
        // No call is made when the status would not change.
        if (status != currentProfile.xmppStatus) {
            profileInteractor.changeStatus(status)
        }
    } catch (ex: Exception) {
        handleError(ex)
    }
}
