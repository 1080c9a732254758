package com.fenteno.web.ui.profile.presenters

internal suspend fun ProfileMainPresenter.logout() {
    // Unlike the other handlers, errors here reach the caller uncaught.
    profileInteractor.terminateSession()
}
