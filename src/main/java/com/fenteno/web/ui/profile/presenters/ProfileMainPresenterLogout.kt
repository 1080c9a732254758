/*
 * Ends the user's session through profileInteractor; it suspends, so it must run in a coroutine.
 */
package com.fenteno.web.ui.profile.presenters

internal suspend fun ProfileMainPresenter.logoutInBackground() {
    profileInteractor.terminateSession()
}
