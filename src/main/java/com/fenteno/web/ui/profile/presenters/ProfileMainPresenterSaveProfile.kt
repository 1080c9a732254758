/*
 * Saves the edited profile, deletes the picked avatar file, then reloads the profile model into
 * the editable copy. Steps run in order: edit, file cleanup, refresh, and optional reset of avatar
 * state.
 */
package com.fenteno.web.ui.profile.presenters

import android.content.Context
import com.fenteno.web.utilities.files.FileUtils
import com.fenteno.web.utils.toByteArray

internal suspend fun ProfileMainPresenter.saveProfileInBackground(withAvatarUpdated: Boolean, context: Context) {
    editProfileUseCase(
        editableProfileModel.id,
        editableProfileModel.surname,
        editableProfileModel.name,
        editableProfileModel.lastName,
        editableProfileModel.birthday?.toString("yyyy-MM-dd"),
        editableProfileModel.post,
        editableProfileModel.phone,
        editableProfileModel.email,
        avatarBitmap?.toByteArray(),
        avatarLeftTop,
        avatarSize
    )

    // Delete the picked avatar file once the profile is saved
    avatarUri?.let {
        val file = FileUtils.getFile(context, it)
        if (file != null && file.exists()) {
            file.delete()
        }
    }

    // Reloading after the edit makes the editable copy hold the saved data.
    actualProfileModelAsync = createProfileModelAsync()
    editableProfileModel.setEditableData(actualProfileModelAsync.await())

    // When withAvatarUpdated is false, avatar state is kept even though the picked file was
    // already deleted.
    if (withAvatarUpdated) {
        avatarUri = null
        avatarLeftTop = null
        avatarSize = null
        avatarBitmap = null
    }
}
