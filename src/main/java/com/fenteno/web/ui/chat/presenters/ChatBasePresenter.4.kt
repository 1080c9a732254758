package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.data.sip.ActiveCallInfo
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.services.downloadfile.DownloadFileService
import com.fenteno.web.services.downloadfile.UploadFileService
import com.fenteno.web.ui.base.presenters.XmppPresenter
import com.fenteno.web.ui.chat.models.ChatMessagesStorage
import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.models.messages.BaseMessageModel
import com.fenteno.web.ui.chat.views.ChatBaseView
import com.fenteno.web.utilities.logs.LogUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class ChatBasePresenter<T : ChatBaseView, M : BaseChatModel>(
    protected val TAG: String,
    val chatMessagesStorage: ChatMessagesStorage
) : XmppPresenter<T>(),
    ActiveCallInfo.OnChangeListener,
    DownloadFileService.DownloadListener,
    UploadFileService.UploadListener {


    private var isNewestMessageLoaded = false

    /**
     * Keeps the range already shown when storage has messages; loads up to fullMessagesCount
     * cached messages only when it is empty.
     */
    private suspend fun refreshChatFromCacheByOldestMessageTimeOrFull(fullMessagesCount: Int): List<MessageEntity> {
        return if (chatMessagesStorage.isNotEmpty()) {
            // The non-empty check above makes the !! hold. Starting one unit before the oldest
            // stored time puts the boundary just ahead of that message.
            val oldestMessageDate = chatMessagesStorage.getOldestMessage()!!.messageTime.minus(1)
            val lastMessages = onBackground {
                val chatHistory = refreshHistoryFromCache(oldestMessageDate)
                setupChatItems(chatHistory)
                chatHistory
            }
            LogUtils.i(TAG, "Refreshing chat from ${oldestMessageDate.toString("yyyy-MM-dd HH-mm-ss")} with ${lastMessages.size} messages")
            lastMessages
        } else {
            val lastMessages = onBackground {
                val chatHistory =
                    getCachedMessagesFromTimeOrLast(fullMessagesCount)
                LogUtils.i(TAG, "Got ${chatHistory.size} messages from cache")
                setupChatItems(chatHistory)
                chatHistory
            }
            lastMessages
        }
    }

    protected suspend fun refreshChatLastMessagesFromApi(messagesCount: Int): List<MessageEntity> {
        return onBackground {
            val loadResult = loadLastMessages(messagesCount)
            val lastMessages = loadResult.messages
            isNewestMessageLoaded = true
            lastMessages.maxOrNull()?.let { setOldestLoadedMessageID(it.messageID) }
            lastMessages.minOrNull()?.let { setNewestLoadedMessageID(it.messageID) }
            val messagesViewModels = setupChatItems(lastMessages)
            // Remote messages that are no longer among the loaded ones are dropped from storage
            val lastModels = chatMessagesStorage.getSortedMessages().toSet()
            // Models present in storage but not produced from this load; this set difference
            // depends on the models' equality.
            var unloadedModels: Collection<BaseMessageModel> = lastModels - messagesViewModels.toSet()
            // Only remote models are dropped, so local ones stay even if absent from the loaded
            // set.
            unloadedModels = unloadedModels.filter { it.isRemote }
            unloadedModels.forEach {
                chatMessagesStorage.remove(it.messageID)
            }
            lastMessages
        }
    }

    fun providePreviousMessages(): Job {
        // Failures go to the exception handler; the returned Job lets the caller cancel the load.
        return launch(getExceptionHandler()) {
            addPreviousMessages()
        }
    }
}
