/*
 * Configures a PictureViewer.Builder for editing, with a toolbar avatar and the chat fragment as
 * attach callback listener, then builds the viewer. Instances serve as functions from builder to
 * viewer.
 */
package com.fenteno.web.ui.chat.fragments

import android.graphics.Bitmap

import com.fenteno.web.pictureviewer.PictureViewer

internal class EditablePreviewBuilder(
    private val title: String,
    private val subtitle: String,
    private val picture: Bitmap?,
    private val message: String,
    private val id: String,
    private val name: String,
    private val avatarURL: String,
    private val fragment: ChatBaseFragment
) : (PictureViewer.Builder) -> PictureViewer {
    override fun invoke(builder: PictureViewer.Builder): PictureViewer {
        // Each setter in this chain must return the builder.
        return builder
            .setTitle(title)
            .setSubtitle(subtitle)
            .setBitmap(picture)
            .setEditMode()
            .setMessage(message)
            .setToolbarAvatar(id, name, avatarURL)
            .setAttachCallbackListener(fragment)
            .build()
    }
}
