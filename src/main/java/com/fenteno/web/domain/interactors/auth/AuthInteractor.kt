/*
 * Retries work left pending in local storage and manages the session's API clients and app data.
 * Unsent text messages are resent in a fixed order: p2p, conference, support line, then ticket
 * history. Each outcome goes out as a local broadcast keyed by entity ID:
 * "xmpp.action.chat.messages.sent" carries (messageID, messageTime) pairs, and
 * "xmpp.action.chat.remove.messages" carries the IDs of messages dropped from cache. Read marks
 * and specialist drafts are retried the same way, marked as sent or removed from cache as each
 * attempt succeeds or fails. Every piece of state lives in the injected repositories; the class
 * keeps none of its own besides its log tag.
 */
package com.fenteno.web.domain.interactors.auth

import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.fenteno.web.BaseApp
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.data.enums.ReadingState
import com.fenteno.web.data.repositories.agent.IAgentRepository
import com.fenteno.web.data.repositories.auth.IAuthRepository
import com.fenteno.web.data.repositories.client.IClientUserRepository
import com.fenteno.web.data.repositories.conference.IConferenceRepository
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository
import com.fenteno.web.data.repositories.endpoint.IEndpointRepository
import com.fenteno.web.data.repositories.messages.conference.IConferenceMessageRepository
import com.fenteno.web.data.repositories.messages.p2p.IP2PMessagesRepository
import com.fenteno.web.data.repositories.messages.supportline.ISupportLineMessageRepository
import com.fenteno.web.data.repositories.messages.ticket.ITicketHistoryRepository
import com.fenteno.web.data.repositories.supportline.ISupportLineRepository
import com.fenteno.web.data.repositories.tickets.ITicketsRepository
import com.fenteno.web.domain.entities.messages.ConferenceMessageEntity
import com.fenteno.web.domain.entities.messages.P2PMessageEntity
import com.fenteno.web.domain.entities.messages.SupportLineMessageEntity
import com.fenteno.web.domain.entities.TicketHistoryItemEntity
import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import com.fenteno.web.domain.new_arch.enums.EndpointType
import com.fenteno.web.domain.new_arch.enums.SubscriptionState
import com.fenteno.web.domain.new_arch.exceptions.EntityNotCreatedException
import com.fenteno.web.services.analytics.AnalyticsManager
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.Utils

/**
 * Each dependency is a repository interface, and all calls go through them or through
 * LocalBroadcastManager, so behavior depends on how those repositories implement sending, joining
 * rooms and cache removal.
 */
