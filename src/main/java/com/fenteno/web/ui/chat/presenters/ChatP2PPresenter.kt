package com.fenteno.web.ui.chat.presenters

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.fenteno.web.R
import com.fenteno.web.data.enums.AttachedFileForm
import com.fenteno.web.data.enums.QueryDirection
import com.fenteno.web.domain.entities.LoadChatHistoryResult
import com.fenteno.web.domain.entities.enums.SortType
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.domain.entities.searchmessages.SearchResultEntity
import com.fenteno.web.domain.eventproviders.TypingEventsProvider
import com.fenteno.web.domain.interactors.chat.IP2PChatInteractor
import com.fenteno.web.services.analytics.ActionEvent
import com.fenteno.web.services.analytics.AnalyticsManager
import com.fenteno.web.ui.call.enums.CallDirection
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.views.ChatP2PView
import com.fenteno.web.utils.toServer
import kotlinx.coroutines.launch
import org.joda.time.DateTime

/**
 * Presenter for a one-to-one chat. Every data call is scoped to initialModel.chatObjectID, and it
 * also listens for agent broadcasts and typing updates about that same ID.
 */
abstract class ChatP2PPresenter<T : ChatP2PView, M : BaseChatModel>(initialModel: ChatInitialModel) : ChatBasePresenter<T, M>(initialModel), TypingEventsProvider.ICallback {

    abstract override val interactor: IP2PChatInteractor

    init {
        // These action strings must stay identical to the ones matched in handleIncomingEvent, or
        // those branches never fire.
        this.broadcastFilter.apply {
            addAction("xmpp.action.presence.agent")
            addAction("xmpp.action.message.agent.update")
            addAction("xmpp.action.message.agent.delete")
        }
        // This subscription registers the presenter as a typing callback. It must be matched by
        // the unsubscribe in onDestroy, which uses the same ID and callback.
        TypingEventsProvider.subscribeToP2PTypingUpdates(initialModel.chatObjectID, this)
    }

    /*

      Presenter Overrides

    */

    /**
     * Unsubscribes from typing updates of this chat
     * */
    override fun onDestroy() {
        // Typing updates are detached before the base teardown runs.
        TypingEventsProvider.unsubscribeFromP2PTypingUpdates(initialModel.chatObjectID, this)
        super.onDestroy()
    }

    /*

      ChatPresenter Overrides

  */

    /**
     * Отправляет на бек отметку о прочтении чата
     * */
    override suspend fun provideMarkChatAsRead(messageId: String, time: DateTime, direction: String) {
        // The read mark time is converted with toServer before it is sent.
        interactor.markChatAsRead(initialModel.chatObjectID, initialModel.chatContactType, messageId, time.toServer())
    }

    /**
     * Метод возвращает сообщения чата из кэша
     * @param from from what time produce data
     * */
    override fun refreshHistoryFromCache(from: DateTime): List<MessageEntity> =
            interactor.refreshHistory(initialModel.chatObjectID, from)

    /**
     * If you return null there will be loaded data from the server
     * @param count amount of messages
     * @param from time of first loaded message, for first firing pass current time
     * */
    override suspend fun getCachedMessagesFromTimeOrLast(count: Int, from: DateTime?): List<MessageEntity> =
            interactor.getCachedFromHistoryOrLast(initialModel.chatObjectID, count, from)

    /**
     * If you return null there will be loaded data from the server
     * @param count amount of messages
     * @param to time of last loaded message, for first firing pass current time
     * */
    override suspend fun getCachedMessagesAfterTime(count: Int, to: DateTime): List<MessageEntity> =
            interactor.getCachedAfterHistory(initialModel.chatObjectID, count, to)

    /**
     * @param count last messages number
     * */
    override suspend fun loadLastMessages(count: Int) = interactor.loadLastHistory(initialModel.chatObjectID, count)

    /**
     * @param time from what point delivery can happens, depends on [isInclusive]
     * @param direction direction for which data is travel
     * @param count range for backward and forward data from [time]
     * @param isInclusive is data consist in [count]
     * */
    override suspend fun loadMessages(time: DateTime?, direction: QueryDirection, count: Int, isInclusive: Boolean) =
            interactor.loadHistory(initialModel.chatObjectID, time, direction, count, isInclusive)

    /**
     * Метод обеспечивает поиск в чате
     *
     * @param pattern search request
     * @param from from which item
     * @param count items amount to load
     * @param orderBy sorting type
     *
     * @return full entity response from server
     * */
    override suspend fun searchChatMessages(pattern: String, orderBy: SortType, from: Int, count: Int) =
            interactor.searchChatMessages(initialModel.chatObjectID, pattern, orderBy, from, count)

