/*
 * Records a new avatar crop selection on the presenter and shows the cropped preview; a null uri
 * leaves all state unchanged.
 */
package com.fenteno.web.ui.profile.presenters

import android.graphics.Bitmap
import android.net.Uri
import com.fenteno.web.utils.BitmapUtils

internal suspend fun ProfileMainPresenter.updateAvatarSelection(uri: Uri?, leftTop: Pair<Int, Int>, size: Int, bitmap: Bitmap?) {
    if (uri != null) {
        avatarUri = uri
        avatarLeftTop = leftTop
        avatarSize = size

        val avatarBitmap = onBackground { getAvatarBitmap(uri, bitmap) }
        // The full, uncropped bitmap is kept; only the view receives the size-by-size crop
        // starting at leftTop.
        this.avatarBitmap = if (avatarBitmap != null) {
            val croppedBitmap = BitmapUtils.cropBitmap(avatarBitmap, leftTop.first, leftTop.second, size, size)
            viewState.onNewAvatarStored(croppedBitmap)
            avatarBitmap
        } else {
            null
        }
    }
}
