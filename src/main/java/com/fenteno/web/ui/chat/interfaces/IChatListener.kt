package com.fenteno.web.ui.chat.interfaces

import com.fenteno.web.pictureviewer.PictureViewer

/**
 * Chat feed callbacks. onMessageClick and onLongMessageClick take a nullable link, so
 * implementations must handle a tap with no link; onLinkLongTap always gets one. Swipe, hints and
 * notification callbacks identify the message only by its ID.
 */
interface IChatListener {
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
    fun onPicturePreviewClick(fileId: String, transitionView: PictureViewer.SharedView, aspectRatio: Float)

    /**
     * Called when we want to show or hide MESSAGE's hints
     * @param messageId - ID of underlying MESSAGE
     */
    fun onHintsCounterClick(messageId: String)

    /**
     * Called when we want to react on short tap to some link
     */
    fun onMessageClick(link: String)

    /**
     * Called when we want to react on long tap to message
     */
    fun onLongMessageClick(link: String)

    /**
     * Called when user long-taps on a link
     */
    fun onLinkLongTap(link: String)

    /**
     * Called when message is swiped
     */
    fun onMessageSwiped(messageId: String)

    /**
     * Called while message is being swiped
     */
    fun onMessageSwiping(messageId: String)

    /**
     * Called when notification button of a message is clicked
     */
    fun onNotificationButtonClick(messageId: String)
}
