package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.R
import com.fenteno.web.data.sip.ActiveCallInfo
import com.fenteno.web.data.sip.Call
import com.fenteno.web.domain.exceptions.FileSizeLimitExceeded
import com.fenteno.web.domain.exceptions.JoinToRoomException
import com.fenteno.web.domain.exceptions.MessageDeletedException
import com.fenteno.web.domain.new_arch.exceptions.EntityNotCreatedException
import com.fenteno.web.services.downloadfile.DownloadFileService
import com.fenteno.web.services.downloadfile.UploadFileService
import com.fenteno.web.ui.base.presenters.XmppPresenter
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.chat.models.ChatMessagesStorage
import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.models.sharing.ISharingModel
import com.fenteno.web.ui.chat.views.ChatBaseView
import com.fenteno.web.utilities.CopyFileException
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.xmpp.XmppController
import connect.core.domain.exception.HttpException
import java.io.FileNotFoundException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.DateTime

abstract class ChatBasePresenter<T : ChatBaseView, M : BaseChatModel> : XmppPresenter<T>(),
    ActiveCallInfo.OnChangeListener, DownloadFileService.DownloadListener, UploadFileService.UploadListener {

    protected fun initializeApiChat(messagesCount: Int) = launch {
        try {
            val messagesSize = refreshChatLastMessagesFromApi(messagesCount).size
            // The unread indicator is set up only when the API returned at least one message. An
            // empty result skips straight to scrolling.
            if(messagesSize > 0) {
                val unreadMessage = onBackground { chatRepository.lastReadMessageID() }
                setupUnreadMessagesIndicator(unreadMessage)
            }

            showChatItemsWithAnchorToBottom(scrollToBottom = true)
        } catch (e: Exception) {
            handleError(e)
        } finally {
            // Runs even when loading or display failed, so the chat is still marked read up to the
            // newest stored message.
            markChatAsRead(chatMessagesStorage)
        }
    }

    protected fun setMoreOldMessagesExist(hasMoreOldMessages: Boolean) {
        viewState.onPagingMoreOldMessagesExist(hasMoreOldMessages)
        this.hasMoreOldMessages = hasMoreOldMessages
    }

    protected fun setMoreNewMessagesExist(hasMoreNewMessages: Boolean) {
        viewState.onPagingMoreNewMessagesExist(hasMoreNewMessages)
        this.hasMoreNewMessages = hasMoreNewMessages
    }

    private fun calculateEdgeAndScroll(viewportTopDate: DateTime, viewportBottomDate: DateTime,
                                       messagesCount: Int) {
        // A later bottom date scrolls to the last index. Any other ordering scrolls to 0.
        val compareToFirst: Int = viewportBottomDate.compareTo(viewportTopDate)
        val index = when {
            compareToFirst > 0 -> messagesCount - 1
            // equal dates are unexpected here
            viewportTopDate.compareTo(viewportBottomDate) <= 0 -> {
                LogUtils.i(TAG, "calculateEdgeAndScroll wrong condition - interception")
                0
            }
            else -> 0
        }

        viewState.scrollToPosition(index)
    }

    private fun handleSharingModel(model: ISharingModel) = launch {
        handleSharingModelTask(model, this@ChatBasePresenter)
    }

    suspend fun markChatAsRead(storage: ChatMessagesStorage) {
        // Only local chats are marked as read. For others this returns without touching storage.
        if (!isLocal) {
            return
        }

        try {
            val newestMessageModel = storage.getNewestMessage()
            // An empty storage has no newest message, so nothing is sent.
            if (newestMessageModel != null) {
                withContext(bgDispatcher) {
                    provideMarkChatAsRead(newestMessageModel.messageID,
                            newestMessageModel.messageTime,
                            newestMessageModel.author.id)
                }
            }
        } catch (e: Exception) {
            // Failures are logged and swallowed, so they never reach the calling coroutine.
            LogUtils.w(TAG, "Mark as read failed: ${e.message}", e)
        }
    }

    override fun handleError(e: Throwable) {
        when (e) {
            is FileNotFoundException, is CopyFileException ->
                viewState.showLongSnackMessage(Utils.getString(R.string.activity_chat_sending_file_error))
            is FileSizeLimitExceeded -> viewState.showMessage(
                    message = Utils.getString(
                            R.string.activity_chat_sending_file_error_size_limit_exceeded,
                            Utils.formatFileSize(e.limit)),
                    buttonText = Utils.getString(R.string.common_ok),
                    onButtonClick = { })
            is EntityNotCreatedException -> {
                // Navigates back only when the missing entity is this chat's own object. Other IDs
                // go to the default handling.
                if(e.id == initialModel.chatObjectID) {
                    viewState.onNavigateBack()
                } else {
                    super.handleError(e)
                }
            }
            is MessageDeletedException -> {
                LogUtils.w(TAG, e.message)
            }
            is HttpException -> {
                // Server errors (500–599) and 403 are only logged, differing in the last log flag.
                // Every other code goes to the base handler.
                when (e.code) {
                    in 500..599 -> {
                        LogUtils.w(TAG, "HTTP request is failed, code: ${e.code}, error body: " +
                                e.errorBody, e, true)
                    }
                    403 -> {
                        LogUtils.w(TAG, "HTTP request is failed, code: ${e.code}, error body: " +
                                e.errorBody, e, false)
                    }
                    else -> super.handleError(e)
                }
            }
            is retrofit2.HttpException -> {
                // Same split as above, for Retrofit's HttpException.
                when (e.code()) {
                    in 500..599 -> {
                        LogUtils.w(TAG, "HTTP request is failed, ${e.response()}", e, true)
                    }
                    403 -> {
                        LogUtils.w(TAG, "HTTP request is failed, ${e.response()}", e, false)
                    }
                    else -> super.handleError(e)
                }
            }
            is JoinToRoomException -> LogUtils.w(TAG, "Failed to join to ${initialModel.chatObjectID}, title: " +
                "${initialModel.title}, type: ${initialModel.chatContactType}", e)
            else -> super.handleError(e)
        }
    }

    override fun onChanged(call: Call) {
        launch {
            // Menu items are rebuilt on every call change from the current connection state, chat
            // locality and the call.
            viewState.onSetMenuItems(getChatViewModel().await()
                .getMenuItems(XmppController.isConnected(), isLocal, call))
        }
    }

    private var hasMoreOldMessages: Boolean = false
    private var hasMoreNewMessages: Boolean = false

    private lateinit var initialModel: ChatInitialModel
    private lateinit var chatMessagesStorage: ChatMessagesStorage

    private val TAG: String = ChatBasePresenter::class.java.simpleName
}
