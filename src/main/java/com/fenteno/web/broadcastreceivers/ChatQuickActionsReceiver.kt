/*
 * Turns the reply and mark-as-read buttons on chat notifications into server calls for the chat
 * that raised them. The companion builds the two intents, and onReceive reads their extras and
 * starts sendMessage or sendReadMark on the receiver's single-thread dispatcher. Both entry points
 * set up the REST client, then pick a per-chat-type handler by ChatContactType. Each reply handler
 * caches the message as in progress, sends it, marks it sent and, on Android P and later, posts a
 * reply notification. It then always runs the matching read handler, which clears the notification
 * and records the read mark locally and on the server.
 */
package com.fenteno.web.broadcastreceivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.RemoteInput
import com.fenteno.web.BaseApp
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.data.enums.MessageStatus
import com.fenteno.web.data.enums.ReadingState
import com.fenteno.web.data.repositories.auth.IAuthRepository
import com.fenteno.web.data.repositories.businesscontact.IBusinessContactRepository
import com.fenteno.web.data.repositories.client.IClientUserRepository
import com.fenteno.web.data.repositories.colleague.IColleagueRepository
import com.fenteno.web.data.repositories.conference.IConferenceRepository
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository
import com.fenteno.web.data.repositories.endpoint.IEndpointRepository
import com.fenteno.web.data.repositories.messages.conference.IConferenceMessageRepository
import com.fenteno.web.data.repositories.messages.p2p.IP2PMessagesRepository
import com.fenteno.web.data.repositories.messages.supportline.ISupportLineMessageRepository
import com.fenteno.web.data.repositories.messages.ticket.ITicketHistoryRepository
import com.fenteno.web.data.repositories.supportline.ISupportLineRepository
import com.fenteno.web.data.repositories.tickets.ITicketsRepository
import com.fenteno.web.domain.entities.enums.TicketHistoryItemType
import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import com.fenteno.web.services.notifications.NotificationPublisher
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.toServer
import java.util.UUID
import java.util.concurrent.Executors
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import org.joda.time.DateTime

/**
 * Handles the inline reply and mark-as-read actions from chat notifications. Each action is handed
 * to a coroutine, and onReceive returns straight away; the broadcast stays pending (goAsync) until
 * the coroutine ends, so the process is kept while the reply or read mark is sent.
 */
class ChatQuickActionsReceiver : BroadcastReceiver(), CoroutineScope {

    /**
     * Set up with the saved route before every action, so the repository API calls below run
     * against that route.
     */
    @Inject
    lateinit var authRepository: IAuthRepository

    /**
     * Gives the current user's ID, which is used as the sender of replies and inside the support
     * line read-mark key.
     */
    @Inject
    protected lateinit var currentUserRepository: ICurrentUserRepository

    @Inject
    lateinit var businessContactRepository: IBusinessContactRepository

    @Inject
    lateinit var colleagueRepository: IColleagueRepository

    @Inject
    lateinit var conferenceRepository: IConferenceRepository

    @Inject
    protected lateinit var conferenceMessageRepository: IConferenceMessageRepository

    @Inject
    protected lateinit var p2pMessagesRepository: IP2PMessagesRepository

    @Inject
    lateinit var supportLineRepository: ISupportLineRepository

    @Inject
    protected lateinit var supportLineMessageRepository: ISupportLineMessageRepository

    @Inject
    lateinit var ticketsRepository: ITicketsRepository

    @Inject
    lateinit var clientsRepository: IClientUserRepository

    @Inject
    protected lateinit var ticketHistoryRepository: ITicketHistoryRepository

    @Inject
    protected lateinit var endpointRepository: IEndpointRepository

    /**
     * Tag for the warnings logged when a whole action fails.
     */
    private val TAG = "ChatQuickActionsReceiver"

