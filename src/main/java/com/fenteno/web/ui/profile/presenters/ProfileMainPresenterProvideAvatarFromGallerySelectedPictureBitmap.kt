/*
 * Blocking Glide decode of a picked image URI into a Bitmap, which is then passed with the display
 * height to BitmapUtils.resizePictureIfNeeded.
 */
package com.fenteno.web.ui.profile.presenters

import android.graphics.Bitmap
import android.net.Uri
import com.fenteno.web.BaseApp
import com.fenteno.web.utils.AppMetricsController
import com.fenteno.web.utils.BitmapUtils
import com.bumptech.glide.Glide

internal suspend fun loadPictureBitmap(uri: Uri): Bitmap {
    val pictureBitmap: Bitmap = Glide
            .with(BaseApp.component.context)
            .asBitmap()
            .load(uri)
            .submit()
            .get()
    return BitmapUtils.resizePictureIfNeeded(AppMetricsController.displayHeight.toFloat(), pictureBitmap)
}
