package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.data.sip.ActiveCallInfo
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.services.downloadfile.DownloadFileService
import com.fenteno.web.services.downloadfile.UploadFileService
import com.fenteno.web.ui.base.presenters.XmppPresenter
import com.fenteno.web.ui.chat.interfaces.IEditableMessage
import com.fenteno.web.ui.chat.models.AttachmentModel
import com.fenteno.web.ui.chat.models.ChatDraftModel
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.chat.models.ChatMessageModelFabric
import com.fenteno.web.ui.chat.models.ChatMessagesStorage
import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.models.messages.BaseMessageModel
import com.fenteno.web.ui.chat.models.messages.FileMessageModel
import com.fenteno.web.ui.chat.models.messages.TextMessageModel
import com.fenteno.web.ui.chat.search.MessageSearchController
import com.fenteno.web.ui.chat.views.ChatBaseView
import com.fenteno.web.ui.tickets.history.models.TicketHistoryMessageModel
import com.fenteno.web.utilities.logs.LogUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Suppress("TooManyFunctions")
abstract class ChatBasePresenter<T : ChatBaseView, M : BaseChatModel>(
    val initialModel: ChatInitialModel,
    private val messageFabric: ChatMessageModelFabric,
    private val selfTypingDelayMillis: Long,
) :
    XmppPresenter<T>(),
    ActiveCallInfo.OnChangeListener, DownloadFileService.DownloadListener, UploadFileService.UploadListener {

    protected var quotedMessageText: String? = null
    protected var quoteAuthorID: String? = null

    private var messageSearchController: MessageSearchController? = null
    private val failedFileDownloads: HashSet<String> = HashSet()
    private var attachmentModel: AttachmentModel? = null

    /**
     * код редактируемого сообщения
     */
    private var editedMessageID: String? = null
    private var sendTypingEventJob: Job? = null

    private var hasMoreNewMessages = false

    val chatMessagesStorage: ChatMessagesStorage = ChatMessagesStorage()

    private var lastLongTappedMessage: String? = null

    protected open suspend fun updateChatItems(list: List<MessageEntity>) {
        // Failed downloads are passed in so the rebuilt models keep their failed state.
        val models = messageFabric.create(list, initialModel.chatContactType, failedFileDownloads)
        for (model in models) {
            updateMessageInChatItemsMap(model)
        }
    }

    protected open fun putMessageInChatItemsMap(model: BaseMessageModel) {
        chatMessagesStorage.set(model.messageID, model)
        // The long-tap handling is run again for the replacing model, so an update does not lose
        // the state of the last long-tapped message.
        if (model.messageID == lastLongTappedMessage) {
            handleMessageLongClick(model.messageID, false)
        }
    }

    protected open fun putNewMessageInChatItemsMap(model: BaseMessageModel) {
        // Пока не загружены все новые сообщения, новые не добавляются
        if (hasMoreNewMessages) return
        putMessageInChatItemsMap(model)
    }

    protected open fun updateMessageInChatItemsMap(model: BaseMessageModel) {
        // Only messages already in storage are replaced here. Messages not yet shown must go
        // through putNewMessageInChatItemsMap.
        if (!chatMessagesStorage.containsMessage(model.messageID)) return
        putMessageInChatItemsMap(model)
    }

    protected open suspend fun showChatItems(runnable: Runnable? = null) {
        // Search highlights are set again before every render, so updates do not drop them.
        messageSearchController?.let {
            setHighlightEntries(it.messagesIDs, it.wordForms.toSet(), it.query)
        }
        viewState.onUpdateMessages(chatMessagesStorage.sortedMessages, runnable)
    }

    protected open suspend fun showChatItemsWithAnchorToBottom(anchorToBottom: Boolean) {
        messageSearchController?.let {
            setHighlightEntries(it.messagesIDs, it.wordForms.toSet(), it.query)
        }
        viewState.onUpdateMessagesWithAnchorToBottom(chatMessagesStorage.sortedMessages, anchorToBottom)
    }

    private suspend fun restoreMessageDraft() {
        val draft =
            withContext(bgDispatcher) {
                interactor.getChatDraft(initialModel.chatObjectID)?.let { ChatDraftModel(it) }
            }
        if (draft != null) {
            viewState.onSetMessageEditText(draft.text)
            // The quote is restored only when there is text to display. The full quote text and
            // author are kept so they can be sent or saved in the draft again.
            if (!draft.quoteTextToDisplay.isNullOrEmpty()) {
                quotedMessageText = draft.fullQuoteText
                quoteAuthorID = draft.quoteAuthorID
                setQuotedMessage(draft.quoteAuthorID, draft.quoteAuthorName, draft.quoteTextToDisplay, false)
            }
        }
    }

    fun saveMessageDraft(message: String): Job {
        return launch(bgDispatcher) {
            // Черновик не сохраняется во время редактирования сообщения
            if (editedMessageID == null) {
                interactor.updateChatDraft(initialModel.chatObjectID, message, quotedMessageText, quoteAuthorID)
            }
        }
    }

    private fun checkFilesToUpload(): Job {
        return launch(bgDispatcher) {
            // Restore failures are logged and swallowed, so they never cancel the presenter scope.
            try {
                interactor.restoreFilesToUpload(initialModel.chatObjectID)
            } catch (e: Exception) {
                LogUtils.w(TAG, "Check files to upload failed!", e, true)
            }
        }
    }

    /**
     * - Рассылает в чат события о том, что мы печатаем сообщение
     */
    fun sendTypingEvent() {
        // The job stays active for selfTypingDelayMillis after the event is sent, so calls during
        // that window are dropped. At most one typing event goes out per delay period.
        if (sendTypingEventJob?.isActive == true) return
        sendTypingEventJob =
            launch(bgDispatcher) {
                try {
                    interactor.sendTypingEvent(initialModel.chatObjectID)
                    delay(selfTypingDelayMillis)
                } catch (e: Exception) {
                    LogUtils.w(TAG, "Error while sent typing event", e)
                }
            }
    }

    fun send(message: String, quote: String = "", flag: Boolean = false) {
        // An attached file takes priority over editing and over a new message. While a file is
        // attached, the text is sent with the file.
        if (attachmentModel != null) {
            sendAttachedFile(message)
        } else {
            if (editedMessageID != null) {
                provideEditMessage(editedMessageID!!, message)
            } else {
                sendNewMessage(message, quote, flag)
            }
        }
    }

    // region Редактирование сообщений

    /**
     * - Отправляет на сервер отредактированное сообщение.
     *
     * @param messageID код редактируемого сообщения
     * @param newText Текст нового сообщения
     */
    private fun provideEditMessage(
        messageID: String,
        newText: String,
    ): Job {
        return launch(exceptionHandler) {
            val message = chatMessagesStorage[messageID]
            // A missing message, or one that does not implement IEditableMessage, is ignored
            // without error. Other editable types match no branch and are also ignored.
            val editable = message as? IEditableMessage ?: return@launch
            when {
                editable is TextMessageModel || editable is TicketHistoryMessageModel -> {
                    sendEditedMessage(editable, newText.trim())
                }
                // For file messages, the edited text goes out as a new comment on the file.
                editable is FileMessageModel -> {
                    sendNewFileComment(editable, newText.trim())
                }
            }
        }
    }

    // endregion
}
