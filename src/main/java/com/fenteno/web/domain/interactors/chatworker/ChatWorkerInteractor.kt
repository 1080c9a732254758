/*
 * Replays work that was queued locally: pending read marks, unsent text messages and saved
 * specialist drafts are each sent through the matching repository's API call. After each send, the
 * item is marked sent, or it is removed from cache when it can no longer be delivered. The class
 * keeps no state of its own; every deliver method reads its queue from a repository and handles
 * items one at a time. An exception that is not caught stops the current loop, and the items not
 * yet handled stay queued.
 */
package com.fenteno.web.domain.interactors.chatworker

import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.data.enums.ReadingState
import com.fenteno.web.data.repositories.auth.IAuthRepository
import com.fenteno.web.data.repositories.client.IClientUserRepository
import com.fenteno.web.data.repositories.conference.IConferenceRepository
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository
import com.fenteno.web.data.repositories.messages.conference.IConferenceMessageRepository
import com.fenteno.web.data.repositories.messages.p2p.IP2PMessagesRepository
import com.fenteno.web.data.repositories.messages.supportline.ISupportLineMessageRepository
import com.fenteno.web.data.repositories.messages.ticket.ITicketHistoryRepository
import com.fenteno.web.data.repositories.supportline.ISupportLineRepository
import com.fenteno.web.domain.entities.SpecialistDraftEntity
import com.fenteno.web.domain.entities.TicketHistoryItemEntity
import com.fenteno.web.domain.entities.messages.ConferenceMessageEntity
import com.fenteno.web.domain.entities.messages.P2PMessageEntity
import com.fenteno.web.domain.entities.messages.SupportLineMessageEntity
import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import com.fenteno.web.domain.new_arch.exceptions.EntityNotCreatedException
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.toServer

import org.joda.time.DateTime

/**
 * Bundles the repositories for each chat kind, so the worker can drain every queue through one
 * object.
 */
