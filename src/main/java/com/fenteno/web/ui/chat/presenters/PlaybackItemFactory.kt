/*
 * Builds a PlaybackItem for a playable message from the file path that the file interactor holds
 * for its message ID.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.audioplayer.PlaybackItem
import com.fenteno.web.ui.chat.interfaces.IPlayableMessage

import java.io.FileNotFoundException

internal class PlaybackItemFactory(
        private val presenter: ChatBasePresenter<*, *>,
        private val messageID: String,
        private val chatTitle: String,
        private val playableMessage: IPlayableMessage
    )
{
    operator fun invoke(): PlaybackItem {
        // A missing path throws FileNotFoundException instead of returning an item, so callers
        // must handle it.
        val audioFilePath = presenter.fileInteractor.getFilePath(messageID) ?: throw FileNotFoundException()
        return PlaybackItem(
                audioFilePath,
                messageID,
                chatTitle,
                playableMessage.audioTitle)
    }
}
