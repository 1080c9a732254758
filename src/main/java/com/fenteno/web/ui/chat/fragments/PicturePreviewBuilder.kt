/*
 * Sets the title, subtitle, bitmap, URI, message and corner radius on a PictureViewer.Builder,
 * then builds the viewer. Instances serve as functions from builder to viewer.
 */
package com.fenteno.web.ui.chat.fragments

import android.graphics.Bitmap
import android.net.Uri

import com.fenteno.web.pictureviewer.PictureViewer

internal class PicturePreviewBuilder(
    private val title: String,
    private val subtitle: String,
    private val picture: Bitmap?,
    private val uri: Uri?,
    private val message: String,
    private val sharedView: PictureViewer.SharedView?,
    private val cornerRadius: Float
) : (PictureViewer.Builder) -> PictureViewer {
    override fun invoke(builder: PictureViewer.Builder): PictureViewer {
        return builder
            .setTitle(title)
            .setSubtitle(subtitle)
            .setBitmap(picture)
            .setPictureUri(uri)
            .setMessage(message)
            .apply { sharedView?.let { setSharedView(it) } }
            .setPreviewCornerRadius(cornerRadius)
            .build()
    }
}