    companion object {
        /**
         * The reply text is not carried here; onReceive reads it from the RemoteInput results
         * under "key_text_reply", which the notification must attach to this intent.
         */
        fun getReplyIntent(context: Context, chatObjectID: String, chatContactType: ChatContactType): Intent =
            Intent(context.applicationContext, ChatQuickActionsReceiver::class.java).setAction("com.fenteno.web.action.REPLY")
                .putExtra("key_chat_object_id", chatObjectID)
                .putExtra("key_chat_contact_type", chatContactType)

        /**
         * messageTime is passed through unchanged as the time stored with the local read mark.
         */
        fun getReadIntent(context: Context, chatObjectID: String, chatContactType: ChatContactType, messageID: String, messageTime: String): Intent =
            Intent(context.applicationContext, ChatQuickActionsReceiver::class.java).setAction("com.fenteno.web.action.READ")
                .putExtra("key_chat_object_id", chatObjectID)
                .putExtra("key_chat_contact_type", chatContactType)
                .putExtra("key_message_id_read", messageID)
                .putExtra("key_message_time_read", messageTime)
    }

    /**
     * Each receiver instance owns one executor thread, so its handler steps run one after another;
     * the completion handlers in onReceive close it once the action ends.
     */
    override val coroutineContext: ExecutorCoroutineDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    override fun onReceive(context: Context, intent: Intent?) {
        // The system creates the receiver through its no-argument constructor, so injection
        // happens here, once the application has built the component, before the repositories are touched.
        BaseApp.component.inject(this)
        // A null intent or an unknown action does nothing.
        when (intent?.action) {
            "com.fenteno.web.action.REPLY" -> {
                // Any missing extra returns before goAsync, so nothing is left pending.
                val chatObjectID = intent.getStringExtra("key_chat_object_id") ?: return
                val chatType = intent.getSerializableExtra("key_chat_contact_type") as? ChatContactType ?: return
                // No RemoteInput result or no "key_text_reply" text means nothing is sent and the
                // broadcast ends at once.
                val replyText = RemoteInput.getResultsFromIntent(intent)?.getCharSequence("key_text_reply")
                if (replyText != null) {
                    val pendingResult = goAsync()
                    // The handler runs whether the job completes or is cancelled; sendMessage
                    // catches Exception itself, so a failed send still reaches finish().
                    sendMessage(replyText.toString(), chatObjectID, chatType).invokeOnCompletion { coroutineContext.close(); pendingResult?.finish() }
                }
            }
            "com.fenteno.web.action.READ" -> {
                val chatObjectID = intent.getStringExtra("key_chat_object_id") ?: return
                val chatContactType = intent.getSerializableExtra("key_chat_contact_type") as? ChatContactType ?: return
                val messageID = intent.getStringExtra("key_message_id_read") ?: return
                val messageDate = intent.getStringExtra("key_message_time_read") ?: return
                // The read action needs all four extras; the time string is used as given and is
                // not parsed here.
                val pendingResult = goAsync()
                sendReadMark(chatObjectID, chatContactType, messageID, messageDate).invokeOnCompletion { coroutineContext.close(); pendingResult?.finish() }
            }
        }
    }

    /**
     * Runs in this scope on the receiver's own dispatcher; any Exception from a handler, including
     * one thrown inside a handler's finally block, is logged here and ends the job normally.
     */
    private fun sendMessage(messageText: String, chatObjectID: String, chatContactType: ChatContactType) = launch {
        try {
            authRepository.initRestApiClient(authRepository.getSavedRoute())
            when (chatContactType) {
                ChatContactType.BUSINESS, ChatContactType.COLLEAGUE -> processP2PChatReply(chatContactType, chatObjectID, messageText)
                ChatContactType.CONFERENCE -> processConferenceChatReply(chatObjectID, messageText)
                ChatContactType.SUPPORT_LINE -> processSupportLineChatReply(chatObjectID, messageText)
                // For client users chatObjectID is a subscription ID, which the handler splits
                // itself.
                ChatContactType.CLIENT_USER -> processClientUserChatReply(chatObjectID, messageText)
                ChatContactType.TICKET -> processTicketChatReply(chatObjectID, messageText)
                else -> {
                }
            }
        } catch (e: Exception) {
            // Exceptions are logged only; the cached message or read mark stays in whatever state
            // the failing step left it.
            LogUtils.w(TAG, "Sending message is failed", e)
        }
    }

