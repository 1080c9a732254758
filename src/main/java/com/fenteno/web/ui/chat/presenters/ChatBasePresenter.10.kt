package com.fenteno.web.ui.chat.presenters

import android.content.Context
import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.data.sip.ActiveCallInfo
import com.fenteno.web.pictureviewer.PictureViewer
import com.fenteno.web.services.downloadfile.DownloadFileService
import com.fenteno.web.services.downloadfile.UploadFileService
import com.fenteno.web.ui.base.presenters.XmppPresenter
import com.fenteno.web.ui.chat.interfaces.IDownloadableMessage
import com.fenteno.web.ui.chat.interfaces.IEditableMessage
import com.fenteno.web.ui.chat.interfaces.IUploadableMessage
import com.fenteno.web.ui.chat.models.AttachmentModel
import com.fenteno.web.ui.chat.models.ChatMessagesStorage
import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.models.messages.FileMessageModel
import com.fenteno.web.ui.chat.models.messages.TextMessageModel
import com.fenteno.web.ui.chat.models.sharing.FileSharingModel
import com.fenteno.web.ui.chat.models.sharing.TextSharingModel
import com.fenteno.web.ui.chat.views.ChatBaseView
import com.fenteno.web.ui.tickets.history.models.TicketHistoryMessageModel
import com.fenteno.web.utilities.files.FileUtils
import com.fenteno.web.utils.Utils
import java.io.FileNotFoundException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds the composer state shared by chat screens: the edited message ID, quote text and author,
 * and the pending attachment. Messages are looked up by ID in chatMessagesStorage.
 */
