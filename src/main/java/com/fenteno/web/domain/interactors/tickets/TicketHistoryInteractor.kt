/*
 * Connects a ticket's chat screen to the ticket and history repositories and sends outgoing
 * actions over XMPP. Reads such as history, channels, kinds, statuses and agents pass straight
 * through to the repositories. A new text message is cached as in progress and shown before any
 * network call, then sent, and then the chat is marked read up to that message's time. Marking
 * read writes a local read mark, sends it, and only then marks it sent and clears the ticket's
 * important-events flag. The notification, unread counter and local broadcast are updated either
 * way, while typing and file uploads do nothing for tickets.
 */
package com.fenteno.web.domain.interactors.tickets

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.fenteno.web.BaseApp
import com.fenteno.web.data.enums.AttachedFileForm
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.data.enums.MessageStatus
import com.fenteno.web.data.enums.ReadingState
import com.fenteno.web.data.repositories.agent.IAgentRepository
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository
import com.fenteno.web.data.repositories.file.IFileRepository
import com.fenteno.web.data.repositories.localsettings.ILocalSettingsRepository
import com.fenteno.web.data.repositories.messages.ticket.ITicketHistoryRepository
import com.fenteno.web.data.repositories.partnernotificationstatistic.IPartnerNotificationStatisticRepository
import com.fenteno.web.data.repositories.tickets.ITicketsRepository
import com.fenteno.web.data.repositories.voicerecordrepository.IVoiceRecordRepository
import com.fenteno.web.data.xmpp.IntentFabric
import com.fenteno.web.domain.entities.TicketChannelEntity
import com.fenteno.web.domain.entities.TicketFullEntity
import com.fenteno.web.domain.entities.TicketHistoryItemEntity
import com.fenteno.web.domain.entities.TicketKindEntity
import com.fenteno.web.domain.entities.TicketStatusEntity
import com.fenteno.web.domain.entities.TicketTypeEntity
import com.fenteno.web.domain.entities.agents.AgentShortEntity
import com.fenteno.web.domain.entities.enums.TicketHistoryItemType
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.domain.interactors.chat.BaseMUChatInteractor
import com.fenteno.web.services.notifications.NotificationPublisher
import com.fenteno.web.utils.isConnectionException
import com.fenteno.web.utils.toDateTime
import com.fenteno.web.utils.toServer
import com.fenteno.web.utils.xmpp.XmppController

import java.net.SocketTimeoutException
import java.util.UUID

import org.jivesoftware.smack.SmackException
import org.joda.time.DateTime

/**
 * Only the two ticket repositories are kept as properties here; the other dependencies go to the
 * base class, so calls such as agentRepository and currentUserRepository in this class resolve to
 * the base class's members.
 */
