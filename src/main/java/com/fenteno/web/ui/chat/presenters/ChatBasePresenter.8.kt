package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.R
import com.fenteno.web.data.enums.MessageStatus
import com.fenteno.web.data.sip.ActiveCallInfo
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.services.downloadfile.DownloadFileService
import com.fenteno.web.services.downloadfile.UploadFileService
import com.fenteno.web.ui.base.presenters.XmppPresenter
import com.fenteno.web.ui.chat.interfaces.IEditableMessage
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.models.messages.FileMessageModel
import com.fenteno.web.ui.chat.views.ChatBaseView
import com.fenteno.web.utils.Utils
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class ChatBasePresenter<T : ChatBaseView?, M : BaseChatModel?> : XmppPresenter<T>(), DownloadFileService.DownloadListener,
    UploadFileService.UploadListener, ActiveCallInfo.OnChangeListener {
    private val initialModel: ChatInitialModel
    private val sendMessageDispatcher: ExecutorCoroutineDispatcher
    private suspend fun sendEditedMessage(messageEntity: IEditableMessage?, message: String) {
        // An empty edit is ignored and leaves the input and edit state as they are.
        if (message.isEmpty())
            return
        // The input is cleared before the edit runs, so if it fails the typed text is gone and
        // only the snack message reports it.
        viewState.onSetMessageEditText("")
        resetInputState()
        try {
            onBackground { editMessageInBackground(messageEntity, message) }
        } catch (e: Exception) {
            viewState.showSnackMessage(Utils.getString(R.string.activity_chat_message_was_not_edited))
        }
    }

    private suspend fun sendNewFileComment(messageEntity: FileMessageModel, message: String) {
        viewState.onSetMessageEditText("")
        resetInputState()
        try {
            onBackground { fileCommentInBackground(message, messageEntity) }
        } catch (e: Exception) {
            viewState.showSnackMessage(Utils.getString(R.string.activity_chat_message_was_not_edited))
        }
    }

    private fun sendNewMessage(message: String, messageOriginal: String, addQuote: Boolean): Job {
        return launch {
            // With a quote attached the blank-text check is skipped, so a quote can be sent with
            // empty or whitespace-only text.
            val hasQuote = quotedMessageText != null
            if (!hasQuote) {
                //добавляем проверку на пустоту на клиенте
                if (message.trim().isEmpty()) return@launch
            }
            viewState.onSetMessageEditText("")
            saveMessageDraft("") // сначала удаляем драфт
            try {
                withContext(sendMessageDispatcher) { sendNewMessageInBackground(hasQuote, message, addQuote, messageOriginal) }
            } catch (e: Exception) {
                // Send failures go to handleError rather than a snack, unlike edit and delete
                // failures.
                handleError(e)
            }
        }
    }

    fun provideMessageDeleteClick(messageID: String): Job {
        return launch (exceptionHandler) {
            val message = chatMessagesStorage[messageID]
            if (message == null)
                return@launch
            // Only messages still IN_PROGRESS are removed straight away; all others first need
            // confirmation through the delete dialog.
            if (message.status !== MessageStatus.IN_PROGRESS) {
                viewState.showMessageDeleteDialog(messageID)
                return@launch
            }
            onBackground { deleteInProgressMessage(messageID) }
            // Refreshes the list so the removed in-progress message disappears at once.
            showChatItems()
        }
    }

    fun deleteMessage(messageID: String): Job {
        return launch {
            try {
                withContext(bgDispatcher) {
                    deleteMessageInBackground(messageID)
                }
            } catch (e: Exception) {
                viewState.showSnackMessage(Utils.getString(R.string.activity_chat_message_was_not_deleted))
            }
        }
    }

    private fun openCallScreen() {
        viewState.onOpenCallScreen()
    }

    open fun openInformationScreen(): Job? {
        viewState.onOpenInformationScreen(initialModel.chatObjectID)
        // Nothing runs in the background here, so no Job is returned; overrides may return one.
        return null
    }

    protected open suspend fun onQuoteCheckedMessageWritten(chatEntity: MessageEntity?, quoteMessageID: String?, messageText: String?) {
    }
}
