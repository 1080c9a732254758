/*
 * Drives a screen showing one chat message's details and its comments. The init block injects
 * dependencies, starts loading the message model on a background dispatcher and subscribes to
 * upload updates. `attach` awaits that model, pushes title and parameters to the view, then fills
 * the comment map and shows the sorted list. While a view is attached, a broadcast receiver
 * listens for chat events; matching events either rebuild the message model and refresh its
 * parameters or add a single comment. Comment input switches between posting and editing through
 * `editableCommentID`.
 */
package com.fenteno.web.ui.messageinfo.presenters

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.fenteno.web.BaseApp
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.data.enums.ConnectionState
import com.fenteno.web.domain.interactors.messageinfo.IMessageInfoInteractor
import com.fenteno.web.services.analytics.ActionEvent
import com.fenteno.web.services.analytics.AnalyticsManager
import com.fenteno.web.services.downloadfile.UploadFileService
import com.fenteno.web.ui.base.presenters.XmppPresenter
import com.fenteno.web.ui.messageinfo.models.MessageInfoCommentModel
import com.fenteno.web.ui.messageinfo.models.MessageInfoModel
import com.fenteno.web.ui.messageinfo.models.MessageInfoModelFabric
import com.fenteno.web.ui.messageinfo.views.MessageInfoView
import com.fenteno.web.utils.Utils

import java.util.concurrent.ConcurrentHashMap

