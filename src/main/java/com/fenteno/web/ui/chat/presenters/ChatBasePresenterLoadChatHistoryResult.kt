/*
 * Reloads chat history around the message in the middle of the screen, or the previous page if
 * none is tracked. It then drops remote messages from storage, records the loaded range's bounds
 * and rebuilds the chat items.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.views.ChatBaseView

import com.fenteno.web.data.enums.QueryDirection
import com.fenteno.web.domain.entities.LoadChatHistoryResult
import com.fenteno.web.ui.chat.models.messages.BaseMessageModel

internal suspend fun <T : ChatBaseView, M : BaseChatModel> ChatBasePresenter<T, M>.loadChatHistoryResult(): LoadChatHistoryResult {
    val middleModel = if(null != middleMessageOnScreen.get()){
        chatMessagesStorage[middleMessageOnScreen.get()!!]
    }else{
        null
    }
    val anchorId = middleModel?.messageTime
    val direction = if (null != middleModel){
        QueryDirection.AROUND
    }else {
        QueryDirection.PREVIOUS
    }
    val loadResult = loadMessages(anchorId, direction, additionalMessagesCount, true)
    val remoteMessageIDs = chatMessagesStorage.filter { it.isRemote }.map { it.messageID }
    remoteMessageIDs.forEach { chatMessagesStorage.remove(it) }
    // The greatest loaded message sets oldestLoadedMessageID and the least sets
    // newestLoadedMessageID. Both stay unchanged when the result is empty.
    loadResult.messages.maxOrNull()?.apply{ oldestLoadedMessageID = messageID }
    loadResult.messages.minOrNull()?.apply{ newestLoadedMessageID = messageID }
    setupChatItems(loadResult.messages)
    return loadResult
}
