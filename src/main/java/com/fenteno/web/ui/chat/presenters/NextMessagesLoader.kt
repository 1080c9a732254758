/*
 * Loads the next batch of messages after a given time through the presenter and updates
 * newestLoadedMessageID. It removes from the message storage the remote messages that had been
 * loaded from cache. Finally it sets up the new messages as chat items and returns the load
 * result.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.data.enums.QueryDirection
import com.fenteno.web.domain.entities.LoadChatHistoryResult
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.utilities.logs.LogUtils

import org.joda.time.DateTime

internal class NextMessagesLoader(
        private val presenter: ChatBasePresenter<*, *>,
        private val newestLoadedMessageTime: DateTime?,
        private val loadedCachedMessages: List<MessageEntity>
) {
    suspend operator fun invoke(): LoadChatHistoryResult {
        LogUtils.i(presenter.TAG, "requesting more messages with direction NEXT")
        val loadResult = presenter.loadMessages(newestLoadedMessageTime, QueryDirection.NEXT,
                presenter.additionalMessagesCount, true)
        // Picks the minimum by MessageEntity's own ordering; an empty result leaves the ID
        // unchanged.
        loadResult.messages.minOrNull()?.let {
            presenter.newestLoadedMessageID = it.messageID
        }

        // deleting from cache all remote messages loaded from cache
        loadedCachedMessages.filter { it.isRemote }.forEach { mes ->
            presenter.chatMessagesStorage.remove(mes.messageID)
        }

        presenter.setupChatItems(loadResult.messages)
        return loadResult
    }
}
