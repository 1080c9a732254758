/*
 * Applies stored avatar-view settings to a caller-supplied PictureViewer.Builder and returns the
 * built viewer. Instances serve as functions from builder to viewer.
 */
package com.fenteno.web.ui.chat.fragments

import android.graphics.Bitmap
import android.net.Uri

import com.fenteno.web.pictureviewer.PictureViewer

internal class AvatarPictureViewerBuilder(
    private val title: String,
    private val subtitle: String,
    private val picture: Bitmap?,
    private val uri: Uri?,
    private val message: String,
    private val sharedView: PictureViewer.SharedView?,
    private val cornerRadius: Float,
    private val previewWidth: Int?,
    private val previewHeight: Int?,
    private val previewLeft: Int?,
    private val previewTop: Int?
) : (PictureViewer.Builder) -> PictureViewer {
    override fun invoke(builder: PictureViewer.Builder): PictureViewer {
        builder.setTitle(title)
        builder.setSubtitle(subtitle)
        builder.setBitmap(picture)
        builder.setPictureUri(uri)
        builder.setMessage(message)
        // The shared view is set only when present; a null leaves the builder's own setting
        // untouched.
        sharedView?.let { builder.setSharedView(it) }
        builder.setPreviewCornerRadius(cornerRadius)
        // Preview geometry is applied only when all four values are non-null; if any one is
        // missing, none of them is set.
        if (previewWidth != null && previewHeight != null && previewLeft != null && previewTop != null) {
            builder.setPreviewParams(previewWidth, previewHeight, previewLeft, previewTop)
        }
        return builder.build()
    }
}
