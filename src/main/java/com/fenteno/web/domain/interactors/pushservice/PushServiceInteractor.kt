/*
 * Takes push payloads as string maps, prepares the REST client and the logging user, then routes
 * each push by type to message, read-mark or call handling. Message pushes are checked against the
 * current user and parsed into typed fields. Each chat type then writes the message to its cache,
 * creating file transfers from the payload where needed, and publishes a notification for the
 * resolved chat entity. Read-mark pushes record the mark, reset unread counters and clear the
 * chat's notification, while invite call pushes start an incoming call through CallController.
 * Entities not stored locally are fetched through the repositories; depending on the path, a
 * failed fetch either suppresses the notification or is only logged.
 */
package com.fenteno.web.domain.interactors.pushservice

import android.util.Log
import com.fenteno.web.BaseApp
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.data.enums.ChatFileStatus
import com.fenteno.web.data.enums.MessageStatus
import com.fenteno.web.data.enums.NotificationField
import com.fenteno.web.data.enums.PushChatType
import com.fenteno.web.data.enums.ReadingState
import com.fenteno.web.data.repositories.auth.IAuthRepository
import com.fenteno.web.data.repositories.businesscontact.IBusinessContactRepository
import com.fenteno.web.data.repositories.client.IClientUserRepository
import com.fenteno.web.data.repositories.colleague.IColleagueRepository
import com.fenteno.web.data.repositories.conference.IConferenceRepository
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository
import com.fenteno.web.data.repositories.file.IFileRepository
import com.fenteno.web.data.repositories.messages.conference.IConferenceMessageRepository
import com.fenteno.web.data.repositories.messages.p2p.IP2PMessagesRepository
import com.fenteno.web.data.repositories.messages.supportline.ISupportLineMessageRepository
import com.fenteno.web.data.repositories.messages.ticket.ITicketHistoryRepository
import com.fenteno.web.data.repositories.supportline.ISupportLineRepository
import com.fenteno.web.data.repositories.tickets.ITicketsRepository
import com.fenteno.web.data.sip.CallType
import com.fenteno.web.domain.entities.IChatEntity
import com.fenteno.web.domain.entities.IPerson
import com.fenteno.web.domain.entities.enums.PushServiceType
import com.fenteno.web.domain.entities.messages.SupportLineMessageEntity
import com.fenteno.web.domain.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.web.domain.exceptions.MessageEntityNotCreatedException
import com.fenteno.web.domain.new_arch.enums.AppType
import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import com.fenteno.web.domain.new_arch.exceptions.EntityNotCreatedException
import com.fenteno.web.services.notifications.NotificationPublisher
import com.fenteno.web.services.notifications.PushServiceManager
import com.fenteno.web.services.notifications.data.MessageDataField
import com.fenteno.web.services.notifications.data.PushType
import com.fenteno.web.ui.call.enums.CallDirection
import com.fenteno.web.ui.call.services.CallController
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.XmlUtils
import com.fenteno.web.utils.toDateTime
import connect.core.domain.exception.AuthException
import org.joda.time.DateTime

/**
 * The class keeps no mutable state of its own. Every handler reads and writes through the injected
 * repositories, and notifications and calls are reached through direct calls on
 * NotificationPublisher and CallController with BaseApp.component.context.
 */