abstract class ChatBasePresenter<T : ChatBaseView, M : BaseChatModel> (
    private val chatMessagesStorage: ChatMessagesStorage
) : XmppPresenter<T>(), ActiveCallInfo.OnChangeListener,
    DownloadFileService.DownloadListener, UploadFileService.UploadListener {

    private var editedMessageID: String ? = null
    private var quotedMessageText: String? = null
    private var quoteAuthorID: String? = null

    private var isMessagesSearchState = false
    private var attachmentModel: AttachmentModel? = null

    fun resetInputState(){
        quotedMessageText = null
        quoteAuthorID = null
        editedMessageID = null
        attachmentModel = null
        viewState.onSetInputDefaultState()
    }

    fun editMessage(messageID: String){
        // Quote and attachment are cleared before the lookup, so edit mode never carries them,
        // even when the lookup then fails.
        quotedMessageText = null
        quoteAuthorID = null
        attachmentModel = null
        val editedMessage = chatMessagesStorage.get(messageID)
        if(editedMessage == null || editedMessage !is IEditableMessage) return
        editedMessageID = messageID
        // Editable types other than these set editedMessageID but get no edit view.
        when(editedMessage){
            is TextMessageModel, is TicketHistoryMessageModel -> {
                // The edit text is shown from the callback, so search state is turned off first.
                if(isMessagesSearchState){
                    changeMessagesSearchState(false){
                        viewState.onTextMessageEdit((editedMessage as IEditableMessage).getEditableTextToDisplay())
                    }
                }
                else{
                    viewState.onTextMessageEdit((editedMessage as IEditableMessage).getEditableTextToDisplay())
                }
            }
            is FileMessageModel -> {
                if(isMessagesSearchState){
                    changeMessagesSearchState(false){
                        viewState.onFileMessageEdit(
                            (editedMessage as IEditableMessage).getEditableTextToDisplay(),
                            (editedMessage as FileMessageModel).getFileName(),
                            (editedMessage as FileMessageModel).getFilePreview()
                        )
                    }
                }
                else{
                    viewState.onFileMessageEdit(
                        (editedMessage as IEditableMessage).getEditableTextToDisplay(),
                        (editedMessage as FileMessageModel).getFileName(),
                        (editedMessage as FileMessageModel).getFilePreview()
                    )
                }
            }
        }
    }


    fun provideFileClick(context: Context, id: String){
        val message = chatMessagesStorage.get(id) ?: return
        // Upload states are checked before download states. Clicking an uploading message deletes
        // it, and clicking a failed upload schedules it again. Only other messages reach the
        // download branch.
        if (message is IUploadableMessage){
            if(message.isUploadingInProgress()) {
                deleteUploadingFile(message)
                return
            }
            if(message.isUploadingFailed()){
                scheduleFileToUpload(message)
                return
            }
        }
        if (message is IDownloadableMessage) {
            // Branch order matters: an openable file is opened even if it could be downloaded
            // again. Cancel applies only when neither of the first two holds. If no branch
            // matches, the click does nothing.
            when {
                message.canBeOpened() -> provideOpenDownloadable(context, message)
                message.canBeDownloaded() -> provideStartFileDownload(message)
                message.isDownloadingInProgress() -> provideCancelFileDownload(message)
            }
        }
    }

    fun providePicturePreviewClick(
        context: Context,
        messageID: String,
        sharedView: PictureViewer.SharedView, viewMargin: Float) {
        val message = chatMessagesStorage.get(messageID) as? FileMessageModel ?: return
        // Missing files and GIFs are handled as regular file clicks instead of the picture viewer
        if(!message.getFileExists() ||
            FileUtils.splitFileName(message.getFileName()).second == ".gif" ) {
            provideFileClick(context, messageID)
            return
        }
        providePicturePreviewOpen(context, message, sharedView, viewMargin)

    }

    private fun providePicturePreviewOpen(
        context: Context,
        message: FileMessageModel,
        sharedView: PictureViewer.SharedView,
        viewMargin: Float
    ) = launch {
        try {
            // Decoding runs on the background dispatcher; the view call runs back on the launch
            // context.
            val bitmapAndUri = withContext(getBgDispatcher()) {
                return@withContext loadPicturePreview(message, context)
            }
            viewState.onOpenPicture(
                message.getFileName(),
                message.getMessageTime().toString("dd.MM.yyyy") + ", " + message.getAuthor().getName(),
                bitmapAndUri.first,
                bitmapAndUri.second, message.getFileCommentPart()?.getText()?.toString() ?: "", sharedView, viewMargin
            )
        } catch (ex: FileNotFoundException){
            viewState.showSnackMessage(Utils.getString(R.string.error_file_not_found))
            updateMessageInChatItemsMap(message.setNotDownloaded())
            showChatItems()
        }
        catch (ex: Exception){
            viewState.showSnackMessage(Utils.getString(R.string.error_picture_load))
        }
    }

    private fun provideStartFileDownload(message: IDownloadableMessage) = launch(getExceptionHandler()) {
        onBackground {
            startFileDownloadInBackground(message)
        }
        // Redrawn only after the background step returns, so the list shows the new download
        // state.
        showChatItems()
    }


    private fun provideCancelFileDownload(message: IDownloadableMessage) = launch(getExceptionHandler()) {
        onBackground {
            cancelFileDownloadInBackground(message)
        }
        showChatItems()
    }


    suspend fun processFileSharing (fileSharingModel: FileSharingModel){
        // No files means nothing is attached. One file is attached on its own, and several go
        // through the background shared-files path.
        if (fileSharingModel.getFiles().isEmpty()) return
        val context = BaseApp.component.getContext()
        if(fileSharingModel.getFiles().size == 1) {
            val info = fileSharingModel.getFiles().first()
            val type = FileUtils.getMimeType(context, info.getUri()) ?: "*/*"
            if (!type.startsWith("image") || !info.getWithPreview()) {
                this.attachFile(info.getUri(), info.getDisplayName(), info.getSize())
                return
            }
            attachImage(context, "", info.getUri(), false)
            return
        }
        sendFileSharingAttachment(context, fileSharingModel)
    }

    private suspend fun sendFileSharingAttachment(context: Context, fileSharingModel: FileSharingModel){
        withContext(getBgDispatcher()){
           attachSharedFilesInBackground(fileSharingModel, context)
        }
        showChatItemsWithAnchorToBottom(true)
    }

    fun processTextSharing(textSharingModel: TextSharingModel){
        attachmentModel = null
        editedMessageID = null
        // The stored quote frames the shared text between lines of twenty '=' characters, while
        // setQuotedMessage gets the raw text. There is no author, so the author ID stays null.
        quotedMessageText = "====================\n${textSharingModel.getText()}\n===================="
        quoteAuthorID = null
        setQuotedMessage(null,null, textSharingModel.getText(), true)
    }
}
