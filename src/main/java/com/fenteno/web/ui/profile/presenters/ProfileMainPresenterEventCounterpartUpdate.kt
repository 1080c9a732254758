/*
 * Reloads the profile when an event concerns the counterpart shown, and refreshes the view unless
 * the user is editing.
 */
package com.fenteno.web.ui.profile.presenters

internal suspend fun ProfileMainPresenter.refreshCounterpart(counterpartID: String) {
    try {
        val actualModel = actualProfileModelAsync.await()
        if (counterpartID != actualModel.counterpartID) {
            return
        }
        // Reload the profile; the view is refreshed only outside edit mode
        actualProfileModelAsync = createProfileModelAsync()
        // The reload is kept even while editing, so later awaits get the fresh data.
        if (editMode) return
        val updatedModel = actualProfileModelAsync.await()
        showProfileInfo(updatedModel)
    } catch (ex: Exception) {
        handleError(ex)
    }
}