class PushServiceInteractor(
    private val currentUserRepository: ICurrentUserRepository,
    private val colleagueRepository: IColleagueRepository,
    private val businessContactRepository: IBusinessContactRepository,
    private val clientUserRepository: IClientUserRepository,
    private val supportLineRepository: ISupportLineRepository,
    private val conferenceRepository: IConferenceRepository,
    private val p2pMessagesRepository: IP2PMessagesRepository,
    private val supportLineMessagesRepository: ISupportLineMessageRepository,
    private val conferenceMessageRepository: IConferenceMessageRepository,
    private val authRepository: IAuthRepository,
    private val fileRepository: IFileRepository,
    private val ticketsRepository: ITicketsRepository,
    private val ticketHistoryRepository: ITicketHistoryRepository
) : IPushServiceInteractor {

    /**
     * Every push enters here. The REST client must be initialized and the current user loaded
     * before dispatch, because the handlers read the current user ID and may call the server. An
     * AuthException from this setup deletes the locally stored push token and drops the push,
     * while any other exception here propagates to the caller.
     */
    override suspend fun handlePushMessage(type: PushType, map: Map<String, String>) {
        try {
            initializeRestApiClient()

            // The current user's identity is registered with LogUtils before any handler runs.
            with(currentUserRepository.getCurrentUser()){
                LogUtils.setUser(
                    id = this.id,
                    fullName = this.agentEntity.surnameName,
                    email = this.agentEntity.email,
                    login = this.agentEntity.login,
                    sessionID = this.sessionID
                )
            }
        } catch (authEx: AuthException) {
            PushServiceManager.deleteLocalToken()
            return
        }
        // Exceptions from handleMessagePush are not caught here and reach the caller, for example
        // the IllegalStateException raised when a required field is missing. The read-mark and
        // call handlers catch and log their own failures.
        when (type) {
            PushType.MESSAGE -> handleMessagePush(map)
            PushType.READ_MARK -> handleReadMarkPush(map)
            PushType.CALL -> handleCallPush(map)
            PushType.UNKNOWN -> {
                LogUtils.w(TAG, "Unknown push type: ${map["pushType"]}")
            }
        }
    }

    /**
     * The new push token is registered only when both a login and an auth token are stored;
     * otherwise nothing happens. The REST client is built from the saved route first because
     * registration sends a request.
     */
    override suspend fun updateToken(token: String, appType: AppType, pushServiceType: PushServiceType) {
        if (isUserLoggedIn()) {
            initializeRestApiClient()

            // sendRegisterPushTokenRequest is resolved with the current-user repository as its
            // receiver.
            with(currentUserRepository) {
                sendRegisterPushTokenRequest(token, appType, pushServiceType)
            }
        }
    }

    /**
     * Shows a plain informational notification without touching any repository or cache.
     */
    override fun handleInfoMessage(title: String?, msg: String?, imageUrl: String?, channelName: String?) {
        NotificationPublisher.showInfoNotification(BaseApp.component.context, title, msg, imageUrl, channelName)
    }

    private suspend fun handleMessagePush(map: Map<String, String>) {
        val currentUserID = currentUserRepository.getCurrentUserID()
        val destinationUserID = map[NotificationField.DESTINATION_USER_ID.value]

        // Pushes addressed to another user ID are logged and ignored, so nothing is cached or
        // shown under the wrong account.
        if (destinationUserID != currentUserID) {
            Log.w(TAG, "Received push for wrong user! Destination user id - $destinationUserID, current user id - $currentUserID")
            return
        }

        // Every field below is required except the date and the message data, and error() throws
        // IllegalStateException naming the missing one. The message type is parsed with toInt, so
        // a non-numeric value throws NumberFormatException.
        val chatType = PushChatType.getInstanceByValue(
            map[NotificationField.CHAT_TYPE.value] ?: error("No chat type")
        )
        val channelID = map[NotificationField.ANDROID_CHANNEL_ID.value] ?: error("No channel id")
        val id = map[NotificationField.CHAT_ID.value] ?: error("No chat id")
        val messageID = map[NotificationField.MESSAGE_ID.value] ?: error("No message id")
        val messageType =
            ChatMessageType.getInstanceByValue(
                (map[NotificationField.MESSAGE_TYPE.value] ?: error("No message type")).toInt()
            )
        val messageText = map[NotificationField.MESSAGE_TEXT.value] ?: error("No message text")
        val authorID = map[NotificationField.AUTHOR_ID.value] ?: error("No author id")
        // When toDateTime yields null for the date field, the message is stamped with the current
        // time instead, so the cache always receives a timestamp.
        val messageTime: DateTime = map[NotificationField.MESSAGE_DATE.value]
            .toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ") ?: DateTime.now()
        val messageData = map[NotificationField.MESSAGE_DATA.value]

        LogUtils.i(
            TAG,
            "Message push received, chat type: $chatType, chat id: $id, message id: $messageID, " +
                    "message time: ${messageTime.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")}, channel id: $channelID"
        )

        // Each chat type goes to a processor that caches the message before notifying. Any other
        // chat type is dropped after the log line above.
        when (chatType) {
            PushChatType.P2P -> {
                processP2PNotification(
                    channelID,
                    messageID,
                    messageText,
                    authorID,
                    authorID,
                    messageType,
                    messageTime,
                    messageData
                )
            }

            PushChatType.CONFERENCE -> {
                processConferenceNotification(
                    channelID,
                    messageID,
                    id,
                    authorID,
                    messageType,
                    messageTime,
                    messageText,
                    messageData
                )
            }

            PushChatType.CLIENT -> {
                // Client chat IDs arrive with a slash separator and are rewritten with a hyphen
                // before processClientNotification splits them, so "42/7" becomes "42-7".
                val subscriptionID = id.replace("/", "-")
                processClientNotification(
                    channelID,
                    messageID,
                    authorID,
                    subscriptionID,
                    messageText,
                    messageType,
                    messageTime,
                    messageData
                )
            }

            PushChatType.SUPPORT_LINE -> {
                processSupportLineNotification(
                    channelID,
                    messageID,
                    authorID,
                    id,
                    messageText,
                    messageType,
                    messageTime,
                    messageData
                )
            }

            else -> {}
        }
    }

    /**
     * Caches an incoming person-to-person message and then notifies on behalf of its author.
     */
    private suspend fun processP2PNotification(
        channelID: String,
        messageID: String,
        messageText: String,
        authorID: String,
        senderID: String,
        messageType: ChatMessageType,
        messageTime: DateTime,
        messageData: String?
    ) {
        // A FILE message that carries data takes one of two paths. Voice files are fetched from
        // the server as a complete message. Other files get a transfer record built from the push
        // metadata and marked LOADED, plus a FILE message in the cache. A FILE message without
        // data falls through to the plain cache write below.
        val message = if (messageType == ChatMessageType.FILE && messageData != null) {
            with(MessageDataField.create(messageData)) {
                if (file.isVoice) {
                    p2pMessagesRepository.requestAndSaveMessage(senderID, messageID)
                } else {
                    // File name and size come from the flat XML in the message text. A missing
                    // filename becomes an empty string and a missing filesize becomes 0. For
                    // example, filesize "2048" gives 2048L, while a non-numeric size throws
                    // NumberFormatException.
                    val fileProperties = XmlUtils.parseFlat(messageText)
                    val fileName = fileProperties["filename"] ?: ""
                    val fileSize = fileProperties["filesize"]?.toLong() ?: 0
                    fileRepository.createP2PFileTransfer(
                        messageID,
                        authorID,
                        senderID,
                        null,
                        fileName,
                        fileSize,
                        file.fileHashMD5,
                        file.fileID,
                        file.fileUrl,
                        ChatFileStatus.LOADED,
                        file.preview,
                        null,
                        file.previewHigh,
                        file.previewHighSizes
                    )
                    p2pMessagesRepository.writeMessageToCache(
                        messageID, messageText, authorID, senderID, ChatMessageType.FILE, messageTime, MessageStatus.IS_SENT)
                }
            }
        } else {
            p2pMessagesRepository.writeMessageToCache(messageID, messageText, authorID, senderID, messageType, messageTime, MessageStatus.IS_SENT)
        }
        // The message is already cached at this point, so an author found as neither a colleague
        // nor a business contact only skips the notification. The resolved person is cast to
        // IChatEntity, and the cast throws ClassCastException if it is not one.
        val person = getPerson(authorID) ?: return
        NotificationPublisher.showPushNotification(message, person as IChatEntity, channelID)
    }

    private suspend fun processConferenceNotification(
        channelID: String,
        messageID: String,
        chatId: String,
        authorID: String,
        messageType: ChatMessageType,
        messageTime: DateTime,
        messageText: String,
        messageData: String?
    ) {
        // Uses the same voice-versus-other-file split as the P2P path, keyed by the conference ID
        // instead of a sender.
        val message = if (messageType == ChatMessageType.FILE && messageData != null) {
            with(MessageDataField.create(messageData)) {
                if (file.isVoice) {
                    conferenceMessageRepository.requestAndSaveMessage(chatId, messageID)
                } else {
                    val fileProperties = XmlUtils.parseFlat(messageText)
                    val fileName = fileProperties["filename"] ?: ""
                    val fileSize = fileProperties["filesize"]?.toLong() ?: 0
                    fileRepository.createConferenceFileTransfer(
                        messageID,
                        chatId,
                        authorID,
                        null,
                        fileName,
                        fileSize,
                        file.fileHashMD5,
                        file.fileID,
                        file.fileUrl,
                        ChatFileStatus.LOADED,
                        file.preview,
                        null,
                        file.previewHigh,
                        file.previewHighSizes
                    )
                    conferenceMessageRepository.writeMessageToCache(
                        messageID, chatId, ChatMessageType.FILE, authorID, messageTime, messageText, MessageStatus.IS_SENT)
                }
            }
        } else {
            conferenceMessageRepository.writeMessageToCache(
                messageID, chatId, messageType, authorID, messageTime, messageText, MessageStatus.IS_SENT)
        }
        // The conference is read from the local store, or fetched and saved when that read throws
        // EntityNotCreatedException. A failed fetch gives null and the method returns, leaving the
        // message cached with no notification. Other exceptions from the local read propagate.
        val conference = try {
            conferenceRepository.getConference(chatId)
        } catch (e: EntityNotCreatedException) {
            try {
                conferenceRepository.requestAndSaveNewConference(chatId)
            } catch (e: Exception) {
                null
            }
        } ?: return
        // For a conference with notifications disabled, the message still stays cached; only the
        // notification is suppressed.
        if (!conference.notificationsEnabled) return
        NotificationPublisher.showPushNotification(message, conference, channelID)
    }

    private suspend fun processClientNotification(
        channelID: String,
        messageID: String,
        authorID: String,
        subscriptionID: String,
        messageText: String,
        messageType: ChatMessageType,
        messageTime: DateTime,
        messageData: String?
    ) {
        // The hyphenated subscription ID is destructured into the user ID and the support-line ID,
        // which are used for both caching and lookups.
        val (userID, supportLineID) = Utils.splitSubscriptionID(subscriptionID)
        // Old-style ticket system messages are not cached as chat messages. Instead, the
        // notification shows the newest ticket history record and uses the ticket itself as the
        // chat entity.
        val (message, person) = if (ChatMessageType.isSupportLineTicketSystemMessageOld(messageType)) {
            val ticketID = XmlUtils.parseFlat(messageText)["service_request_id"] ?: error("Ticket id is not found")
            val ticket = ticketsRepository.loadTicket(ticketID)

            // The path continues only when the ticket has important events, or the user is
            // subscribed with unread items. For example, no important events, subscribed and
            // unreadCount 0 returns without notifying, while unreadCount 2 goes on.
            if (!ticket.hasImportantEvents && !(ticket.isSubscribed && ticket.unreadCount > 0)) return

            // The newest record is picked by changeTime. An empty history makes maxByOrNull return
            // null, and the !! then throws NullPointerException out of the push handler.
            Pair(ticketHistoryRepository.getTicketHistory(ticketID).maxByOrNull { it.changeTime }!!, ticket)
        } else {
            // Newer ticket system messages first load the ticket named by service_request_id and
            // then continue as ordinary messages; a missing id throws.
            if (ChatMessageType.isSupportLineTicketSystemMessage(messageType)) {
                val ticketID = XmlUtils.parseFlat(messageText)["service_request_id"] ?: error("Ticket id is not found")
                ticketsRepository.loadTicket(ticketID)
            }
            // The message is cached before the client user is resolved. The user is read locally
            // and fetched only on EntityNotCreatedException, so a failed fetch is logged and
            // returns with the message stored but no notification.
            Pair(writeSupportLineMessageToCache(
                messageID, authorID, supportLineID, userID, messageText, messageType, messageTime, messageData), try {
                clientUserRepository.getClientUserBySubscriptionID(supportLineID, userID)
            } catch (e: EntityNotCreatedException) {
                try {
                    clientUserRepository.requestAndSaveClientUser(supportLineID, userID)
                } catch (e: Exception) {
                    LogUtils.w(TAG, "Failed to load client user while process push", e)
                    return
                }
            }
            )
        }
        // The provided support line is looked up locally and refreshed from the server when it is
        // absent. Unlike a failed client user fetch, a failed refresh is only logged and the
        // notification is still shown.
        try {
            supportLineRepository.getProvidedSupportLine(supportLineID)
        } catch (e: EntityNotCreatedException) {
            try {
                supportLineRepository.refreshProvidedSupportLineData(supportLineID)
            } catch (e: Exception) {
                LogUtils.w(TAG, "Failed to update provided support line while process push", e)
            }
        }
        NotificationPublisher.showPushNotification(message, person, channelID)
    }

    private suspend fun processSupportLineNotification(
        channelID: String,
        messageID: String,
        authorID: String,
        supportLineID: String,
        messageText: String,
        messageType: ChatMessageType,
        messageTime: DateTime,
        messageData: String?) {
        // Notification-type messages are not built from the push fields. The full message is
        // fetched from the server for the current user and saved before notifying.
        if (messageType == ChatMessageType.NOTIFICATION) {
            val message = supportLineMessagesRepository.requestAndSaveMessage(currentUserRepository.getCurrentUserID(), supportLineID, messageID)
            val receivedSupportLine = getRefreshedReceivedSupportLine(supportLineID) ?: return
            NotificationPublisher.showPushNotification(message, receivedSupportLine, channelID)
        } else {
            // Old ticket system messages follow the same importance filter and
            // newest-history-record rule as the client path, including the NullPointerException on
            // an empty history.
            if (ChatMessageType.isSupportLineTicketSystemMessageOld(messageType)) {
                val ticketID = XmlUtils.parseFlat(messageText)["service_request_id"] ?: error("Ticket id is not found")
                val ticket = ticketsRepository.loadTicket(ticketID)

                if (!ticket.hasImportantEvents && !(ticket.isSubscribed && ticket.unreadCount > 0)) return

                val lastHistoryRecord = ticketHistoryRepository.getTicketHistory(ticketID).maxByOrNull { it.changeTime }!!
                NotificationPublisher.showPushNotification(lastHistoryRecord, ticket, channelID)
            } else {
                if (ChatMessageType.isSupportLineTicketSystemMessage(messageType)) {
                    val ticketID = XmlUtils.parseFlat(messageText)["service_request_id"] ?: error("Ticket id is not found")
                    ticketsRepository.loadTicket(ticketID)
                }
                // In a received support line, the current user is stored as the owner of the
                // cached message.
                val message = writeSupportLineMessageToCache(messageID, authorID, supportLineID, currentUserRepository.getCurrentUserID(),
                    messageText, messageType, messageTime, messageData)

                // If the received support line can be neither found nor refreshed, the message
                // stays cached but no notification is shown.
                val receivedSupportLine = getRefreshedReceivedSupportLine(supportLineID) ?: return
                NotificationPublisher.showPushNotification(message, receivedSupportLine, channelID)
            }
        }
    }

    /**
     * Returns the locally stored received support line, refreshing from the server only on
     * EntityNotCreatedException. A failed refresh gives null, so callers skip the notification,
     * and other exceptions from the local read propagate.
     */
    private suspend fun getRefreshedReceivedSupportLine(supportLineID: String): ReceivedSupportLineEntity? {
        return try {
            supportLineRepository.getReceivedSupportLine(supportLineID)
        } catch (e: EntityNotCreatedException) {
            try {
                supportLineRepository.refreshReceivedSupportLineData(supportLineID)
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * chatID is declared outside the try so the finally block can clear the chat's notification
     * even when parsing or writing fails. If chatId itself is missing, the finally block still
     * sees the initial value.
     */
    private fun handleReadMarkPush(map: Map<String, String>) {
        var chatID = ""
        try {
            // These keys are read as literal strings rather than through NotificationField. A
            // missing chatType makes !! throw NullPointerException, which the generic catch below
            // logs.
            chatID = map["chatId"] ?: throw IllegalArgumentException("No chat id")
            val messageID = map["messageId"] ?: throw IllegalArgumentException("No message id")
            val messageTime = map["messageDate"] ?: throw IllegalArgumentException("No message time")
            val chatType = PushChatType.getInstanceByValue(map["chatType"]!!)
            LogUtils.i(
                TAG,
                "Read mark push received, chat type: $chatType, chat id: $chatID, " +
                        "message id: $messageID, message time: $messageTime"
            )
            when (chatType) {
                PushChatType.P2P -> {
                    writeP2PReadMarkAndResetUnreadCounter(chatID, messageID, messageTime)
                }

                PushChatType.CONFERENCE -> {
                    writeConferenceReadMarkAndResetUnreadCounter(chatID, messageID, messageTime)
                }

                PushChatType.CLIENT -> {
                    // The slash-to-hyphen rewrite is stored back into chatID, so the finally block
                    // clears the notification under the hyphenated form.
                    chatID = chatID.replace("/", "-")
                    writeSupportLineReadMarkAndResetUnreadCounter(
                        chatID,
                        messageID,
                        messageTime,
                        ChatContactType.CLIENT_USER
                    )
                }

                PushChatType.SUPPORT_LINE -> {
                    // Support-line read marks are keyed by the current user ID and the chat ID
                    // joined with a hyphen, so user "u1" and chat "s9" give "u1-s9". chatID itself
                    // stays unchanged for the finally block.
                    writeSupportLineReadMarkAndResetUnreadCounter(
                        currentUserRepository.getCurrentUserID() + "-" + chatID,
                        messageID,
                        messageTime,
                        ChatContactType.SUPPORT_LINE
                    )
                }

                else -> {}
            }
        } catch (e: MessageEntityNotCreatedException) {
            // The marked message is not cached locally, nothing to update
        } catch (e: Exception) {
            // Any other failure is logged and swallowed, including a missing required key or a
            // marked message that cannot be found after the write.
            LogUtils.e(TAG, e)
        } finally {
            NotificationPublisher.removeChatNotification(chatID)
        }
    }

    /**
     * Only the invite action starts a call; any other action matches no branch and is ignored.
     * Every failure, including a missing field, is logged rather than thrown.
     */
    private fun handleCallPush(map: Map<String, String>) {
        try {
            val action = map[NotificationField.CALL_ACTION.value] ?: error("No call action")
            when (action) {
                "invite" -> {
                    val chatType = PushChatType.getInstanceByValue(
                        (map[NotificationField.CHAT_TYPE.value] ?: error("No chat type"))
                    )
                    val chatID = map[NotificationField.CHAT_ID.value] ?: error("No chat id")
                    val authorID = map[NotificationField.AUTHOR_ID.value] ?: error("No author id")
                    val callID = map[NotificationField.CALL_ID.value] ?: error("No call id")
                    val authorXmppResource =
                        map[NotificationField.AUTHOR_RESOURCE.value]
                            ?: error("No author xmpp resource")
                    // Both video flags default to false when absent. String.toBoolean is true only
                    // for "true" ignoring case, so "TRUE" gives true and "1" gives false.
                    val videoAvailable: Boolean =
                        map[NotificationField.CALL_VIDEO_AVAILABLE.value]?.toBoolean() ?: false
                    val haveVideo: Boolean =
                        map[NotificationField.CALL_WITH_VIDEO.value]?.toBoolean() ?: false
                    LogUtils.i(TAG, "Call push, type: $chatType, chat id: $chatID, call id: $callID")
                    when (chatType) {
                        PushChatType.P2P -> {
                            // Incoming P2P calls use the author as the remote party, together with
                            // the pushed call ID and the author's XMPP resource.
                            CallController.startP2PCall(
                                BaseApp.component.context,
                                CallDirection.INCOMING,
                                authorID,
                                true,
                                haveVideo,
                                videoAvailable,
                                haveVideo,
                                callID,
                                authorXmppResource
                            )
                        }

                        PushChatType.CONFERENCE -> {
                            // Conference calls receive the chat ID and the author but neither the
                            // call ID nor the XMPP resource.
                            CallController.startConferenceCall(
                                BaseApp.component.context,
                                CallDirection.INCOMING,
                                chatID,
                                authorID,
                                true,
                                haveVideo,
                                videoAvailable,
                                haveVideo,
                                false
                            )
                        }

                        PushChatType.CLIENT -> {
                            // For calls, the client chat ID is split exactly as received, without
                            // the slash-to-hyphen rewrite used for message pushes.
                            val (userID, supportLineID) = Utils.splitSubscriptionID(chatID)
                            CallController.startClientUserCall(
                                BaseApp.component.context,
                                CallType.USER,
                                CallDirection.INCOMING,
                                userID,
                                supportLineID,
                                true,
                                haveVideo,
                                videoAvailable,
                                haveVideo,
                                callID,
                                authorXmppResource
                            )
                        }

                        PushChatType.SUPPORT_LINE -> {
                            // Support-line calls pass the author ID as the caller and the chat ID
                            // as the support line.
                            CallController.startSupportLineCall(
                                BaseApp.component.context,
                                CallType.SPEC,
                                CallDirection.INCOMING,
                                authorID,
                                chatID,
                                false,
                                true,
                                haveVideo,
                                videoAvailable,
                                haveVideo,
                                callID,
                                authorXmppResource
                            )
                        }

                        else -> {}
                    }
                }
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, e)
        }
    }

    /**
     * Resolves an author by checking local colleagues first, then local business contacts. An
     * exception during these existence checks returns null at once, without trying the server.
     */
    private suspend fun getPerson(personID: String): IPerson? {
        try {
            if (colleagueRepository.exists(personID)) {
                return colleagueRepository.getColleague(personID)
            } else if (businessContactRepository.exists(personID)) {
                return businessContactRepository.getBusinessContact(personID)
            }
        } catch (e: Exception) {
            return null
        }
        // When neither store has the ID, the author is fetched as a colleague, and only if that
        // fails as a business contact. If both fetches fail, null is returned and the caller skips
        // the notification.
        try {
            colleagueRepository.requestAndSaveColleague(personID)
            return colleagueRepository.getColleague(personID)
        } catch (e: Exception) {
            // Not a colleague, try loading as a business contact
        }
        return try {
            businessContactRepository.requestAndSaveBusinessContact(personID)
            businessContactRepository.getBusinessContact(personID)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Shared by the client and received support-line paths, with ownerUserID written to both the
     * file transfer and the message. Unlike the P2P and conference paths, there is no voice
     * branch: every FILE message with data gets a transfer built from the push metadata and marked
     * LOADED.
     */
    private fun writeSupportLineMessageToCache(
        messageID: String,
        authorID: String,
        supportLineID: String,
        ownerUserID: String,
        messageText: String,
        messageType: ChatMessageType,
        messageTime: DateTime,
        messageData: String?
    ): SupportLineMessageEntity {
        return if (messageType == ChatMessageType.FILE && messageData != null) {
            with(MessageDataField.create(messageData)) {
                // Filename and filesize use the same defaults as the other paths: an empty name,
                // size 0, and NumberFormatException for a non-numeric size.
                val fileProperties = XmlUtils.parseFlat(messageText)
                val fileName = fileProperties["filename"] ?: ""
                val fileSize = fileProperties["filesize"]?.toLong() ?: 0
                fileRepository.createSupportLineFileTransfer(
                    messageID,
                    ownerUserID,
                    supportLineID,
                    authorID,
                    null,
                    fileName,
                    fileSize,
                    file.fileHashMD5,
                    file.fileID,
                    file.fileUrl,
                    ChatFileStatus.LOADED,
                    file.preview,
                    null,
                    file.previewHigh,
                    file.previewHighSizes
                )
                supportLineMessagesRepository.writeMessageToCache(
                    messageID, supportLineID, ChatMessageType.FILE, authorID, ownerUserID, messageTime, messageText, MessageStatus.IS_SENT)
            }
        } else {
            supportLineMessagesRepository.writeMessageToCache(
                messageID, supportLineID, messageType, authorID, ownerUserID, messageTime, messageText, MessageStatus.IS_SENT)
        }
    }

    /**
     * Builds the REST client from the saved route. handlePushMessage and updateToken call it
     * before they use any repository.
     */
    private fun initializeRestApiClient() {
        authRepository.initRestApiClient(authRepository.getSavedRoute())
    }

    /**
     * Records the read mark, then loads the marked message to find whose unread counter to reset.
     * A null from getMessageByID makes !! throw NullPointerException, which handleReadMarkPush
     * logs.
     */
    private fun writeP2PReadMarkAndResetUnreadCounter(
        chatID: String,
        messageID: String,
        messageTime: String
    ) {
        p2pMessagesRepository.writeReadMark(
            chatID,
            messageID,
            messageTime,
            ChatContactType.COLLEAGUE,
            ReadingState.IS_SENT
        )
        val message = p2pMessagesRepository.getMessageByID(messageID)!!
        // The author may be stored as a colleague or as a business contact, so both counters are
        // reset with the same ID.
        colleagueRepository.resetUnreadCounter(message.authorID)
        businessContactRepository.resetUnreadCounter(message.authorID)
    }

    private fun writeConferenceReadMarkAndResetUnreadCounter(
        chatID: String,
        messageID: String,
        messageTime: String
    ) {
        conferenceMessageRepository.writeReadMark(
            chatID,
            messageID,
            messageTime,
            ChatContactType.CONFERENCE,
            ReadingState.IS_SENT
        )
        // The counter is reset through the conference ID stored on the cached message rather than
        // the pushed chat ID.
        val message = conferenceMessageRepository.getMessageByID(messageID)!!
        conferenceRepository.resetUnreadCounter(message.conferenceID)
    }

    private fun writeSupportLineReadMarkAndResetUnreadCounter(
        chatID: String, messageID: String, messageTime: String, chatContactType: ChatContactType
    ) {
        supportLineMessagesRepository.writeReadMark(
            chatID,
            messageID,
            messageTime,
            chatContactType,
            ReadingState.IS_SENT
        )
        // CLIENT and SUPPORT_LINE read marks both reset the counter through clientUserRepository,
        // using the support line and owner stored on the cached message.
        val message = supportLineMessagesRepository.getMessageByID(messageID)!!
        clientUserRepository.resetUnreadCounter(message.supportLineID, message.ownerUserID)
    }

    /**
     * Counts as logged in only when both the stored login and the auth token are non-empty; if
     * either is empty, token registration is skipped.
     */
    private fun isUserLoggedIn() =
        currentUserRepository.getStoredLogin().isNotEmpty() && currentUserRepository.getAuthToken()
            .isNotEmpty()

    companion object {
        private const val TAG = "PushServiceInteractor"
    }
}
