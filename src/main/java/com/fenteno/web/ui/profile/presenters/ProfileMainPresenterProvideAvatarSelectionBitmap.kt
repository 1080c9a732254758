/*
 * A supplied bitmap wins; only a null one triggers loading from the uri.
 */
package com.fenteno.web.ui.profile.presenters

import android.graphics.Bitmap
import android.net.Uri
import com.fenteno.web.utils.BitmapUtils

internal suspend fun ProfileMainPresenter.getAvatarBitmap(uri: Uri, bitmap: Bitmap?): Bitmap? {
    return bitmap ?: BitmapUtils.loadBitmap(uri)
}