    /**
     * Sending goes through the interactor in two steps. onLocalReceived gets the locally written
     * message, and onSendToRemote gets it once it has been sent to the server.
     */
    override suspend fun provideMessageSend(
            body: String,
            onLocalReceived: suspend (MessageEntity) -> Unit,
            onSendToRemote: suspend (MessageEntity) -> Unit) {
        interactor.writeAndSendTextMessage(body, initialModel.chatObjectID, onLocalReceived, onSendToRemote)
    }

    override suspend fun provideMessageEdit(messageID: String, newMessage: String) {
        interactor.editMessage(initialModel.chatObjectID, messageID, newMessage)
    }

    override suspend fun provideFileCommentEdit(messageID: String, newFileComment: String) {
        interactor.editFileComment(initialModel.chatObjectID, messageID, newFileComment)
    }

    override suspend fun provideMessageDelete(messageId: String) {
        interactor.deleteMessage(initialModel.chatObjectID, messageId)
    }

    override suspend fun provideSendFileMessage(
            messageID: String,
            filePath: Uri,
            filename: String,
            fileObjectSize: Long,
            attachmentType: AttachedFileForm,
            textMessage: String): MessageEntity =
            interactor.writeFileMessageAndScheduleUpload(messageID, initialModel.chatObjectID, filePath, filename, fileObjectSize, attachmentType, textMessage)

    override suspend fun provideDeleteFile(fileId: String) {
        interactor.deleteFile(fileId)
    }

    /**
     * Метод для начала разговора, вызова
     * @param isVideoEnabled flag with video enabled
     * */
    override fun startCall(isVideoEnabled: Boolean) = launch {
        // Awaiting chatViewModel may throw if building the model failed. That error is passed to
        // handleError.
        try {
            viewState.onStartCall(
                    initialModel.chatObjectID,
                    CallDirection.OUTGOING,
                    true,
                    chatViewModel.await().isVideoCallAvailable,
                    isVideoEnabled)
        } catch (e: Exception) {
            handleError(e)
        }
    }

    /*

      BasePresenter Overrides

    */

    override fun handleOptionMenuClick(itemId: Int) {
        // Only the conference item is handled here. Any other menu ID falls through to the base
        // presenter.
        when (itemId) {
            R.id.menu_chat_create_new_conference_with_current_agent -> {
                // The analytics event is logged before the conference screen opens, tagged with
                // the "p2p_chat" source.
                AnalyticsManager.logActionEvent(ActionEvent.CREATE_CONFERENCE, "p2p_chat")
                createNewConferenceWithCurrentAgent()
            }
            else -> super.handleOptionMenuClick(itemId)
        }
    }

    /*

      Incoming broadcast events

    */

    override fun handleIncomingEvent(context: Context, intent: Intent) {
        // The base presenter handles its own actions first. The when below only reacts to the
        // three agent actions added in init.
        super.handleIncomingEvent(context, intent)
        when (intent.action) {
            "xmpp.action.presence.agent" -> {
                val agentId = intent.getStringExtra("key_agent_id")
                // Broadcasts carry an agent ID. Events about other agents are ignored.
                if (initialModel.chatObjectID == agentId) {
                    eventUpdateAgent()
                }
            }
            "xmpp.action.message.agent.delete" -> {
                val agentId = intent.getStringExtra("key_agent_id")
                if (initialModel.chatObjectID == agentId) {
                    // If this chat's agent is deleted, the screen closes.
                    viewState.onNavigateBack()
                }
            }
            "xmpp.action.message.agent.update" -> {
                val agentId = intent.getStringExtra("key_agent_id")
                if (initialModel.chatObjectID == agentId) {
                    eventUpdateAgent()
                }
            }
        }
    }

    override fun onTyping(chatID: String?, isTyping: Boolean) {
        viewState.onSetTypingIndicator(chatID)
    }

    /*

      Private methods

    */

    private fun createNewConferenceWithCurrentAgent() {
        viewState.onOpenNewConferenceScreen(initialModel.chatObjectID)
    }

    /**
     * Replaces chatViewModel with a fresh deferred model, so later awaits (such as
     * isVideoCallAvailable in startCall) see the updated agent. Errors go to handleError instead
     * of escaping the coroutine.
     */
    private fun eventUpdateAgent() = launch {
        try {
            chatViewModel = createChatViewModelAsync()
            setToolbar(chatViewModel.await())
        } catch (e: Exception) {
            handleError(e)
        }
    }
}