    /**
     * Same setup and error handling as sendMessage, but it goes straight to the read handlers with
     * the message ID and time from the notification.
     */
    private fun sendReadMark(chatObjectID: String, chatContactType: ChatContactType, messageID: String, messageTime: String) = launch {
        try {
            authRepository.initRestApiClient(authRepository.getSavedRoute())
            when (chatContactType) {
                ChatContactType.BUSINESS, ChatContactType.COLLEAGUE -> processP2PChatRead(chatObjectID, messageID, messageTime)
                ChatContactType.CONFERENCE -> processConferenceChatRead(chatObjectID, messageID, messageTime)
                ChatContactType.SUPPORT_LINE -> processSupportLineChatRead(chatObjectID, messageID, messageTime)
                ChatContactType.CLIENT_USER -> {
                    // The subscription ID is split into client name and channel name, which the
                    // client-user read handler needs separately.
                    val (clientName, channelName) = Utils.splitSubscriptionID(chatObjectID)
                    processClientUserChatRead(clientName, channelName, messageID, messageTime)
                }
                // Ticket read marks are keyed by time only, so messageID is not passed on.
                ChatContactType.TICKET -> processTicketRead(chatObjectID, messageTime)
                else -> {
                }
            }
        } catch (e: Exception) {
            LogUtils.w(TAG, "Sending read mark is failed", e)
        }
    }

