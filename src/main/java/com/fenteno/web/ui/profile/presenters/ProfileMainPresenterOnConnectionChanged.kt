/*
 * Maps connection changes to the view: non-connected states show CONNECTING, while CONNECTED
 * rebuilds and shows the profile before reporting the connection flag.
 */
package com.fenteno.web.ui.profile.presenters

import com.fenteno.web.data.enums.ConnectionState
import com.fenteno.web.data.enums.XmppStatus

internal suspend fun ProfileMainPresenter.handleConnectionChanged(connectionState: ConnectionState) {
    try {
        if (connectionState != ConnectionState.CONNECTED) {
            viewState.onStatusChanged(XmppStatus.CONNECTING)
        } else {
            actualProfileModelAsync = createProfileModelAsync()
            val profileModel = actualProfileModelAsync.await()
            showProfileInfo(profileModel)
            viewState.onStatusChanged(profileModel.profileStatus)
        }
        viewState.onConnectionStateChanged(connectionState == ConnectionState.CONNECTED)
    } catch (e: Exception) {
        // A failure while building or showing the profile skips the connection callback above.
        handleError(e)
    }
}