class TicketHistoryInteractor(
    private val ticketRepository: ITicketsRepository,
    private val ticketHistoryRepository: ITicketHistoryRepository,
    agentRepository: IAgentRepository,
    currentUserRepository: ICurrentUserRepository,
    fileRepository: IFileRepository,
    localSettingsRepository: ILocalSettingsRepository,
    voiceRecordRepository: IVoiceRecordRepository,
    partnerNotificationStatisticRepository: IPartnerNotificationStatisticRepository,
) : BaseMUChatInteractor(
    agentRepository,
    currentUserRepository,
    ticketHistoryRepository,
    fileRepository,
    localSettingsRepository,
    voiceRecordRepository,
    partnerNotificationStatisticRepository
),
    ITicketHistoryInteractor {

    override fun getTicketHistory(ticketID: String): List<TicketHistoryItemEntity> =
        ticketHistoryRepository.getTicketHistory(ticketID)

    override suspend fun getFullTicket(ticketID: String): TicketFullEntity =
        ticketRepository.getFullTicketFromCache(ticketID)

    /**
     * The non-null assertion throws NullPointerException when the repository has no channel for
     * this ID; getKind and getStatus behave the same way.
     */
    override fun getChannel(channelID: String): TicketChannelEntity =
        ticketRepository.getChannel(channelID)!!

    override fun getKind(kindID: String): TicketKindEntity =
        ticketRepository.getKind(kindID)!!

    override fun getType(typeID: String): TicketTypeEntity =
        ticketRepository.getType(typeID)

    override suspend fun getAgentShort(agentID: String): AgentShortEntity =
        agentRepository.getAgentShort(agentID)

    override fun getStatus(statusID: String): TicketStatusEntity =
        ticketRepository.getStatus(statusID)!!

    override suspend fun loadTicket(ticketID: String) {
        ticketRepository.loadTicket(ticketID)
    }

    override suspend fun markChatAsRead(ticketID: String, time: DateTime) {
        val user = currentUserRepository.getCurrentUser()

        try {
            // The mark is stored as IN_PROGRESS before sending, so if the send fails because the
            // client is offline or times out, it stays in that state locally.
            ticketHistoryRepository.writeReadMark(
                ticketID,
                lastReadMessageID = "",
                time.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
                ChatContactType.TICKET,
                ReadingState.IN_PROGRESS
            )
            // The timestamp uses the same pattern that getTicketLastReadTime parses, so a stored
            // value can be read back as a DateTime.
            ticketHistoryRepository.sendLastReadMessage(
                ticketID,
                user.id,
                time.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
                toJid = user.xmppJid
            )
            // These two steps run only after the send succeeds, so a failed send keeps both the
            // unsent state and the important-events flag.
            ticketHistoryRepository.setReadMarkState(ticketID, ReadingState.IS_SENT)
            ticketRepository.setTicketHasImportantEvents(ticketID, hasImportantEvents = false)
        } catch (nce: SmackException.NotConnectedException) {
            // Offline: the read mark stays unsent
        } catch (se: SocketTimeoutException) {
            // Timeout: the read mark stays unsent
        }

        // This runs after the caught offline and timeout cases as well. Any other exception skips
        // the cleanup and the broadcast.
        NotificationPublisher.removeChatNotification(ticketID)
        ticketRepository.resetUnreadCounter(ticketID)

        // Throws NullPointerException if the ticket is not in the cache.
        val ticket = ticketRepository.getTicketFromCache(ticketID)!!

        // The broadcast identifies the ticket, its support line and its initiator, which lets
        // receivers update their lists.
        val intent = IntentFabric.ticketHistoryIsRead(
            ticketID,
            ticket.supportLineID,
            ticket.initiator.id
        )
        val broadcastManager = LocalBroadcastManager.getInstance(BaseApp.component.context)
        broadcastManager.sendBroadcast(intent)
    }

    override suspend fun writeAndSendTextMessage(
        ticketID: String,
        text: String,
        onMessageCreated: suspend (MessageEntity) -> Unit,
        onMessageSent: suspend (MessageEntity) -> Unit
    ) {
        // Surrounding whitespace is removed, so "  hi \n" is sent as "hi". A whitespace-only text
        // returns here, before any cache write or callback.
        val formattedText = text.trim()
        if (formattedText.isEmpty()) return

        // This ID is the message's cache key and is also sent with the XMPP message. The
        // transaction ID is a separate random UUID.
        val id = UUID.randomUUID().toString()
        val now = DateTime.now()
        val serverTime = now.toServer()

        val user = currentUserRepository.getCurrentUser()

        // The message is cached with IN_PROGRESS before any network call, so onMessageCreated can
        // show it at once.
        val message = ticketHistoryRepository.writeMessageToCache(
            id,
            ticketID,
            user.id,
            TicketHistoryItemType.MESSAGE,
            oldValue = null,
            changeTime = serverTime,
            newValue = formattedText,
            property = null,
            transactionID = UUID.randomUUID().toString(),
            previousTransactionID = "",
            status = MessageStatus.IN_PROGRESS
        )

        onMessageCreated(message)

        // When the client is offline, the message stays cached as IN_PROGRESS, onMessageSent is
        // not called, and the chat is not marked read.
        if (!XmppController.isConnected) return

        try {
            ticketHistoryRepository.sendTextMessage(
                ticketID,
                id,
                user.id,
                formattedText,
                toJid = user.xmppJid
            )
            onMessageSent(message)
        } catch (ex: Exception) {
            // Connection errors and NoResponseException are swallowed, so onMessageSent is skipped
            // but the read mark below still runs. Every other exception propagates.
            if (!ex.isConnectionException() && ex !is SmackException.NoResponseException) throw ex
        }
        // The read time is the message's own change time, so the chat counts as read up to the
        // message just written.
        markChatAsRead(ticketID, serverTime)
    }

    override fun getSecondsToEdit(): Int =
        currentUserRepository.getSecondsToEdit()

    override fun getTicketLastReadTime(ticketID: String): DateTime? {
        val ticketLastTime = ticketHistoryRepository.getTicketLastReadTime(ticketID)
        return if (ticketLastTime != null) {
            // Parses with the same pattern that markChatAsRead uses to write the time.
            ticketLastTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        } else {
            null
        }
    }

    /**
     * Only the status in the history repository changes. Nothing is sent from here.
     */
    override fun setMessageStatusInProgress(messageID: String) {
        ticketHistoryRepository.updateMessageStatus(messageID, MessageStatus.IN_PROGRESS)
    }

    override suspend fun sendTypingEvent(ticketID: String) {
        // Typing events are not sent for tickets
    }

    override fun getMessageByID(messageID: String): MessageEntity =
        ticketHistoryRepository.getMessageByID(messageID)

    override fun getMessagesByIDs(messageIDs: Collection<String>): List<MessageEntity> =
        ticketHistoryRepository.getMessagesByIDs(messageIDs)

    /**
     * Unlike a new message, edited text is neither trimmed nor written to the cache here. It goes
     * straight to the repository's send call.
     */
    override suspend fun editMessage(ticketID: String, messageID: String, text: String) {
        val user = currentUserRepository.getCurrentUser()
        ticketHistoryRepository.sendEditTextMessage(ticketID, messageID, user.id, text, user.xmppJid)
    }

    override suspend fun deleteMessage(ticketID: String, messageID: String) {
        val user = currentUserRepository.getCurrentUser()
        ticketHistoryRepository.sendRemoveTextMessage(ticketID, messageID, user.id, user.xmppJid)
    }

    override suspend fun toggleTicketSubscription(ticketID: String) {
        // The requested state is the opposite of the cached flag, and the cache itself is not
        // updated here. This throws NullPointerException if the ticket is not cached.
        val subscribe = !ticketRepository.getTicketFromCache(ticketID)!!.isSubscribed

        val user = currentUserRepository.getCurrentUser()
        ticketHistoryRepository.sendTicketShadowingMessage(ticketID, user.xmppJid, user.id, subscribe)
    }

    override fun restoreFilesToUpload(entityID: String) {
        // No file uploads for tickets
    }

    /**
     * Left empty, like restoreFilesToUpload, so attachments scheduled for a ticket are ignored.
     */
    override fun scheduleFileToUpload(
        messageID: String,
        originalFileName: String,
        entityID: String,
        attachForm: AttachedFileForm,
        comment: String
    ) {

    }

}
