/*
 * Fetches additionalMessagesCount cached messages relative to a reference time through the
 * presenter, sets them up as chat items and returns them.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.utilities.logs.LogUtils

import org.joda.time.DateTime

internal class PreviousMessagesLoader(
    private val oldestLoadedMessageTime: DateTime?,
    private val presenter: ChatBasePresenter<*, *>
)
{
    suspend operator fun invoke(): List<MessageEntity> {
        // Falls back to the time of the oldest stored message; when storage is empty, the time
        // stays null.
        val oldestMessageTime = oldestLoadedMessageTime ?: presenter.chatMessagesStorage.getOldestMessage()?.messageTime
        LogUtils.i(presenter.TAG, "requesting cached messages")
        val messages = presenter.getCachedMessagesFromTimeOrLast(presenter.additionalMessagesCount, oldestMessageTime)
        presenter.setupChatItems(messages)
        return messages
    }
}
