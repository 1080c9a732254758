/*
 * Loads the image at a link into a Bitmap through Glide, using the application context held by
 * BaseApp.
 */
package com.fenteno.web.ui.tickets.client.presenters

import android.graphics.Bitmap
import com.fenteno.web.BaseApp
import com.bumptech.glide.Glide

@Suppress("RedundantSuspendModifier") //This method should be suspend
suspend fun ClientTicketsPresenter.loadAvatarBitmap(originalAvatarLink: String): Bitmap {
    return Glide.with(BaseApp.component.context)
        .asBitmap()
        .load(originalAvatarLink)
        .submit()
        .get()
}