import javax.inject.Inject

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class MessageInfoPresenter(private val messageID: String,
                           private val chatContactType: ChatContactType,
                           private val chatObjectID: String) : XmppPresenter<MessageInfoView>(), UploadFileService.UploadListener {

    @Inject
    lateinit var interactor: IMessageInfoInteractor

    private val fabric = MessageInfoModelFabric()

    /**
     * Remembered so that `onConnectionChanged` can show this comment's menu again with the new
     * connection flag.
     */
    private var lastLongClickedCommentID: String? = null
    /**
     * Non-null only while a comment is being edited; it decides whether `handleSendComment` edits
     * or posts, and `clearCommentEdit` resets it.
     */
    private var editableCommentID: String? = null
    /**
     * Keyed by comment ID, so a comment received again replaces its earlier entry. It is written
     * from background work in `attach` and from the main flow in `handleCommentReceivedEvent`.
     */
    internal val comments = ConcurrentHashMap<String, MessageInfoCommentModel>()

    /**
     * Each reload replaces this with a new Deferred; readers always await whichever one is
     * current.
     */
    internal var messageInfoModelAsync: Deferred<MessageInfoModel>

    init {
        // Injection must come before the model load below, because that load reads the lateinit
        // `interactor`.
        BaseApp.component.inject(this)
        // Starting here lets loading begin before the first attach, which is why `firstAttach`
        // does nothing.
        messageInfoModelAsync = createMessageInfoModelAsync()
        // Paired with the unsubscribe in `onDestroy`.
        UploadFileService.subscribeToUploadUpdates(this)
    }

    /**
     * Property initializers run in declaration order, so this is built after the init block; it is
     * only read in `attachView`.
     */
    private val broadcastFilter = IntentFilter().apply {
        addAction("xmpp.action.comment.received")
        addAction("xmpp.action.chat.update.message")
        addAction("xmpp.action.connection_state")
        addAction("xmpp.action.received.support.line.treatment.quality")
        addAction("xmpp.action.provided.support.line.treatment.quality")
        addAction("xmpp.action.chat.messages.read")
    }

    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // An intent with no action, or with any required extra missing, returns without
            // handling.
            val action = intent.action ?: return
            when (action) {
                "xmpp.action.chat.update.message" -> handleUpdateMessageEvent(
                    intent.getStringExtra("key_entity_id") ?: return,
                    intent.getStringExtra("key_chat_message_id") ?: return
                )
                "xmpp.action.comment.received" -> handleCommentReceivedEvent(
                    intent.getStringExtra("key_chat_message_id") ?: return,
                    intent.getStringExtra("key_comment_id") ?: return
                )
                "xmpp.action.chat.messages.read" -> handleMessagesReadEvent(
                    intent.getStringExtra("key_entity_id") ?: return
                )
                "xmpp.action.received.support.line.treatment.quality",
                "xmpp.action.provided.support.line.treatment.quality" -> handleTreatmentQualityEventEvent(
                    intent.getStringExtra("key_chat_message_id") ?: return
                )
            }
        }
    }

    override fun attachView(view: MessageInfoView) {
        super.attachView(view)
        // The receiver is only live between attach and detach, so events sent while detached are
        // missed; `attach` rebuilds the model on reattach to catch up.
        registerReceiver(broadcastReceiver, broadcastFilter)
    }

    override fun detachView(view: MessageInfoView) {
        unregisterReceiver(broadcastReceiver)
        super.detachView(view)
    }

    override suspend fun firstAttach() {
        // assign in init block
    }

    override suspend fun attach() {
        // On a reattach the model is rebuilt so that changes made while detached show up.
        if (!firstAttach) {
            messageInfoModelAsync = createMessageInfoModelAsync()
        }

        val messageInfoModel = messageInfoModelAsync.await()
        viewState.setTitle(messageInfoModel.title)
        viewState.setMessageInfo(messageInfoModel.parameters)
        viewState.showCommentsContainer(messageInfoModel.hasComments)
        viewState.resumePostponedTransition()

        // Without comments, the map is left untouched and `setComments` is never called.
        if (!messageInfoModel.hasComments) return

        onBackground {
            // Clearing before refilling drops comments that disappeared since the last load.
            comments.clear()

            val userID = interactor.getCurrentUserID()
            interactor.getCommentsForMessage(messageID).forEach {
                comments[it.commentID] = MessageInfoCommentModel(it, userID)
            }
        }

        // Uses the comment model's own comparison order.
        viewState.setComments(comments.values.sorted())
    }

    override fun onDestroy() {
        UploadFileService.unsubscribeFromUploadUpdates(this)
        super.onDestroy()
    }

    /**
     * Shows the menu again for the last long-clicked comment, passing false where a long click
     * passes true, with the current connected flag. The subtitle is updated whether or not a menu
     * was open.
     */
    override fun onConnectionChanged(connectionState: ConnectionState) = launch(exceptionHandler) {
        lastLongClickedCommentID?.let { commentID ->
            comments[commentID]?.let {
                viewState.showCommentMenu(
                        it.id,
                        it.isOwn,
                        false,
                        connectionState == ConnectionState.CONNECTED
                )
            }
        }
        viewState.setSubtitle(Utils.getString(connectionState.text))
    }

    fun handleSendComment(text: String) {
        // Whitespace-only input such as "  " trims to "" and is ignored.
        val editedText = text.trim()
        if (editedText.isEmpty()) return

        // Saves the comment being edited, otherwise posts a new one
        if (editableCommentID == null || sendEditedComment(editableCommentID!!, editedText) == null) {
            sendNewComment(editedText)
        }
    }

    /**
     * Awaits the model in the background, because the message ID and type sent come from it. On
     * success the input is cleared and the list scrolls to the newest comment. On failure the text
     * is put back into the input and the error goes to `handleError`.
     */
    private fun sendNewComment(text: String) = launch {
        try {
            onBackground {
                val messageInfo = messageInfoModelAsync.await()
                interactor.sendComment(chatObjectID, messageInfo.id, messageInfo.messageType, chatContactType, text)
            }

            AnalyticsManager.logActionEvent(ActionEvent.COMMENT_TO_MESSAGE_SEND)

            viewState.setInputText("")
            viewState.scrollCommentsToNewest()
        } catch (e: Exception) {
            viewState.setInputText(text)
            handleError(e)
        }
    }

    private fun sendEditedComment(editableCommentID: String, editedText: String) = launch {
        try {
            // Unchanged text skips the send but still leaves edit mode. A comment missing from the
            // map compares as different, so it is sent.
            if (comments[editableCommentID]?.text != editedText) {
                onBackground {
                    val messageInfo = messageInfoModelAsync.await()
                    interactor.sendEditedComment(chatObjectID, messageInfo.id, messageInfo.messageType, chatContactType, editableCommentID, editedText)
                }
            }

            clearCommentEdit()
        } catch (e: Exception) {
            // The edited text is restored so the user can retry, and edit mode is kept.
            viewState.setInputText(editedText)
            handleError(e)
        }
    }

    fun handleCopyComment(commentID: String) {
        comments[commentID]?.let { viewState.copyToClipboard(it.text) }
    }

    /**
     * An unknown comment ID is ignored and edit mode is not entered.
     */
    fun handleCommentEdit(commentID: String) {
        comments[commentID]?.let {
            editableCommentID = commentID
            viewState.showEditable(it.getTextForEdit())
        }
    }

    fun handleEditCancel() {
        clearCommentEdit()
    }

    private fun clearCommentEdit() {
        editableCommentID = null
        viewState.clearInputState()
        viewState.setInputText("")
    }

    /**
     * An unknown comment ID shows no menu and leaves the remembered ID unchanged.
     */
    fun handleCommentLongClick(commentID: String) {
        comments[commentID]?.let {
            lastLongClickedCommentID = commentID
            viewState.showCommentMenu(
                    commentID,
                    it.isOwn,
                    true,
                    connectionState == ConnectionState.CONNECTED
            )
        }
    }

    /**
     * Runs on `bgDispatcher` with `exceptionHandler` and builds the view model from the stored
     * message through `fabric`.
     */
    internal fun createMessageInfoModelAsync() = async(bgDispatcher + exceptionHandler) {
        fabric.create(interactor.getMessage(messageID, chatContactType), chatContactType)
    }

    private fun handleCommentReceivedEvent(chatMessageID: String, commentID: String) = launch(exceptionHandler) {
        // Comments belonging to other messages are ignored.
        if (chatMessageID != messageID)
            return@launch

        val comment = onBackground {
            MessageInfoCommentModel(
                    interactor.getComment(commentID),
                    interactor.getCurrentUserID()
            )
        }

        // Replaces any entry with the same ID, then re-sends the whole sorted list.
        comments[commentID] = comment
        viewState.setComments(comments.values.sorted())
        viewState.scrollCommentsToNewest()
    }

    private fun handleTreatmentQualityEventEvent(chatMessageID: String) = launch(exceptionHandler) {
        if (chatMessageID != messageID) return@launch

        // Only the parameters are refreshed; the title and comments stay as they were.
        messageInfoModelAsync = createMessageInfoModelAsync()
        viewState.setMessageInfo(messageInfoModelAsync.await().parameters)
    }

    private fun handleUpdateMessageEvent(entityID: String, updatedMessageID: String) = launch(exceptionHandler) {
        // Both the chat and the message must match; an update to another message in the same chat
        // is ignored.
        if (entityID != chatObjectID || updatedMessageID != messageID) return@launch

        messageInfoModelAsync = createMessageInfoModelAsync()
        viewState.setMessageInfo(messageInfoModelAsync.await().parameters)
    }

    private fun handleMessagesReadEvent(entityID: String) = launch(exceptionHandler) {
        // Any read event in this chat reloads the model, without checking which message was read.
        if (entityID != chatObjectID) return@launch

        messageInfoModelAsync = createMessageInfoModelAsync()
        viewState.setMessageInfo(messageInfoModelAsync.await().parameters)
    }

    override fun onUploadFinished(entityID: String, taskID: String, reason: UploadFileService.UploadFinishReason) = launch(exceptionHandler) {
        // An upload counts as this message's when its task ID equals `messageID`. The finish
        // reason is not checked, so every finish reason triggers the reload.
        if (entityID != chatObjectID || taskID != messageID) return@launch

        messageInfoModelAsync = createMessageInfoModelAsync()
        viewState.setMessageInfo(messageInfoModelAsync.await().parameters)
    }
}
