package com.fenteno.web.ui.chat.presenters

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.data.enums.MessageState
import com.fenteno.web.data.sip.ActiveCallInfo
import com.fenteno.web.data.xmpp.IntentFabric
import com.fenteno.web.domain.exceptions.MessageDeletedException
import com.fenteno.web.services.downloadfile.DownloadFileService
import com.fenteno.web.services.downloadfile.UploadFileService
import com.fenteno.web.ui.base.presenters.XmppPresenter
import com.fenteno.web.ui.chat.interfaces.ICopyableMessage
import com.fenteno.web.ui.chat.interfaces.IDownloadableMessage
import com.fenteno.web.ui.chat.interfaces.IEditableMessage
import com.fenteno.web.ui.chat.interfaces.IForwardableMessage
import com.fenteno.web.ui.chat.interfaces.IUploadableMessage
import com.fenteno.web.ui.chat.models.BottomSheetMenuItem
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.chat.models.ChatMessagesStorage
import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.models.messages.BaseMessageModel
import com.fenteno.web.ui.chat.models.messages.TextMessageModel
import com.fenteno.web.ui.chat.views.ChatBaseView
import com.fenteno.web.utilities.files.FileUtils
import java.io.FileNotFoundException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class ChatBasePresenter<T : ChatBaseView, M : BaseChatModel>(
        private val initialModel: ChatInitialModel,
        val chatMessagesStorage: ChatMessagesStorage)
    : XmppPresenter<T>(), ActiveCallInfo.OnChangeListener, DownloadFileService.DownloadListener, UploadFileService.UploadListener {

    private var isMessagesSearchState = false

    protected fun eventUpdateMessage(messageID: String): Job = launch {
        try {
            updateOneMessageAndShow(messageID)
        } catch (e: Exception) {
            handleError(e)
        }
    }

    protected fun eventCurrentUserPresence(): Job = launch {
        try {
            // The deferred is stored before awaiting, so other code can reach the model while it
            // is still loading.
            chatViewModel = createChatViewModelAsync()

            val chatModel = chatViewModel.await()
            setToolbar(chatModel)
            updateUI(chatModel)
        } catch (e: Exception) {
            handleError(e)
        }
    }

    /**
     * Runs the storage and adapter updates off the main thread. Scrolling and marking as read
     * happen only after they finish, so both see the new message.
     */
    private fun handleIncomingMessage(messageID: String): Job = launch(exceptionHandler) {
        onBackground {
            // The listener status is updated only while the chat is opened.
            if (isChatOpened()) {
                getInteractor().updateMessageListenerStatus(initialModel.chatObjectID, true)
            }

            var position = -1
            // A known ID is a change to a row already shown. An unknown ID is loaded and inserted.
            // If loading returns null, position stays -1 and nothing is notified.
            var item: BaseMessageModel? = getChatItem(messageID)
            if (item == null) {
                item = getInteractor().loadNewMessage(messageID)
                item?.let {
                    // The index returned by add is where the message sits in sort order, and it is
                    // used as the adapter position.
                    position = chatMessagesStorage.add(it)

                    // Notify about item insertion
                    viewState.onNotifyItemInserted(position)
                }
            } else {
                position = chatMessagesStorage.indexOf(messageID)

                // Notify about item change
                viewState.onNotifyItemChanged(position)
            }

            // Notify about the case when the first item shifts to a new position
            if (position == 0) {
                // An insert or change at 0 moves the old first row to 1, so that row is redrawn as
                // well.
                viewState.onNotifyItemChanged(1)
            }
        }

        showChatItemsWithAnchorToBottom(false)
        markChatAsRead(chatMessagesStorage)
    }

    protected fun showMessageEnterField(isVisible: Boolean) {
        // While in search state, requests to show or hide the input field are ignored.
        if (!isMessagesSearchState) {
            viewState.onShowMessageEnterField(isVisible)
        }
    }

    protected open suspend fun getLastReadMessageID(): String?
            = getInteractor().getLastReadMessageID(initialModel.chatObjectID)


    protected open suspend fun removeMessageFromCache(messageID: String) {
        getInteractor().removeMessageFromCache(messageID)

        // Sent after the cache removal, so receivers never see the message still cached.
        LocalBroadcastManager.getInstance(BaseApp.component.context).sendBroadcast(
                IntentFabric.messageDeletedFromCache(
                        initialModel.chatContactType,
                        initialModel.chatObjectID,
                        messageID))
    }

    /**
     * Thrown when the URI resolves to no file, or to a file that does not exist.
     */
    @Throws(FileNotFoundException::class)
    protected fun openFile(context: Context, fileUri: Uri) {
        val file = FileUtils.getFile(context, fileUri)
        if (file == null || !file.exists()) {
            throw FileNotFoundException()
        }

        // The authority must match the FileProvider declared for the app, or getUriForFile throws.
        val uriForFile: Uri = FileProvider.getUriForFile(
                context, "com.fenteno.web.fileprovider", file
        )
        // An unknown MIME type is passed on as an empty string, not null.
        viewState.onOpenFile(uriForFile, FileUtils.getMimeType(context, uriForFile) ?: "")
    }

    /**
     * Items are added in display order. The about item is always present, and delete items come
     * last.
     */
    open suspend fun createMessageMenuList(model: BaseMessageModel): List<BottomSheetMenuItem> {
        // A deleted message has no menu, so callers must handle MessageDeletedException.
        if (model.state == MessageState.DELETED) {
            throw MessageDeletedException(
                    "Failed to create menu for message ${model::class.java.simpleName} with id ${model.messageID}")
        }

        val menuList = ArrayList<BottomSheetMenuItem>()
        if (model.canBeQuoted() && isChatOpened()) {
            menuList.add(BottomSheetMenuItem(
                    R.id.btn_chat_message_menu_quote,
                    R.drawable.ic_vector_chat_reply,
                    R.string.activity_chat_message_menu_quote))
        }

        if (model is ICopyableMessage) {
            val model = model as ICopyableMessage
            if (model.copyText.isNotEmpty()) {
                menuList.add(BottomSheetMenuItem(
                        R.id.btn_chat_message_menu_copy,
                        R.drawable.ic_vector_message_menu_copy,
                        R.string.activity_chat_message_menu_copy))
            }
        }


        if (model is IForwardableMessage) {
            val forwardModel = model as IForwardableMessage
            if (model.canBeForwarded()) {
                menuList.add(BottomSheetMenuItem(
                        R.id.btn_chat_message_menu_forward,
                        R.drawable.ic_vector_message_menu_forward,
                        forwardModel.forwardMenuTextResource))
            }
        }


        if (model is IEditableMessage) {
            if (isChatOpened() && model.canBeEdited()) {
                menuList.add(BottomSheetMenuItem(
                        R.id.btn_chat_message_menu_edit,
                        R.drawable.ic_vector_message_menu_edit,
                        R.string.activity_chat_message_menu_edit))
            }
        }


        if (model is IUploadableMessage) {
            val uploadModel = model as IUploadableMessage
            // Cancel is offered for failed uploads too, not only ones in progress.
            if (uploadModel.isUploadingInProgress || uploadModel.isUploadingFailed) {
                menuList.add(BottomSheetMenuItem(
                        R.id.btn_chat_message_menu_file_cancel_upload,
                        R.drawable.ic_vector_message_menu_cancel,
                        R.string.activity_chat_message_menu_cancel_uploading_file))
            }
        }

        if (model is IDownloadableMessage) {
            val downloadModel = model as IDownloadableMessage
            // Only one file action is offered, checked in this order: open, cancel download,
            // download. All three share btn_chat_message_menu_file_action, so its handler has to
            // look at the message state to tell them apart.
            if (downloadModel.canBeOpened()) {
                menuList.add(BottomSheetMenuItem(
                        R.id.btn_chat_message_menu_file_action,
                        downloadModel.actionFileMenuDrawableResource,
                        downloadModel.actionFileMenuTextResource))

                menuList.add(BottomSheetMenuItem(
                        R.id.btn_chat_message_menu_file_share,
                        R.drawable.ic_vector_message_menu_share,
                        R.string.activity_chat_message_menu_file_share))

                menuList.add(BottomSheetMenuItem(
                        R.id.btn_chat_message_menu_file_save_to_external_storage,
                        downloadModel.externalStorageType.saveIcon,
                        downloadModel.externalStorageType.saveBtnText))
            } else if (downloadModel.isDownloadingInProgress) {
                menuList.add(BottomSheetMenuItem(
                        R.id.btn_chat_message_menu_file_action,
                        R.drawable.ic_vector_message_menu_cancel,
                        R.string.activity_chat_message_menu_cancel_downloading_file))
            } else if (downloadModel.canBeDownloaded()) {
                menuList.add(BottomSheetMenuItem(
                        R.id.btn_chat_message_menu_file_action,
                        R.drawable.ic_vector_menu_download_file,
                        R.string.activity_chat_message_menu_download_file))
            }
        }

        menuList.add(BottomSheetMenuItem(
                R.id.btn_chat_message_menu_about,
                R.drawable.ic_vector_message_menu_about,
                model.aboutMenuTextResource))

        if (model is IEditableMessage) {
            val editModel = model as IEditableMessage
            // Besides being editable and deletable, only TextMessageModel messages get this delete
            // item.
            if (isChatOpened() && editModel.canBeDeleted() && model is TextMessageModel) {
                menuList.add(BottomSheetMenuItem(
                        R.id.btn_chat_message_menu_delete,
                        R.drawable.ic_vector_menu_delete,
                        R.string.activity_chat_message_menu_delete,
                        R.color.icon_menu_delete))
            }
        }

        if (model is IDownloadableMessage) {
            // File delete is offered only for messages that are both downloadable and uploadable.
            if (model is IUploadableMessage) {
                val uploadModel = model as IUploadableMessage
                if (uploadModel.canBeDeleted() && isChatOpened()) {
                    menuList.add(BottomSheetMenuItem(
                            R.id.btn_chat_message_menu_file_delete,
                            R.drawable.ic_vector_menu_delete,
                            R.string.activity_chat_message_menu_delete_file,
                            R.color.icon_menu_delete))
                }
            }
        }

        return menuList
    }

    /**
     * Does nothing by default. Subclasses override it to react to a click.
     */
    open suspend fun provideMessageClick(messageID: String) {}

    protected fun isChatEmpty() = chatMessagesStorage.isEmpty()
    protected fun clearChat() = chatMessagesStorage.clear()
    protected fun getSortedChatItems() = chatMessagesStorage.getSortedMessages()
    protected fun getChatItem(messageID: String) = chatMessagesStorage.get(messageID)

}
