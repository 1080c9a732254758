/*
 * Loads the profile's original avatar through Glide as a Bitmap; get() blocks the calling thread
 * until decoding finishes or fails.
 */
package com.fenteno.web.ui.profile.presenters

import android.graphics.Bitmap
import com.fenteno.web.BaseApp
import com.fenteno.web.ui.profile.model.ProfileModel
import com.bumptech.glide.Glide

internal suspend fun ProfileModel.getAvatarBitmap(): Bitmap {
    return Glide
            .with(BaseApp.component.context)
            .asBitmap()
            .load(avatarOrig)
            .submit()
            .get()
}
