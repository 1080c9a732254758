package com.fenteno.web.ui.chat.interfaces

import com.fenteno.web.pictureviewer.PictureViewer

/**
 * Same file callbacks as IChatListener, where onPreviewClick matches onPicturePreviewClick.
 * transitionView may be null.
 */
interface IFilesClickListener {
    /**
     * Called when we want to open attachment
     * @param fileId - ID of the attachment
     */
    fun onFileClick(fileId: String)

    /**
     * Called when we want to show attachment
     * @param fileId - ID of the attachment
     * @param transitionView - view that is used during transitions in PictureViewer
     * @param aspectRatio - width / height ratio of image
     */
    fun onPreviewClick(fileId: String, transitionView: PictureViewer.SharedView?, aspectRatio: Float)
}
