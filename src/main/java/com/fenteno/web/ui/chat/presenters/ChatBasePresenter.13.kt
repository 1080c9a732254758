package com.fenteno.web.ui.chat.presenters

import android.content.Context
import androidx.core.content.FileProvider
import com.fenteno.web.R
import com.fenteno.web.data.sip.ActiveCallInfo
import com.fenteno.web.services.analytics.ActionEvent
import com.fenteno.web.services.analytics.AnalyticsManager
import com.fenteno.web.services.downloadfile.DownloadFileService
import com.fenteno.web.services.downloadfile.UploadFileService
import com.fenteno.web.ui.base.presenters.XmppPresenter
import com.fenteno.web.ui.chat.interfaces.IDownloadableMessage
import com.fenteno.web.ui.chat.interfaces.IForwardableMessage
import com.fenteno.web.ui.chat.interfaces.IHighlightMessage
import com.fenteno.web.ui.chat.interfaces.IUploadableMessage
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.chat.models.ChatMessageModelFabric
import com.fenteno.web.ui.chat.models.ChatMessagesStorage
import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.models.messages.BaseMessageModel
import com.fenteno.web.ui.chat.models.messages.FileMessageModel
import com.fenteno.web.ui.chat.views.ChatBaseView
import com.fenteno.web.ui.share.models.initial.TextMessageShareInitialModel
import com.fenteno.web.utilities.files.FileUtils
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.Utils
import java.io.FileNotFoundException
import java.util.HashSet
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class ChatBasePresenter<T : ChatBaseView, M : BaseChatModel> : XmppPresenter<T>(),
    ActiveCallInfo.OnChangeListener, DownloadFileService.DownloadListener, UploadFileService.UploadListener {

    val initialModel: ChatInitialModel
    val chatMessagesStorage: ChatMessagesStorage
    protected val messageFabric: ChatMessageModelFabric

    protected val failedFileDownloads: HashSet<String>

    /**
     * Does nothing if the message is no longer in storage.
     */
    open fun showMessageDetails(messageID: String) {
        if (chatMessagesStorage[messageID] != null) {
            viewState.onOpenMessageDetailsScreen(messageID, initialModel.chatContactType, initialModel.chatObjectID)
        }
    }

    fun provideFileBind(fileMessageId: String) {
        val message: BaseMessageModel = chatMessagesStorage[fileMessageId] ?: return
        if (message !is IDownloadableMessage) {
            return
        }
        // Auto-download needs both the message's permission and a fast connection; otherwise the
        // download waits to be started by hand.
        if (message.canBeAutoDownloaded() && Utils.isNetworkConnectionFast()) {
            provideStartFileDownload(message)
        }
    }

    fun provideCancelUploadFileClick(messageID: String) {
        val model = chatMessagesStorage[messageID] as? IUploadableMessage
        model?.also { deleteUploadingFile(it) }
    }

    fun provideShareFile(context: Context, messageID: String) = launch {
        try {
            // Filled in by loadShareFile as an out-parameter and passed on to the view along with
            // the share data.
            val isFileExistingLocally = Ref.BooleanRef()
            val message = chatMessagesStorage[messageID] as? IDownloadableMessage ?: return@launch
            val file = withContext(bgDispatcher) {
                message.loadShareFile(context, this@ChatBasePresenter, messageID, isFileExistingLocally)
            }
                    ?: throw FileNotFoundException()

            // The authority must match a FileProvider declared in the manifest, and the file must
            // lie under its configured paths, or getUriForFile throws and the error goes to
            // handleError.
            val uri = FileProvider.getUriForFile(context, "com.fenteno.web.fileprovider", file)
            // Falls back to the wildcard type when the MIME type cannot be determined.
            val mimeType = FileUtils.getMimeType(context, uri) ?: "*/*"
            AnalyticsManager.logActionEvent(ActionEvent.SHARE_CHAT_FILE)
            viewState.onShareFile(uri, mimeType, message.downloadFileName, isFileExistingLocally.element)

        } catch (e: Exception) {
            handleError(e)
        }
    }

    fun provideSaveFileToExternalStorage(context: Context, messageID: String) = launch {
        try {
            val message = chatMessagesStorage[messageID] as? IDownloadableMessage ?: return@launch
            // The success snack is shown only if saving returns without throwing; any failure
            // shows the error snack and is logged instead.
            onBackground { message.saveFileToExternalStorage(context, messageID, this@ChatBasePresenter) }
            viewState.showSnackMessage(Utils.getString(R.string.activity_chat_save_file_to_external_storage_success))

        } catch (e: Exception) {
            viewState.showSnackMessage(Utils.getString(R.string.activity_chat_save_file_to_external_storage_error))
            LogUtils.w(TAG, "Failed to save file to external storage", e, true)
        }
    }

    fun deleteFile(messageID: String) = launch {
        try {
            chatMessagesStorage[messageID]?.also {
                // A message that is not a FileMessageModel fails this cast, so nothing is deleted
                // and the error is reported.
                it as FileMessageModel
                withContext(bgDispatcher) { interactor.deleteFile(messageID) }
            }
        }
        catch (e: Exception) {
            handleError(e)
        }
    }

    fun forwardMessage(messageID: String) {
        val message = chatMessagesStorage[messageID] ?: return
        if (message is IForwardableMessage) {
            AnalyticsManager.logActionEvent(ActionEvent.FORWARD_CHAT_MESSAGE)
            viewState.onForwardMessage(TextMessageShareInitialModel(
                    message.forwardAuthorName,
                    message.forwardTextToDisplay,
                    message.forwardTextToSend,
                    initialModel.chatObjectID))
        }
    }

    /**
     * The model is rebuilt off the main thread, and the list is shown afterwards; by default the
     * chat is then marked as read.
     */
    private suspend fun updateOneMessageAndShow(messageId: String, markAsRead: Boolean = true) {
        try {
            withContext(bgDispatcher) {
                val message = interactor.getMessageByID(messageId)
                val model = messageFabric.create(message, initialModel.chatContactType, failedFileDownloads)
                updateMessageInChatItemsMap(model)
            }
            showChatItemsWithAnchorToBottom(false)
            if (markAsRead) {
                markChatAsRead(chatMessagesStorage)
            }
        } catch (error: Exception) {
            handleError(error)
        }
    }


    /**
     * Returns true if any message had a highlight query or entries, so the caller can decide
     * whether the view needs refreshing.
     */
    fun clearHighlightEntries(): Boolean {
        var sendUpdateToView = false
        for (item in chatMessagesStorage) {
            if (item is IHighlightMessage && (item.highlightEntries != null || item.highlightQuery != null)) {
                sendUpdateToView = true
                val updatedModel = item.copyHighlightEntries(null, null) as BaseMessageModel
                updateMessageInChatItemsMap(updatedModel)
            }
        }
        return sendUpdateToView
    }
}