    /**
     * The reply gets a fresh random ID that is used for the cache row, the API call, the sent flag
     * and the read mark, so all four refer to the same message.
     */
    private suspend fun processP2PChatReply(type: ChatContactType, chatObjectID: String, replyText: String) {
        var writtenMessageID = UUID.randomUUID().toString()
        // Taken once, so the cached message time and the read-mark time below are the same
        // instant; the sent time is taken fresh after the API call.
        val now = toServer(DateTime.now())
        try {
            val myID = currentUserRepository.getCurrentUserID()
            val message =
                p2pMessagesRepository.writeMessageToCache(writtenMessageID, replyText, myID, chatObjectID, ChatMessageType.TEXT, now, MessageStatus.IN_PROGRESS)
            p2pMessagesRepository.sendMessageByApi(chatObjectID, writtenMessageID, replyText)
            // Runs only if sendMessageByApi returned without throwing, so a failed send leaves the
            // row IN_PROGRESS.
            p2pMessagesRepository.setMessageIsSent(writtenMessageID, toServer(DateTime.now()).millis)

            // Reply notifications are posted only from API 28 on; on older versions the reply is
            // sent and read but no notification is shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (type == ChatContactType.COLLEAGUE) {
                    val contact = colleagueRepository.getColleague(chatObjectID)
                    NotificationPublisher.showReplyNotification(message, contact)
                } else if (type == ChatContactType.BUSINESS) {
                    val contact = businessContactRepository.getBusinessContact(chatObjectID)
                    // For business contacts a null lookup throws here; the read mark in finally
                    // still runs before the exception reaches sendMessage.
                    NotificationPublisher.showReplyNotification(message, contact!!)
                }
            }
        } finally {
            // Runs even when caching or sending throws, so the chat is marked read up to the reply
            // in every case. The pattern pads Joda's milliseconds to six digits and adds an offset
            // with a colon, so 12:30:05.123 at +03:00 gives "...T12:30:05.123000+03:00".
            processP2PChatRead(chatObjectID, writtenMessageID, now.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"))
        }
    }

    /**
     * Same steps as the P2P reply, against the conference repositories; writeMessageToCache takes
     * the chat ID before the type and the text after the time.
     */
    private suspend fun processConferenceChatReply(conferenceID: String, replyText: String) {
        var writtenMessageID = UUID.randomUUID().toString()
        val now = toServer(DateTime.now())
        try {
            val myID = currentUserRepository.getCurrentUserID()
            val message =
                conferenceMessageRepository.writeMessageToCache(writtenMessageID, conferenceID, ChatMessageType.TEXT, myID, now, replyText, MessageStatus.IN_PROGRESS)
            conferenceMessageRepository.sendMessageByApi(conferenceID, writtenMessageID, replyText)
            conferenceMessageRepository.setMessageIsSent(writtenMessageID, toServer(DateTime.now()).millis)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val contact = conferenceRepository.getConference(conferenceID)
                NotificationPublisher.showReplyNotification(message, contact!!)
            }
        } finally {
            processConferenceChatRead(conferenceID, writtenMessageID, now.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"))
        }
    }

    /**
     * Same steps for a support line; myID is passed twice to writeMessageToCache and is also the
     * second argument to sendMessageByApi, where the client-user handler passes the client name.
     */
    private suspend fun processSupportLineChatReply(supportID: String, replyText: String) {
        var writtenMessageID = UUID.randomUUID().toString()
        val now = toServer(DateTime.now())
        try {
            val myID = currentUserRepository.getCurrentUserID()
            val message =
                supportLineMessageRepository.writeMessageToCache(writtenMessageID, supportID, ChatMessageType.TEXT, myID, myID, now, replyText, MessageStatus.IN_PROGRESS)
            supportLineMessageRepository.sendMessageByApi(supportID, myID, writtenMessageID, replyText)
            supportLineMessageRepository.setMessageIsSent(writtenMessageID, toServer(DateTime.now()).millis)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val contact = supportLineRepository.getReceivedSupportLine(supportID)
                NotificationPublisher.showReplyNotification(message, contact!!)
            }
        } finally {
            processSupportLineChatRead(supportID, writtenMessageID, now.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"))
        }
    }

    /**
     * Reuses the support line repository; the subscription ID is split, and the caption takes the
     * place of the support line ID while clientName takes the place of the second myID.
     */
    private suspend fun processClientUserChatReply(subscriptionObjectID: String, replyText: String) {
        val writtenMessageID = UUID.randomUUID().toString()
        // The split is outside the try, so if it throws no message is cached and no read mark is
        // written.
        val (clientName, caption) = Utils.splitSubscriptionID(subscriptionObjectID)
        val now = toServer(DateTime.now())
        try {
            val myID = currentUserRepository.getCurrentUserID()
            val message = supportLineMessageRepository.writeMessageToCache(
                writtenMessageID,
                caption,
                ChatMessageType.TEXT,
                myID,
                clientName,
                now,
                replyText,
                MessageStatus.IN_PROGRESS
            )
            supportLineMessageRepository.sendMessageByApi(caption, clientName, writtenMessageID, replyText)
            supportLineMessageRepository.setMessageIsSent(writtenMessageID, toServer(DateTime.now()).millis)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // The client lookup uses the whole subscription ID, not the split parts.
                val contact = clientsRepository.getClientUserBySubscriptionID(subscriptionObjectID)
                NotificationPublisher.showReplyNotification(message, contact!!)
            }
        } finally {
            processClientUserChatRead(clientName, caption, writtenMessageID, now.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"))
        }
    }

    /**
     * Ticket replies go into the ticket history as a MESSAGE item; the call also passes two nulls,
     * a second random UUID and an empty string.
     */
    private suspend fun processTicketChatReply(ticketID: String, replyText: String) {
        var writtenMessageID = UUID.randomUUID().toString()
        val now = toServer(DateTime.now())
        try {
            val myID = currentUserRepository.getCurrentUserID()
            val message = ticketHistoryRepository.writeMessageToCache(
                writtenMessageID,
                ticketID,
                myID,
                TicketHistoryItemType.MESSAGE,
                null,
                now,
                null,
                replyText,
                UUID.randomUUID().toString(),
                "",
                MessageStatus.IN_PROGRESS
            )
            ticketHistoryRepository.sendMessageByApi(ticketID, writtenMessageID, replyText)
            ticketHistoryRepository.setMessageIsSent(writtenMessageID, toServer(DateTime.now()).millis)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val contact = ticketsRepository.getTicketFromCache(ticketID)
                NotificationPublisher.showReplyNotification(message, contact!!)
            }
        } finally {
            // Marks the ticket read up to the reply's own time; no message ID is involved.
            processTicketRead(ticketID, now.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"))
        }
    }

    /**
     * The notification is cleared before any repository call, so it is gone even if a later step
     * throws. If the API call fails, the local mark stays IN_PROGRESS.
     */
    private suspend fun processP2PChatRead(contactID: String, messageID: String, messageTime: String) {
        removeNotification(contactID)
        // COLLEAGUE is recorded for both business and colleague chats.
        p2pMessagesRepository.writeReadMark(contactID, messageID, messageTime, ChatContactType.COLLEAGUE, ReadingState.IN_PROGRESS)
        p2pMessagesRepository.sendReadMarkByApi(contactID, messageID)
        p2pMessagesRepository.setReadMarkState(contactID, ReadingState.IS_SENT)
    }

    private suspend fun processConferenceChatRead(conferenceID: String, messageID: String, messageTime: String) {
        removeNotification(conferenceID)
        conferenceMessageRepository.writeReadMark(conferenceID, messageID, messageTime, ChatContactType.CONFERENCE, ReadingState.IN_PROGRESS)
        conferenceMessageRepository.sendReadMarkByApi(conferenceID, messageID)
        conferenceMessageRepository.setReadMarkState(conferenceID, ReadingState.IS_SENT)
    }

    /**
     * The local mark is keyed by the combined "$myID-$supportID" (user "u1" and line "s7" give
     * "u1-s7"), while the API gets the two IDs apart; the notification is removed by supportID
     * alone.
     */
    private suspend fun processSupportLineChatRead(supportID: String, messageID: String, messageTime: String) {
        removeNotification(supportID)
        val myID = currentUserRepository.getCurrentUserID()
        val chatObjectGuid = "$myID-$supportID"
        supportLineMessageRepository.writeReadMark(chatObjectGuid, messageID, messageTime, ChatContactType.SUPPORT_LINE, ReadingState.IN_PROGRESS)
        supportLineMessageRepository.sendReadMarkByApi(supportID, myID, messageID)
        supportLineMessageRepository.setReadMarkState(chatObjectGuid, ReadingState.IS_SENT)
    }

    /**
     * Here the notification and the local mark share one key, "$clientName-$subscriptionCaption",
     * and the mark is stored under SUPPORT_LINE in the support line repository.
     */
    private suspend fun processClientUserChatRead(clientName: String, subscriptionCaption: String, messageID: String, messageTime: String) {
        val chatObjectGuid = "$clientName-$subscriptionCaption"
        removeNotification(chatObjectGuid)
        supportLineMessageRepository.writeReadMark(chatObjectGuid, messageID, messageTime, ChatContactType.SUPPORT_LINE, ReadingState.IN_PROGRESS)
        supportLineMessageRepository.sendReadMarkByApi(subscriptionCaption, clientName, messageID)
        supportLineMessageRepository.setReadMarkState(chatObjectGuid, ReadingState.IS_SENT)
    }

    private suspend fun processTicketRead(ticketID: String, messageTime: String) {
        removeNotification(ticketID) // Сначала убираем уведомление, потом обрабатываем остальные события
        // An empty message ID is stored, since ticket reads are tracked by time alone.
        ticketHistoryRepository.writeReadMark(ticketID, "", messageTime, ChatContactType.TICKET, ReadingState.IN_PROGRESS)
        ticketHistoryRepository.sendReadMarkByApi(ticketID, messageTime)
        ticketHistoryRepository.setReadMarkState(ticketID, ReadingState.IS_SENT)
        // After the server has the read mark, the ticket's unread entry, unread counter and
        // important-events flag are cleared; these steps are skipped if any earlier call throws.
        ticketsRepository.removeUnreadTicket(ticketID)
        ticketsRepository.resetUnreadCounter(ticketID)
        ticketsRepository.setTicketHasImportantEvents(ticketID, false)
    }

    /**
     * guid is the chat ID that was passed in; for client users it is the combined client-caption
     * key.
     */
    private fun removeNotification(guid: String) {
        NotificationPublisher.removeChatNotification(guid)
    }
}
