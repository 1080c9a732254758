package com.fenteno.web.ui.chat.presenters

import android.content.Context
import android.content.Intent
import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.data.sip.ActiveCallInfo
import com.fenteno.web.pictureviewer.PictureViewer
import com.fenteno.web.services.analytics.ActionEvent
import com.fenteno.web.services.analytics.AnalyticsManager
import com.fenteno.web.services.downloadfile.DownloadFileService
import com.fenteno.web.services.downloadfile.UploadFileService
import com.fenteno.web.ui.base.presenters.XmppPresenter
import com.fenteno.web.ui.call.services.CallController
import com.fenteno.web.ui.chat.interfaces.ICopyableMessage
import com.fenteno.web.ui.chat.models.AttachmentModel
import com.fenteno.web.ui.chat.models.ChatMessagesStorage
import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.views.ChatBaseView
import com.fenteno.web.utils.Utils
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * This is the base presenter for chat screens. It handles avatar preview, menu actions, and quote
 * state.
 */
abstract class ChatBasePresenter<T : ChatBaseView, M : BaseChatModel> protected constructor() :
    XmppPresenter<T>(),
    ActiveCallInfo.OnChangeListener,
    DownloadFileService.DownloadListener,
    UploadFileService.UploadListener {

    companion object {
        private const val EMPTY_CAPTION = ""
    }

    val chatMessagesStorage: ChatMessagesStorage = ChatMessagesStorage()

    private var attachmentModel: AttachmentModel? = null
    private var editedMessageID: String? = null
    private var quoteAuthorID: String? = null
    private var quotedMessageText: String? = null
    private var isMessagesSearchState: Boolean = false

    fun provideAvatarClick(context: Context, sharedView: PictureViewer.SharedView, cornerRadius: Float) = launch {
        try {
            val model = getChatViewModel().await()
            val avatarOriginalURL = model.avatarOriginal

            if (avatarOriginalURL.isNotEmpty()) {
                viewState.onShowAvatarProgress(true)
                val picture = withContext(bgDispatcher) {
                    // submit().get() blocks until the bitmap is loaded, so it runs on
                    // bgDispatcher. A load failure reaches the catch below and shows a snack
                    // message.
                    Glide.with(context.applicationContext).asBitmap().load(avatarOriginalURL).submit().get()
                }
                // Preview geometry is only used when both coordinates are present
                val avatarWidth = if (model.avatarSmallSize.size == 2) model.avatarSmallSize[0] else null
                val avatarHeight = if (model.avatarSmallSize.size == 2) model.avatarSmallSize[1] else null
                val avatarLeft = if (model.avatarSmallLeftTop.size == 2) model.avatarSmallLeftTop[0] else null
                val avatarTop = if (model.avatarSmallLeftTop.size == 2) model.avatarSmallLeftTop[1] else null
                viewState.onOpenAvatar(
                    model.toolbarModel.title, model.avatarPreviewSubtitle, picture!!, avatarWidth,
                    avatarHeight, avatarLeft, avatarTop,
                    null, EMPTY_CAPTION, sharedView, cornerRadius
                )
            }
        } catch (ex: Exception) {
            viewState.showSnackMessage(Utils.getString(R.string.error_picture_load))
        } finally {
            // Runs on every path, including an empty avatar URL or a failed load, so the progress
            // indicator never stays visible.
            viewState.onShowAvatarProgress(false)
        }
    }

    fun handleOptionMenuClick(itemResId: Int) {
        when (itemResId) {
            R.id.menu_chat_search_messages -> changeMessagesSearchState(true)
            // A new call starts only when no call is running. Otherwise the menu item does
            // nothing.
            R.id.menu_chat_call -> if (!CallController.isRunning()) startCall(false)
            R.id.menu_chat_video_call -> if (!CallController.isRunning()) startCall(true)
            R.id.menu_chat_go_to_call -> openCallScreen()
            R.id.menu_chat_finish_call -> {
                val context = BaseApp.component.context
                context.sendBroadcast(Intent(CallController.getCallActionIntent(context, CallController.ActionType.finish)))
            }
            R.id.menu_chat_information -> openInformationScreen()
        }
    }

    fun handleMessageLongClick(messageID: String, show: Boolean) = launch {
        try {
            // An ID that is not in chatMessagesStorage is ignored. Errors from building the menu
            // go to handleError.
            chatMessagesStorage.get(messageID)?.run {
                val longTapMessageMenuList = createMessageMenuList(this)
                // The last long-tapped message is recorded only when a menu will actually be shown
                // for it.
                if (longTapMessageMenuList.isNotEmpty()) {
                    setLastLongTappedMessage(messageID)
                    viewState.onMessageMenuInitialized(messageID, longTapMessageMenuList, show)
                }
            }
        } catch (ex: Exception) {
            handleError(ex)
        }
    }

    fun handleMessageClick(messageID: String) = launch(exceptionHandler) {
        provideMessageClick(messageID)
    }

    fun copyMessageText(messageID: String) {
        chatMessagesStorage.get(messageID)?.run {
            (this as? ICopyableMessage)?.also { message -> viewState.copyToClipboard(message.getCopyText()) }
        }
    }


    fun copyLink(link: String) {
        viewState.copyToClipboard(link)
    }

    fun quoteMessage(messageID: String) {
        // Quoting clears any pending attachment and edit, so only the quote is carried into the
        // composer.
        attachmentModel = null
        editedMessageID = null

        chatMessagesStorage.get(messageID)?.run {
            quotedMessageText = getQuoteTextToSend()
            quoteAuthorID = author.id

            if (isMessagesSearchState) {
                // While message search is shown, search is left first and the quote is set only in
                // the callback that runs after that change.
                changeMessagesSearchState(false) {
                    setQuotedMessage(author.id, getQuoteAuthorName(), getQuoteTextToDisplay(), false)
                }
            } else {
                setQuotedMessage(author.id, getQuoteAuthorName(), getQuoteTextToDisplay(), true)
            }

            AnalyticsManager.logActionEvent(ActionEvent.MESSAGE_QUOTE)
        }
    }
}
