package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.data.repositories.messages.ChatPagingInfo
import com.fenteno.web.data.sip.ActiveCallInfo
import com.fenteno.web.domain.entities.LoadChatHistoryResult
import com.fenteno.web.services.downloadfile.DownloadFileService
import com.fenteno.web.services.downloadfile.UploadFileService
import com.fenteno.web.ui.base.presenters.XmppPresenter
import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.models.messages.BaseMessageModel
import com.fenteno.web.ui.chat.views.ChatBaseView
import com.fenteno.web.utilities.logs.LogUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.joda.time.DateTime

abstract class ChatBasePresenter<T : ChatBaseView, M : BaseChatModel> : XmppPresenter<T>(),
    ActiveCallInfo.OnChangeListener,
    DownloadFileService.DownloadListener,
    UploadFileService.UploadListener {

    private val TAG = ChatBasePresenter::class.java.simpleName
    private val additionalMessagesCount: Int
    private var oldestLoadedMessageID: String? = null

    private suspend fun addPreviousMessages() {
        LogUtils.i(TAG, "reached the end of chat (15 or less messages remaining), requesting more messages")
        var cachedMessages = emptyList<BaseMessageModel>()
        // Stays true unless a page proves that older messages may still exist
        var reachedEnd = true
        try {
            // Both the cache and server loads start from this same timestamp. It is null when no
            // message has been loaded yet.
            val oldestMessageTime: DateTime? = oldestLoadedMessageID?.let { getChatItem(it)?.messageTime }

            viewState.onShowMoreMessagesProgress(true)
            // Paging stays off until the finally block, so no second page request starts
            // meanwhile.
            viewState.onPagingEnabledChanged(false)

            cachedMessages = onBackground {
                return@onBackground loadOldCachedMessagesByIdInThread(
                        oldestMessageTime,
                        additionalMessagesCount,
                        ChatPagingInfo.Previous()
                )
            }

            LogUtils.i(TAG, "got ${cachedMessages.size} cached messages")
            if (cachedMessages.isNotEmpty()) {
                LogUtils.i(TAG, "showing cached messages")
                showChatItems()
            }

            // A cached page shorter than the requested count means the cache ran out. For example,
            // 12 rows against 20 requested gives reachedEnd = true.
            reachedEnd = cachedMessages.size < additionalMessagesCount

            val loadChatHistoryResult: LoadChatHistoryResult = onBackground {
                return@onBackground loadMoreMessagesAfterIdInThread(
                        oldestMessageTime,
                        additionalMessagesCount,
                        ChatPagingInfo.Previous(),
                        cachedMessages
                )
            }

            val serverMessagesLoadedCount = loadChatHistoryResult.messages.size
            LogUtils.i(TAG, "got $serverMessagesLoadedCount more messages")
            if (serverMessagesLoadedCount > 0) {
                LogUtils.i(TAG, "showing more messages")
                showChatItems()
            }

            // The server's paging info overrides the cache-based estimate. If the cast or the
            // server load throws, the estimate from the cached page stands.
            reachedEnd = (loadChatHistoryResult.pagingInfo as ChatPagingInfo.Previous).isEnd
        } catch (e: Exception) {
            LogUtils.w(TAG, "Add more old messages error", e)
        } finally {
            viewState.onShowMoreMessagesProgress(false)
            viewState.onPagingEnabledChanged(true)
            // This runs even after an error. A failure before any page loads leaves reachedEnd
            // true, which stops further paging.
            setMoreOldMessagesExist(!reachedEnd)
        }
    }

    fun provideNextMessages(): Job = launch(exceptionHandler) {
        addNextMessages()
    }
}
