package com.fenteno.web.ui.chat.presenters

import android.content.Context
import android.content.Intent
import com.fenteno.web.data.enums.ConnectionState
import com.fenteno.web.data.repositories.messages.ChatPagingInfo
import com.fenteno.web.data.sip.ActiveCallInfo
import com.fenteno.web.services.downloadfile.DownloadFileService
import com.fenteno.web.services.downloadfile.UploadFileService
import com.fenteno.web.ui.base.presenters.XmppPresenter
import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.views.ChatBaseView
import com.fenteno.web.utilities.logs.LogUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.joda.time.DateTime

abstract class ChatBasePresenter<T : ChatBaseView, M : BaseChatModel> : XmppPresenter<T>(),
        ActiveCallInfo.OnChangeListener, DownloadFileService.DownloadListener, UploadFileService.UploadListener {

    override fun onConnectionChanged(connectionState: ConnectionState) = launch(exceptionHandler) {
        if (isAttached()) {
            val chatModel = when (connectionState) {
                ConnectionState.CONNECTED -> {
                    // On CONNECTED a fresh chat model is built and stored before awaiting it;
                    // every other state reuses the model already held.
                    setChatViewModel(createChatViewModelAsync())
                    val model = getChatViewModel().await()
                    onConnectionEstablished(model)
                    model
                }
                else -> getChatViewModel().await()
            }
            setToolbar(chatModel)
            updateUI(chatModel)

            // Re-applies the long-tap selection after the UI is rebuilt, so the message actions
            // stay on the same message after a reconnect.
            lastLongTappedMessage?.let { handleMessageLongClick(it, false) }
        }


        // CONNECTING clears the paging anchors and the newest-loaded flag, so the next history
        // load starts from scratch instead of from stale IDs.
        if (connectionState == ConnectionState.CONNECTING) {
            isNewestMessageLoaded = false
            setOldestLoadedMessageID(null)
            setNewestLoadedMessageID(null)
        }

        if (connectionState == ConnectionState.REFRESHING) {
            LogUtils.i(TAG, "Connection state is refreshing, start update chat")
            val chatPagingResult = onBackground { loadChatHistoryResult() }
            showChatItemsWithAnchorToBottom(false)
            viewState.onPagingEnabledChanged(true)
            // Only Around and Previous paging results are expected here; any other kind throws.
            when (val pagingInfo = chatPagingResult.pagingInfo) {
                is ChatPagingInfo.Around -> {
                    setMoreOldMessagesExist(!pagingInfo.isPrevEnd)
                    setMoreNewMessagesExist(!pagingInfo.isNextEnd)
                }
                is ChatPagingInfo.Previous -> {
                    setMoreOldMessagesExist(!pagingInfo.isEnd)
                    // A Previous page is loaded backwards from the newest message, so nothing
                    // newer can exist.
                    setMoreNewMessagesExist(false)
                }
                else -> throw IllegalStateException("Unknown paging info")
            }
        }
        // The chat is marked as read only when the connection is up and a view is attached.
        if (connectionState == ConnectionState.CONNECTED && isAttached())
            markChatAsRead(chatMessagesStorage)

        messageSearchController?.run {
            handleConnectionState(connectionState)
        }
    }

    protected fun eventUpdateMessages(messageIDs: Collection<String>) = launch {
        try {
            updateMessagesAndShow(messageIDs)
        } catch (e: Exception) {
            handleError(e)
        }
    }


    protected fun handleOneMessageUpdateEvent(messageID: String) = launch(exceptionHandler) {
        updateOneMessageAndShow(messageID, false)
    }


    private fun handleMessagesIsReadEvent(readTimeMilliseconds: Long) = launch(exceptionHandler) {
        processMessagesIsRead(readTimeMilliseconds)
    }

    private fun eventCurrentAgentUpdate(agentId: String) = launch {
        processCurrentAgentUpdate(agentId)
    }

    private fun handleRemoveMessagesEvent(messageIDs: List<String>) = launch(exceptionHandler) {
        // Messages are removed from storage off the main thread before the list is redrawn.
        onBackground { chatMessagesStorage.removeMessages(messageIDs) }
        showChatItems()
    }

    protected open fun setQuotedMessage(messageID: String?, authorName: String?, quoteMessage: CharSequence, isEditMode: Boolean) {
        viewState.onSetQuotedMessage(authorName, quoteMessage, isEditMode)
    }

    protected open fun handleIncomingEvent(context: Context, intent: Intent) {
        when (intent.action) {
            "xmpp.action.presence.user" -> eventCurrentUserPresence()
            "xmpp.action.chat.remove.messages" -> {
                val jid = intent.getStringExtra("key_entity_id")
                // Broadcasts for other chats are ignored; only events whose entity ID matches this
                // chat are handled.
                if (jid != initialModel.chatObjectID) return
                val removeMessagesIds = intent.getStringArrayExtra("key_chat_messages_list_ids") ?: return
                handleRemoveMessagesEvent(removeMessagesIds.toList())
            }
            "xmpp.action.message.file.expire", "xmpp.action.chat.update.message" -> {
                val jid = intent.getStringExtra("key_entity_id")
                if (jid != initialModel.chatObjectID) return

                val messageID = intent.getStringExtra("key_chat_message_id") ?: return
                // Expired files and edited messages share the ID checks but go through different
                // update paths.
                if (intent.action == "xmpp.action.message.file.expire") {
                    eventUpdateMessage(messageID)
                } else {
                    handleOneMessageUpdateEvent(messageID)
                }
            }
            "xmpp.action.chat.messages.read" -> {
                val jid = intent.getStringExtra("key_entity_id")
                if (jid != initialModel.chatObjectID) return
                // A missing read time comes back as 0, and only positive times are processed.
                val readTime = intent.getLongExtra("key_read_time", 0L)
                if(readTime > 0) {
                    handleMessagesIsReadEvent(readTime)
                }
            }
            "xmpp.action.chat.messages.sent" -> {
                val jid = intent.getStringExtra("key_entity_id")
                if (jid != initialModel.chatObjectID) return
                // A missing extra, or one that is not an array, ends handling with no update.
                val messagesIds = intent.getSerializableExtra("key_chat_messages_list_ids") as? Array<Pair<String, DateTime>> ?: return
                eventMessagesIsSent(messagesIds.toList())
            }
            "xmpp.action.message.agent.delete" -> {
                val agentId = intent.getStringExtra("key_agent_id")
                if (agentId == initialModel.chatObjectID) {
                    viewState.onNavigateBack()
                }
            }
            "xmpp.action.message.agent.update" -> {
                val agentId = intent.getStringExtra("key_agent_id") ?: return
                eventCurrentAgentUpdate(agentId)
            }

        }
    }

    private fun eventMessagesIsSent(messagesIds: Collection<Pair<String, DateTime>>) = launch {
        processMessagesIsSent(messagesIds)
    }

}