class ChatWorkerInteractor(
    private val currentUserRepository: ICurrentUserRepository,
    private val authRepository: IAuthRepository,
    private val p2pMessagesRepository: IP2PMessagesRepository,
    private val conferenceMessagesRepository: IConferenceMessageRepository,
    private val conferenceRepository: IConferenceRepository,
    private val clientUserRepository: IClientUserRepository,
    private val supportLineRepository: ISupportLineRepository,
    private val supportLineMessagesRepository: ISupportLineMessageRepository,
    private val ticketHistoryRepository: ITicketHistoryRepository
) : IChatWorkerInteractor {

    /**
     * Rebuilds the REST client from the route that the auth repository saved earlier.
     */
    override suspend fun initializeRestApiClient() {
        authRepository.initRestApiClient(authRepository.getSavedRoute())
    }

    /**
     * Sends each read mark that is still in progress, using the API call that fits its chat type.
     * Chat types with no branch are left untouched and stay in progress.
     */
    override suspend fun deliverReadMarks() {
        for (readMark in authRepository.getReadMarksInProgress()) {
            when (readMark.chatType) {
                ChatContactType.COLLEAGUE, ChatContactType.BUSINESS -> {
                    p2pMessagesRepository.run {
                        // A mark whose message is no longer stored locally is dropped rather than
                        // sent. The API call comes before the state change, so a failed send
                        // leaves the mark pending.
                        if (checkMessageExist(readMark.messageID)) {
                            sendReadMarkByApi(readMark.entityID, readMark.messageID)
                            setReadMarkState(readMark.entityID, ReadingState.IS_SENT)
                        } else removeReadMarkFromCache(readMark.entityID)
                    }
                }
                ChatContactType.CONFERENCE -> {
                    conferenceMessagesRepository.run {
                        if (checkMessageExist(readMark.messageID)) {
                            sendReadMarkByApi(readMark.entityID, readMark.messageID)
                            setReadMarkState(readMark.entityID, ReadingState.IS_SENT)
                        } else removeReadMarkFromCache(readMark.entityID)
                    }
                }
                ChatContactType.CLIENT_USER, ChatContactType.SUPPORT_LINE -> {
                    // For these chats the entityID joins a user and a support line; it is split
                    // into that pair, and the API call takes the support line first.
                    val (userID, supportLineID) = Utils.splitSubscriptionID(readMark.entityID)
                    supportLineMessagesRepository.run {
                        if (checkMessageExist(readMark.messageID)) {
                            sendReadMarkByApi(supportLineID, userID, readMark.messageID)
                            setReadMarkState(readMark.entityID, ReadingState.IS_SENT)
                        } else removeReadMarkFromCache(readMark.entityID)
                    }
                }
                // Unlike the other branches, there is no existence check here. messageTime must be
                // non-null, or the !! throws. The pattern prints six fractional-second digits and
                // an offset with a colon.
                ChatContactType.TICKET -> {

                    // Ticket read marks are sent as the message time, not the message ID
                    readMark.messageTime!!.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ").let { dateTime ->
                        ticketHistoryRepository.sendReadMarkByApi(readMark.entityID, dateTime)
                        ticketHistoryRepository.setReadMarkState(readMark.entityID, ReadingState.IS_SENT)
                    }

                }
                else -> {}
            }
        }
    }

    /**
     * Drains four outgoing queues in a fixed order: p2p, conference, support line, then tickets.
     * The first three fetch only TEXT messages.
     */
    override suspend fun deliverUnsentMessages() {
        // sorted().asReversed() sends in reverse natural order: items comparing as 1, 2, 3 go out
        // as 3, 2, 1.
        p2pMessagesRepository
            .getInProgressMessages(ChatMessageType.TEXT)
            .sorted()
            .asReversed()
            .forEach { p2pMessage: P2PMessageEntity ->
                p2pMessagesRepository.sendMessageByApi(
                    p2pMessage.recipientID,
                    p2pMessage.messageID,
                    p2pMessage.text
                )

                // The sent time is taken after the API call returns, shifted to server time, and
                // stored as epoch millis.
                val nowInServerTimeZone = DateTime.now().toServer()
                p2pMessagesRepository.setMessageIsSent(p2pMessage.messageID, nowInServerTimeZone.millis)
            }

        conferenceMessagesRepository
            .getInProgressMessages(ChatMessageType.TEXT)
            .sorted()
            .asReversed()
            .forEach { conferenceMessage: ConferenceMessageEntity ->
                try {
                    // A missing conference that raises EntityNotCreatedException is caught below.
                    // A null result fails at !!, which that catch does not cover.
                    val conference = conferenceRepository.getConference(conferenceMessage.conferenceID)!!
                    // Messages for an unavailable conference are discarded without being sent.
                    if (conference.isAvailable) {
                        conferenceMessagesRepository.sendMessageByApi(
                            conference.id,
                            conferenceMessage.messageID,
                            conferenceMessage.text
                        )

                        val nowInServerTimeZone = DateTime.now().toServer()
                        conferenceMessagesRepository.setMessageIsSent(conferenceMessage.messageID, nowInServerTimeZone.millis)

                    } else conferenceMessagesRepository.removeMessageFromCache(conferenceMessage.messageID)

                } catch (e: EntityNotCreatedException) {
                    // The conference is gone, so its pending message can't be delivered
                    conferenceMessagesRepository.removeMessageFromCache(conferenceMessage.messageID)
                }
            }

        // The support line send needs both the line ID and the owner user ID of the message.
        supportLineMessagesRepository
            .getInProgressMessages(ChatMessageType.TEXT)
            .sorted()
            .asReversed()
            .forEach { supportLineMessage: SupportLineMessageEntity ->
                supportLineMessagesRepository.sendMessageByApi(
                    supportLineMessage.supportLineID,
                    supportLineMessage.ownerUserID,
                    supportLineMessage.messageID,
                    supportLineMessage.text
                )

                val nowInServerTimeZone = DateTime.now().toServer()
                supportLineMessagesRepository.setMessageIsSent(
                    supportLineMessage.messageID,
                    nowInServerTimeZone.millis
                )
            }

        // The ticket queue is fetched with no message-type filter. newValue carries the text and
        // must be non-null.
        ticketHistoryRepository
            .getInProgressMessages()
            .sorted()
            .asReversed()
            .forEach { ticketMessage: TicketHistoryItemEntity ->
                ticketHistoryRepository.sendMessageByApi(
                    ticketMessage.ticketID,
                    ticketMessage.messageID,
                    ticketMessage.newValue!!
                )

                val nowInServerTimeZone = DateTime.now().toServer()
                ticketHistoryRepository.setMessageIsSent(
                    ticketMessage.messageID,
                    nowInServerTimeZone.millis
                )
            }
    }

    /**
     * Each draft is removed once handled, whether or not it was sent. Only
     * EntityNotCreatedException is caught, so any other failure keeps that draft and stops the
     * loop.
     */
    override suspend fun deliverUnsentSpecialistDrafts() {
        clientUserRepository.getSavedSpecialistDrafts().forEach { draft: SpecialistDraftEntity ->
            try {
                val providedSupportLine = supportLineRepository.getProvidedSupportLine(draft.supportLineID)!!

                // A draft is sent only when isAllowSpecAddDraft is true; otherwise the removal
                // below drops it unsent.
                if (providedSupportLine.isAllowSpecAddDraft)
                    clientUserRepository.sendSpecialistDraft(draft.supportLineID, draft.question, draft.answer)

                clientUserRepository.removeSpecialistDraft(draft.id)

            } catch (e: EntityNotCreatedException) {
                // The draft's support line could not be loaded, so the failure is logged and the
                // draft is discarded, not retried.
                LogUtils.w("ChatWorkerInteractor", "Deliver unsent specialist draft error.", e)
                clientUserRepository.removeSpecialistDraft(draft.id)
            }
        }
    }

    /**
     * Reports logged in only when both the stored login and the auth token are non-empty; if
     * either is empty, it returns false.
     */
    override fun isUserLoggedIn(): Boolean {
        val userName = currentUserRepository.getStoredLogin()
        val authToken = currentUserRepository.getAuthToken()
        return userName.isNotEmpty() && authToken.isNotEmpty()
    }
}