class AuthInteractor(
    private val authRepository: IAuthRepository,
    private val agentRepository: IAgentRepository,
    private val p2pMessagesRepository: IP2PMessagesRepository,
    private val supportLineMessagesRepository: ISupportLineMessageRepository,
    private val conferenceMessagesRepository: IConferenceMessageRepository,
    private val ticketHistoryRepository: ITicketHistoryRepository,
    private val ticketsRepository: ITicketsRepository,
    private val conferenceRepository: IConferenceRepository,
    private val currentUserRepository: ICurrentUserRepository,
    private val clientUserRepository: IClientUserRepository,
    private val supportLineRepository: ISupportLineRepository,
    private val endpointRepository: IEndpointRepository
) : IAuthInteractor {

    /**
     * The four stages run one after another inside a single outer try. Each per-message catch
     * handles only EntityNotCreatedException. Any other exception, including the
     * NullPointerException from a `!!` on a missing conference, support line or client user, ends
     * the whole method: later messages, later stages and any broadcasts not yet sent are skipped,
     * and the error is only logged.
     */
    override suspend fun deliverUnsentMessages() {
        val currentUserID = currentUserRepository.getCurrentUserID()
        try {
            val deliveredP2PMessages = mutableListOf<P2PMessageEntity>()
            val notDeliveredP2PMessages = mutableListOf<P2PMessageEntity>()
            // The order comes from the entities' own Comparable implementation, reversed; changing
            // the sort changes the order in which the server receives resent messages.
            for (messageEntity in
            p2pMessagesRepository.getInProgressMessages(ChatMessageType.TEXT).sorted().reversed()) {
                try {
                    // If getAgent or sendMessage throws EntityNotCreatedException, the message is
                    // removed from cache and reported through the remove broadcast for its
                    // recipient.
                    val recipientEntity = agentRepository.getAgent(messageEntity.recipientID)
                    val sentMessage = p2pMessagesRepository.sendMessage(
                        recipientEntity.xmppJid,
                        messageEntity.messageID,
                        messageEntity.text,
                        messageEntity.messageTime,
                        currentUserID,
                        messageEntity.recipientID
                    )
                    // A null result counts as neither delivered nor removed, so that message
                    // appears in no broadcast.
                    if (sentMessage != null)
                        deliveredP2PMessages.add(sentMessage)
                } catch (e: EntityNotCreatedException) {
                    p2pMessagesRepository.removeMessageFromCache(messageEntity.messageID)
                    notDeliveredP2PMessages.add(messageEntity)
                }
            }
            // groupBy keeps recipients in first-seen order and messages in list order, giving one
            // broadcast per recipient. For example, m1→A, m2→B, m3→A yields two intents: A with
            // [m1, m3] and B with [m2].
            val sentP2PMessagesMap: Map<String, List<P2PMessageEntity>> = deliveredP2PMessages.groupBy {
                it.recipientID
            }
            for ((key, value) in sentP2PMessagesMap) {
                sendBroadcast(
                    Intent("xmpp.action.chat.messages.sent")
                        .putExtra("key_entity_id", key)
                        .putExtra("key_chat_messages_list_ids", value.map {
                            // ID and time come from the entity returned by sendMessage, not the
                            // cached one, so listeners receive whatever values the repository
                            // returned after sending.
                            Pair(it.messageID, it.messageTime)
                        }.toTypedArray())
                )
            }
            // Failed messages were already removed from cache in the catch; this broadcast tells
            // listeners to drop them from their chat lists too.
            val notSentP2PMessagesMap: Map<String, List<P2PMessageEntity>> = notDeliveredP2PMessages.groupBy {
                it.recipientID
            }
            for ((key, value) in notSentP2PMessagesMap) {
                sendBroadcast(
                    Intent("xmpp.action.chat.remove.messages")
                        .putExtra("key_entity_id", key)
                        .putExtra("key_chat_messages_list_ids", value.map { it.messageID }.toTypedArray())
                )
            }
            val deliveredConferenceMessages = mutableListOf<ConferenceMessageEntity>()
            val notDeliveredConferenceMessages = mutableListOf<ConferenceMessageEntity>()
            for (messageEntity in
            conferenceMessagesRepository.getInProgressMessages(ChatMessageType.TEXT).sorted().reversed()) {
                try {
                    // A conference that is not found throws NullPointerException rather than
                    // EntityNotCreatedException, so it escapes the inner catch and the outer catch
                    // stops everything.
                    val conference = conferenceRepository.getConference(messageEntity.conferenceID)!!
                    // Messages for a conference that is not available are treated like failures:
                    // dropped from cache and reported as removed.
                    if (conference.isAvailable) {
                        // The room is joined before sending so the XMPP message goes out as a
                        // conference member.
                        conferenceRepository.joinToConference(
                            currentUserID,
                            conference.id,
                            conference.xmppDomain
                        )
                        val message = conferenceMessagesRepository.sendTextXmppMessage(
                            conference.xmppJid,
                            messageEntity
                        )
                        if (message != null)
                            deliveredConferenceMessages.add(message)
                    } else {
                        conferenceMessagesRepository.removeMessageFromCache(messageEntity.messageID)
                        notDeliveredConferenceMessages.add(messageEntity)
                    }
                } catch (e: EntityNotCreatedException) {
                    conferenceMessagesRepository.removeMessageFromCache(messageEntity.messageID)
                    notDeliveredConferenceMessages.add(messageEntity)
                }
            }
            // Conference results are keyed by conferenceID, so both broadcasts for this stage use
            // the conference ID as key_entity_id.
            val sentConferenceMessagesMap: Map<String, List<ConferenceMessageEntity>> = deliveredConferenceMessages.groupBy {
                it.conferenceID
            }
            for ((key, value) in sentConferenceMessagesMap) {
                sendBroadcast(
                    Intent("xmpp.action.chat.messages.sent")
                        .putExtra("key_entity_id", key)
                        .putExtra("key_chat_messages_list_ids", value.map {
                            Pair(it.messageID, it.messageTime)
                        }.toTypedArray())
                )
            }
            val notSentConferenceMessagesMap: Map<String, List<ConferenceMessageEntity>> = notDeliveredConferenceMessages.groupBy {
                it.conferenceID
            }
            for ((key, value) in notSentConferenceMessagesMap) {
                sendBroadcast(
                    Intent("xmpp.action.chat.remove.messages")
                        .putExtra("key_entity_id", key)
                        .putExtra("key_chat_messages_list_ids", value.map { it.messageID }.toTypedArray())
                )
            }
            val deliveredSLMessages = mutableListOf<SupportLineMessageEntity>()
            val notDeliveredSLMessages = mutableListOf<SupportLineMessageEntity>()
            for (messageEntity in
                supportLineMessagesRepository.getInProgressMessages(ChatMessageType.TEXT).sorted().reversed()) {
                try {
                    // The recipient JID depends on which side of the support line the message's
                    // owner is on, and it is set in both branches before sending.
                    val recipientJid: String
                    // A message owned by the current user belongs to a support line the user
                    // receives; otherwise it belongs to a client user's line that the current user
                    // serves.
                    if (messageEntity.ownerUserID == currentUserID){
                        val supportLine = supportLineRepository.getReceivedSupportLine(messageEntity.supportLineID)!!
                        if (supportLine.subscriptionState == SubscriptionState.OK){
                            val currentUser = currentUserRepository.getCurrentUser()
                            supportLineRepository.joinToSupportLineRoom(currentUserID, messageEntity.subscriptionID, currentUser.agentEntity.xmppDomain)
                        } else throw EntityNotCreatedException("Support line (id ${supportLine.id}) state is not OK ", supportLine.id)
                        recipientJid = supportLine.jid
                    } else {
                        // The client user is looked up by the message's subscriptionID and the
                        // room is joined on the client user's XMPP domain; a missing client user
                        // fails through `!!` and aborts the whole method.
                        val clientUser = clientUserRepository.getClientUserBySubscriptionID(messageEntity.subscriptionID)!!
                        clientUserRepository.joinToClientUserLineRoom(currentUserID, messageEntity.subscriptionID, clientUser.agentEntity.xmppDomain)
                        recipientJid = clientUser.jid
                    }
                    val discussionMessage = supportLineMessagesRepository.sendMessage(recipientJid, currentUserID, messageEntity)
                    if (discussionMessage != null)
                        deliveredSLMessages.add(discussionMessage)
                } catch (e: EntityNotCreatedException) {
                    supportLineMessagesRepository.removeMessageFromCache(messageEntity.messageID)
                    notDeliveredSLMessages.add(messageEntity)
                }
            }
            // Grouping is by subscriptionID, but the key broadcast to listeners may be rewritten
            // as shown below.
            val sentSLMessagesMap: Map<String, List<SupportLineMessageEntity>> = deliveredSLMessages.groupBy {
                it.subscriptionID
            }
            for ((key, value) in sentSLMessagesMap) {
                // Subscriptions owned by the current user are broadcast under the second part of their ID
                val supportLineSubID = if (key.startsWith(currentUserID)) Utils.splitSubscriptionID(key).second else key
                sendBroadcast(
                    Intent("xmpp.action.chat.messages.sent")
                        .putExtra("key_entity_id", supportLineSubID)
                        .putExtra("key_chat_messages_list_ids", value.map {
                            Pair(it.messageID, it.messageTime)
                        }.toTypedArray())
                )
            }
            val notSentSLMessagesMap: Map<String, List<SupportLineMessageEntity>> = notDeliveredSLMessages.groupBy {
                it.subscriptionID
            }
            for ((key, value) in notSentSLMessagesMap) {
                // Same key rule as for sent messages, so listeners find removals under the same
                // entity ID they received sent notices for.
                val supportLineSubID = if (key.startsWith(currentUserID)) Utils.splitSubscriptionID(key).second else key
                sendBroadcast(
                    Intent("xmpp.action.chat.remove.messages")
                        .putExtra("key_entity_id", supportLineSubID)
                        .putExtra("key_chat_messages_list_ids", value.map { it.messageID }.toTypedArray())
                )
            }
            // The current user is read once here and its xmppJid is passed to every ticket history
            // send.
            val currentUser = currentUserRepository.getCurrentUser()
            val ticketHistoryItems = mutableListOf<TicketHistoryItemEntity>()
            // There is no per-message catch in this stage: a failing send or a null newValue stops
            // the remaining ticket messages and their broadcasts.
            for (messageEntity in ticketHistoryRepository.getInProgressMessages().sorted().reversed()) {
                val ticketHistoryItem = ticketHistoryRepository.sendTextMessage(
                    messageEntity.ticketID,
                    messageEntity.messageID,
                    messageEntity.authorID,
                    messageEntity.newValue!!,
                    currentUser.xmppJid
                )
                if (ticketHistoryItem != null)
                    ticketHistoryItems.add(ticketHistoryItem)
            }
            // This stage has only a sent broadcast; ticket messages that return null are not
            // removed or reported.
            val sentTicketHistoryMessagesMap: Map<String, List<TicketHistoryItemEntity>> = ticketHistoryItems.groupBy { it.ticketID }
            for ((key, value) in sentTicketHistoryMessagesMap) {
                sendBroadcast(
                    Intent("xmpp.action.chat.messages.sent")
                        .putExtra("key_entity_id", key)
                        .putExtra("key_chat_messages_list_ids", value.map {
                            Pair(it.messageID, it.messageTime)
                        }.toTypedArray())
                )
            }
        } catch (e: Exception) {
            // The failure is swallowed, so callers cannot tell whether any stage completed.
            LogUtils.w(TAG, "Failed to deliver not sent messages", e)
        }
    }

    /**
     * The order is required: the route for the stored login is needed to build the REST client,
     * which getSessionData then uses. Exceptions are not caught and reach the caller.
     */
    override suspend fun handleOldSession() {
        val login = currentUserRepository.getStoredLogin()
        val connectionInfo = authRepository.getRoute(login)
        authRepository.initRestApiClient(connectionInfo)
        authRepository.getSessionData()
    }

    /**
     * The same current user record feeds both the log user context and the analytics properties,
     * so this should run after the user is stored.
     */
    override suspend fun setLoggingUser() {
        val currentUser = currentUserRepository.getCurrentUser()
        LogUtils.setUser(currentUser.id, currentUser.agentEntity.surnameName, currentUser.agentEntity.email,
            currentUser.agentEntity.login, currentUser.sessionID)
        AnalyticsManager.setUserProperties(currentUser.agentEntity.id, currentUser.agentEntity.agentType, currentUser.agentEntity.counterpartID, currentUser.accessToServiceDesk)
    }

    /**
     * Only forwards the time to the auth repository; nothing here checks it.
     */
    override fun updateSessionReceivingTime(time: Long) {
        authRepository.updateSessionReceivingTime(time)
    }

    /**
     * Rebuilds both clients from stored data without a network call: the REST client from the
     * saved route, and the file client from the FS endpoint entity.
     */
    override fun initApiClientsFromDatabase() {
        val fsEndpointEntity = endpointRepository.getEndpoint(EndpointType.FS)
        authRepository.initRestApiClient(authRepository.getSavedRoute())
        // The URL is scheme + "://" + host + urlPath with no separator added between host and
        // path, so urlPath must begin with its own slash if the host is to stay separate.
        authRepository.initFileApiClient("${fsEndpointEntity.scheme}://${fsEndpointEntity.host}${fsEndpointEntity.urlPath}")
    }

    /**
     * Only the REST client is destroyed here; the file client set up in initApiClientsFromDatabase
     * is left as it is.
     */
    override fun destroyApiClients() {
        authRepository.destroyRestApiClient()
    }

    override fun isUserLoggedIn(): Boolean {
        // Counts as logged in only when both the stored login and the auth token are non-empty;
        // either being empty means logged out.
        return currentUserRepository.getStoredLogin().isNotEmpty() && currentUserRepository.getAuthToken().isNotEmpty()
    }

    /**
     * The session_refreshed broadcast goes out only after loading and migration both return; an
     * exception from either skips it and propagates to the caller.
     */
    override suspend fun loadAppData() {
        authRepository.loadData()
        migrateConferenceNotificationsSettings()
        LocalBroadcastManager.getInstance(BaseApp.component.context)
            .sendBroadcast(
                Intent("xmpp.action.session_refreshed")
            )
    }

    /**
     * Old settings are cleared whenever any exist, but they are applied only if the new store has
     * no conference with notifications disabled. For example, old [c1, c2] with a new count of 0
     * disables both; with a new count of 3 the old list is discarded, so settings already present
     * win.
     */
    private suspend fun migrateConferenceNotificationsSettings(){
        val oldDisabledConferences = conferenceRepository.getOldConferencesWithDisabledNotifications()
        if (oldDisabledConferences.isNotEmpty()){
            conferenceRepository.clearOldConferenceNotificationSettings()
            if (conferenceRepository.getConferencesCountWithNotificationsDisabled() == 0){
                for (conferenceID in oldDisabledConferences){
                    // For each conference, the state is sent to the server, saved locally, the
                    // room is joined and the options are sent, in that order.
                    conferenceRepository.sendConferenceNotificationsState(conferenceID, false)
                    conferenceRepository.setConferenceNotificationsEnabled(conferenceID, false)
                    // A conference ID in the old list that no longer resolves throws
                    // NullPointerException here, which ends the migration with the old settings
                    // already cleared.
                    val conference = conferenceRepository.getConference(conferenceID)!!
                    conferenceRepository.joinToConference(currentUserRepository.getCurrentUserID(), conferenceID, conference.xmppDomain)
                    conferenceRepository.sendConferenceOptions(conferenceID, false)
                }
            }
        }
    }

    /**
     * Each draft is removed after it is processed whether or not it was sent; it is sent only if
     * the provided support line allows specialists to add drafts.
     */
    override suspend fun deliverUnsentSpecialistDrafts() {
        val specDraftEntities = clientUserRepository.getSavedSpecialistDrafts()
        for (specDraftEntity in specDraftEntities) {
            try {
                // A missing support line fails through `!!` with NullPointerException, which is
                // not caught, so that draft and all later ones stay saved.
                val supportLine = supportLineRepository.getProvidedSupportLine(specDraftEntity.supportLineID)!!
                if (supportLine.isAllowSpecAddDraft)
                    clientUserRepository.sendSpecialistDraft(specDraftEntity.supportLineID, specDraftEntity.question, specDraftEntity.answer)
                clientUserRepository.removeSpecialistDraft(specDraftEntity.id)
            } catch (e: EntityNotCreatedException){
                // An EntityNotCreatedException is logged, and the draft is removed anyway so it is
                // not retried.
                LogUtils.w(TAG, "Deliver unsent specialist draft error.", e)
                clientUserRepository.removeSpecialistDraft(specDraftEntity.id)
            }
        }
    }

    /**
     * Each pending read mark is handled by its chat type; success sets its state to IS_SENT, and
     * EntityNotCreatedException or a missing message removes it from cache. Types not listed are
     * left untouched.
     */
    override suspend fun deliverReadMarks() {
        val currentUser = currentUserRepository.getCurrentUser()
        for (readMark in authRepository.getReadMarksInProgress()) {
            when(readMark.chatType){
                ChatContactType.BUSINESS, ChatContactType.COLLEAGUE -> {
                    try {
                        val recipientEntity = agentRepository.getAgent(readMark.entityID)
                        // A read mark whose message is no longer stored throws
                        // NullPointerException here, which escapes the method and stops the
                        // remaining read marks.
                        val messageEntity = p2pMessagesRepository.getMessageByID(readMark.messageID)!!
                        p2pMessagesRepository.sendLastReadMessage(currentUser.id, recipientEntity, messageEntity.messageID)
                        p2pMessagesRepository.setReadMarkState(readMark.entityID, ReadingState.IS_SENT)
                    } catch (e: EntityNotCreatedException){
                        p2pMessagesRepository.removeReadMarkFromCache(readMark.entityID)
                    }
                }
                ChatContactType.CONFERENCE -> {
                    try {
                        val conference = conferenceRepository.getConference(readMark.entityID)!!
                        // The conference room is joined before the read marker is sent, as when
                        // resending messages.
                        conferenceRepository.joinToConference(currentUser.id, conference.id, conference.xmppDomain)
                        val messageEntity = conferenceMessagesRepository.getMessageByID(readMark.messageID)!!
                        conferenceMessagesRepository.sendLastReadMessage(conference.xmppJid, currentUser.id, conference.id,
                            messageEntity.messageID, messageEntity.authorID)
                        conferenceMessagesRepository.setReadMarkState(readMark.entityID, ReadingState.IS_SENT)
                    } catch (e: EntityNotCreatedException){
                        conferenceMessagesRepository.removeReadMarkFromCache(readMark.entityID)
                    }
                }
                ChatContactType.SUPPORT_LINE -> {
                    try {
                        // For support lines, entityID is a subscription ID; its second part is
                        // used as the support line ID for the lookup.
                        val supportLineID = Utils.splitSubscriptionID(readMark.entityID).second
                        val supportLine = supportLineRepository.getReceivedSupportLine(supportLineID)!!
                        // When the marked message no longer exists, the read mark is dropped from
                        // cache without sending anything.
                        if (supportLineMessagesRepository.checkMessageExist(readMark.messageID)) {
                            supportLineRepository.joinToSupportLineRoom(currentUser.id, supportLine.subscriptionID, currentUser.agentEntity.xmppDomain)
                            supportLineMessagesRepository.sendLastReadMessage(currentUser.id, currentUser.id, supportLine.id, supportLine.jid, readMark.messageID)
                            supportLineMessagesRepository.setReadMarkState(readMark.entityID, ReadingState.IS_SENT)
                        } else supportLineMessagesRepository.removeReadMarkFromCache(readMark.entityID)
                    } catch (e: EntityNotCreatedException){
                        supportLineMessagesRepository.removeReadMarkFromCache(readMark.entityID)
                    }
                }
                ChatContactType.CLIENT_USER -> {
                    try {
                        val clientUserLine = clientUserRepository.getClientUserBySubscriptionID(readMark.entityID)!!
                        if (supportLineMessagesRepository.checkMessageExist(readMark.messageID)) {
                            clientUserRepository.joinToClientUserLineRoom(currentUser.id, clientUserLine.subscriptionID, clientUserLine.agentEntity.xmppDomain)
                            // The sender is the current user, while the second ID is the client
                            // user's agent ID instead of the current user's ID used for received
                            // support lines.
                            supportLineMessagesRepository.sendLastReadMessage(currentUser.id, clientUserLine.agentEntity.id,
                                clientUserLine.supportLineID, clientUserLine.jid, readMark.messageID)
                            supportLineMessagesRepository.setReadMarkState(readMark.entityID, ReadingState.IS_SENT)
                        } else supportLineMessagesRepository.removeReadMarkFromCache(readMark.entityID)
                    } catch (e: EntityNotCreatedException){
                        supportLineMessagesRepository.removeReadMarkFromCache(readMark.entityID)
                    }
                }
                ChatContactType.TICKET -> {
                    // A null messageTime makes time null, and the `!!` below then throws
                    // NullPointerException; this branch has no catch, so that ends the method.
                    val time = readMark.messageTime?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
                    ticketHistoryRepository.sendLastReadMessage(readMark.entityID, currentUser.id, time!!, currentUser.xmppJid)
                    ticketHistoryRepository.setReadMarkState(readMark.entityID, ReadingState.IS_SENT)
                    // Sending the ticket read mark also clears the ticket's important-events flag
                    // locally.
                    ticketsRepository.setTicketHasImportantEvents(readMark.entityID, false)
                }
                else -> {
                }
            }
        }
    }

    override fun checkIfDatabaseWasDropped(): Boolean {
        // The database is treated as dropped when no XMPP endpoint record exists.
        return !endpointRepository.exists(EndpointType.XMPP)
    }

    private fun sendBroadcast(intent: Intent) {
        // Broadcasts are local, so only receivers registered with LocalBroadcastManager in this
        // process receive them.
        LocalBroadcastManager.getInstance(BaseApp.component.context).sendBroadcast(intent)
    }

    private val TAG = "AuthInteractor"
}
