/*
 * Loads an older page of chat history from the server and updates the presenter's paging marker.
 * It then drops cached remote messages before rebuilding the chat items from the fresh page.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.data.enums.QueryDirection
import com.fenteno.web.domain.entities.LoadChatHistoryResult
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.views.ChatBaseView
import com.fenteno.web.utilities.logs.LogUtils
import org.joda.time.DateTime

internal suspend fun<T : ChatBaseView, M : BaseChatModel> ChatBasePresenter<T, M>.loadPreviousMessagesFromServer(
    oldestLoadedMessageTime: DateTime?,
    loadedCachedMessages: List<MessageEntity>
): LoadChatHistoryResult {
    LogUtils.i(TAG, "requesting more messages with direction PREVIOUS")
    val loadResult = loadMessages(oldestLoadedMessageTime, QueryDirection.PREVIOUS, additionalMessagesCount, true)
    // An empty result leaves oldestLoadedMessageID unchanged; otherwise it takes the id of the
    // greatest message under MessageEntity's ordering.
    loadResult.messages.maxOrNull()?.let {
        oldestLoadedMessageID = it.messageID
    }
    // Only cached entries marked remote are removed from storage, and local ones stay.
    loadedCachedMessages.filter { it.isRemote }.forEach {
        chatMessagesStorage.remove(it.messageID)
    }
    setupChatItems(loadResult.messages)
    return loadResult
}
