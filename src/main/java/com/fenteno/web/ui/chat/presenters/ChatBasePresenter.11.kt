package com.fenteno.web.ui.chat.presenters

import android.content.Context
import android.net.Uri
import androidx.core.view.ContentInfoCompat
import com.fenteno.web.R
import com.fenteno.web.data.enums.AttachedFileForm
import com.fenteno.web.data.enums.InAppReviewTrigger
import com.fenteno.web.data.sip.ActiveCallInfo
import com.fenteno.web.domain.exceptions.FileSizeLimitExceeded
import com.fenteno.web.services.analytics.ActionEvent
import com.fenteno.web.services.analytics.AnalyticsManager
import com.fenteno.web.services.downloadfile.DownloadFileService
import com.fenteno.web.services.downloadfile.UploadFileService
import com.fenteno.web.ui.base.presenters.XmppPresenter
import com.fenteno.web.ui.chat.models.AttachmentModel
import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.models.sharing.MessageSharingModel
import com.fenteno.web.ui.chat.views.ChatBaseView
import com.fenteno.web.ui.systemfiles.model.SystemFilesSendType
import com.fenteno.web.ui.systemfiles.model.SystemFilesSendible
import com.fenteno.web.utilities.files.FileUtils
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.Utils
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class ChatBasePresenter<T : ChatBaseView, M : BaseChatModel> : XmppPresenter<T>(), ActiveCallInfo.OnChangeListener, DownloadFileService.DownloadListener, UploadFileService.UploadListener {

    private val TAG = this::class.java.simpleName

    private var editedMessageID: String? = null

    private var quotedMessageText: String? = null
    private var quoteAuthorID: String? = null

    private var attachmentModel: AttachmentModel? = null

    internal fun processMessageSharing(model: MessageSharingModel) {
        // Sharing replaces any pending attachment or edit. The shared text becomes a quote with a
        // display name but no author ID.
        attachmentModel = null
        editedMessageID = null
        quotedMessageText = model.textToSend
        quoteAuthorID = null
        setQuotedMessage(null, model.authorName, model.textToDisplay, true)
    }

    fun provideAttachFile(context: Context, uriList: List<Uri>) = launch {
        attachFileInScope(uriList, context)
    }

    internal fun attachFile(uri: Uri, fileName: String, fileSize: Long) {
        // Attaching a file drops any edit or quote, so only one kind of pending input exists at a
        // time.
        editedMessageID = null
        quotedMessageText = null
        quoteAuthorID = null
        attachmentModel = AttachmentModel(uri, fileName, fileSize)
        viewState.onSetFileMessage(fileName, Utils.getString(R.string.activity_chat_attachment_size, Utils.formatFileSize(fileSize)))
    }

    fun provideAttachRichContent(context: Context, content: ContentInfoCompat) = launch {
        attachRichContentInScope(content, context)
    }

    fun sendAttachedImage(comment: String) = launch {
        // Does nothing when no file is attached.
        attachmentModel?.let {
            sendAttachment(it, AttachedFileForm.IMAGE, comment)
        }
    }

    internal suspend fun sendAttachment(it: AttachmentModel, imageForm: AttachedFileForm, comment: String) {
        try {
            val fileSizeLimit = getChatViewModel().await().fileSizeLimitForUpload
            // A file exactly at the limit is still sent. A larger one is reported as
            // FileSizeLimitExceeded and never uploaded.
            if (it.fileSize <= fileSizeLimit) {
                // Only the upload runs on bgDispatcher. Scrolling, analytics and the review prompt
                // below run back on the launching context.
                withContext(bgDispatcher) {
                    sendAttachmentInBackground(it, imageForm, comment)
                }
                showChatItemsWithAnchorToBottom(true)
                AnalyticsManager.logActionEvent(ActionEvent.FILE_SEND)
                viewState.launchReviewFlow(InAppReviewTrigger.MESSAGE_SENT)
            } else {
                handleError(FileSizeLimitExceeded(fileSizeLimit))
            }
        }
        catch (e: Exception) {
            handleError(e)
        }
        finally {
            viewState.onSetMessageEditText("")
            saveMessageDraft("")
            resetInputState()
        }
    }

    fun sendAttachedImage(context: Context, fileUri: Uri, comment: String) = launch(exceptionHandler) {
        sendAttachedImageInScope(context, fileUri, comment)
    }

    fun sendAttachedFile(comment: String) = launch {
        attachmentModel?.let {
            sendAttachment(it, AttachedFileForm.FILE, comment)
        }
    }

    fun attachSystemFilesSelectedItems(context: Context, comment: String, items: List<SystemFilesSendible>) = launch(exceptionHandler) {
        attachSystemFilesInScope(items, context, comment)
    }

    internal suspend fun sendSystemFilesAttachment(context: Context, comment: String, sendible: SystemFilesSendible) {
        if (sendible.sendType == SystemFilesSendType.IMAGE) {
            // A null result means the image could not be processed, so it falls through to the
            // plain-file path below.
            val model = onBackground {
                tryProcessImage(context, sendible.uri)
            }
            if (model != null) {
                val attachModel = AttachmentModel(model.uri, model.filename, model.fileSize)
                sendAttachment(attachModel, AttachedFileForm.IMAGE, comment)
                return
            }
        }
        // Non-images and images that could not be processed are sent as plain files
        sendFileAttachment(context, sendible.uri, comment)
    }

    private suspend fun sendFileAttachment(
        context: Context,
        uri: Uri,
        comment: String
    ) {
        val fileName = FileUtils.getFileName(context, uri)
        val fileSize = FileUtils.getFileSize(context, uri)
        val attachModel = AttachmentModel(uri, fileName, fileSize)
        sendAttachment(attachModel, AttachedFileForm.FILE, comment)
    }

    fun clearAttachedImage(context: Context) {
        (attachmentModel)?.let { model ->
            try {
                // Deletes the file behind the attached uri. Any failure is only logged, and the
                // input state is reset either way.
                val file = FileUtils.getFile(context, model.uri)
                if (file != null) {
                    if (file.exists()) {
                        file.delete()
                    }
                }
            } catch (e: Exception) {
                LogUtils.e(TAG, e)
            } finally {
                resetInputState()
            }

        }
    }

}
