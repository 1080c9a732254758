/*
 * Interface for chat item taps: a plain or long press on a message and a tap on a file each pass a
 * path string, and a picture preview passes a URL, a shared view and a float position.
 */
package com.fenteno.web.ui.chat.interfaces

import com.fenteno.web.utils.custom.views.pictureview.PictureViewer

interface IChatClickListener {
    fun onMessageClick(filePath: String)

    fun onLongMessageClick(filePath: String)

    fun onFileClick(filePath: String)

    fun onPicturePreviewClick(url: String, sharedView: PictureViewer.SharedView, position: Float)
}
