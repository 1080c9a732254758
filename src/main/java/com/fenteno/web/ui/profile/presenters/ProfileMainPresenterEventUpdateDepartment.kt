package com.fenteno.web.ui.profile.presenters

internal suspend fun ProfileMainPresenter.refreshDepartment(departmentID: String) {
    try {
        val actualModel = actualProfileModelAsync.await()
        // Updates for other departments are ignored.
        if (departmentID != actualModel.departmentID) {
            return
        }
        // Reload the profile; the view is refreshed only outside edit mode
        actualProfileModelAsync = createProfileModelAsync()
        if (editMode) return
        val updatedModel = actualProfileModelAsync.await()
        showProfileInfo(updatedModel)
    } catch (ex: Exception) {
        handleError(ex)
    }
}
