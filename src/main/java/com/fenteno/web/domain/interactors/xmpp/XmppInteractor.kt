/*
 * Turns parsed XMPP stanzas into local state and screen updates. The service calls one handle
 * method per stanza. Each handler writes through the injected repositories and then broadcasts one
 * or more Intents with LocalBroadcastManager, so screens read storage after the write has
 * happened. P2P, conference and support line chat messages are stored only through writeP2P,
 * writeConference and writeSupportLine, which store a message and broadcast it in one step;
 * writeCallEvent chooses between the first and the last. Routing depends on the current user id
 * read through me: otherSide, chatID, subscription and sendLineEvent compare ids against it to
 * pick the chat, counter or side of a support line.
 */
package com.fenteno.web.domain.interactors.xmpp

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.fenteno.web.BaseApp
import com.fenteno.web.data.database.models.CounterpartParameterRoom
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.data.enums.ChatFileStatus
import com.fenteno.web.data.enums.ClientShadowing
import com.fenteno.web.data.enums.ConferenceState
import com.fenteno.web.data.enums.ConnectionState
import com.fenteno.web.data.enums.MessageState
import com.fenteno.web.data.enums.MessageStatus
import com.fenteno.web.data.enums.ReadingState
import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.data.repositories.agent.IAgentRepository
import com.fenteno.web.data.repositories.businesscontact.IBusinessContactRepository
import com.fenteno.web.data.repositories.client.IClientUserRepository
import com.fenteno.web.data.repositories.colleague.IColleagueRepository
import com.fenteno.web.data.repositories.comment.ICommentRepository
import com.fenteno.web.data.repositories.conference.IConferenceRepository
import com.fenteno.web.data.repositories.conversationrecord.IConversationRecordRepository
import com.fenteno.web.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository
import com.fenteno.web.data.repositories.department.IDepartmentRepository
import com.fenteno.web.data.repositories.file.IFileRepository
import com.fenteno.web.data.repositories.messages.conference.IConferenceMessageRepository
import com.fenteno.web.data.repositories.messages.p2p.IP2PMessagesRepository
import com.fenteno.web.data.repositories.messages.supportline.ISupportLineMessageRepository
import com.fenteno.web.data.repositories.messages.ticket.ITicketHistoryRepository
import com.fenteno.web.data.repositories.partnernotification.IPartnerNotificationRepository
import com.fenteno.web.data.repositories.partnernotificationstatistic.IPartnerNotificationStatisticRepository
import com.fenteno.web.data.repositories.partnerreport.IPartnerReportRepository
import com.fenteno.web.data.repositories.supportline.ISupportLineRepository
import com.fenteno.web.data.repositories.ticketfile.ITicketFileRepository
import com.fenteno.web.data.repositories.tickets.ITicketsRepository
import com.fenteno.web.data.repositories.voicerecordrepository.IVoiceRecordRepository
import com.fenteno.web.data.sip.CallType
import com.fenteno.web.data.xmpp.IntentFabric
import com.fenteno.web.data.xmpp.filters.SessionMessageFilter
import com.fenteno.web.data.xmpp.messages.*
import com.fenteno.web.data.xmpp.models.XmppConnectionResult
import com.fenteno.web.data.xmpp.presences.AgentPresence
import com.fenteno.web.data.xmpp.presences.ConferencePresence
import com.fenteno.web.domain.entities.IChatEntity
import com.fenteno.web.domain.entities.enums.TicketHistoryItemType
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.domain.eventproviders.TypingEventsProvider
import com.fenteno.web.domain.exceptions.SessionLimitException
import com.fenteno.web.domain.exceptions.SessionOldException
import com.fenteno.web.domain.new_arch.enums.BusinessContactState
import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import com.fenteno.web.domain.new_arch.enums.SupportLineType
import com.fenteno.web.services.notifications.NotificationPublisher
import com.fenteno.web.services.xmpp.XmppService
import com.fenteno.web.services.xmpp.XmppServiceListener
import com.fenteno.web.ui.call.enums.CallDirection
import com.fenteno.web.ui.call.services.CallController
import com.fenteno.web.utilities.logs.LogUtils
import org.joda.time.DateTime

/**
 * Handles the XMPP connection and every incoming stanza: each handler brings the local storage
 * up to date through the repositories and tells the screens with a local broadcast.
 */
class XmppInteractor(
    xmppService: XmppService,
    private val userRepository: ICurrentUserRepository,
    private val agentRepository: IAgentRepository,
    private val supportLineRepository: ISupportLineRepository,
    private val clientUserRepository: IClientUserRepository,
    private val conferencesRepository: IConferenceRepository,
    private val counterpartRepository: ICounterpartRepository,
    private val p2pMessagesRepository: IP2PMessagesRepository,
    private val conferenceMessageRepository: IConferenceMessageRepository,
    private val supportLineMessageRepository: ISupportLineMessageRepository,
    private val businessContactRepository: IBusinessContactRepository,
    private val colleagueRepository: IColleagueRepository,
    private val filesRepository: IFileRepository,
    private val commentsRepository: ICommentRepository,
    private val partnerNotificationRepository: IPartnerNotificationRepository,
    private val partnerReportRepository: IPartnerReportRepository,
    private val departmentRepository: IDepartmentRepository,
    private val ticketRepository: ITicketsRepository,
    private val ticketHistoryRepository: ITicketHistoryRepository,
    private val conversationRecordRepository: IConversationRecordRepository,
    private val voiceRecordRepository: IVoiceRecordRepository,
    private val partnerNotificationStatisticRepository: IPartnerNotificationStatisticRepository,
    private val ticketFileRepository: ITicketFileRepository,
) : IXmppInteractor {

    // Log tag; only handleRdaGetQueryMessage logs with it.
    private val TAG = "XmppInteractor"
    // Sentinel support line id. isP2P, handleVoiceInvite and the typing handler treat it as no
    // line, which sends such stanzas to the P2P path. The P2P remote-access and rerouted-call
    // handlers pass it to force that path. Partner notifications and reports use it as the message
    // author.
    private val ZERO_ID = "00000000-0000-0000-0000-000000000000"
    // Sentinel that only handleTypingReplicaMessage compares supportLineID with. A match routes
    // the event to conference typing, with userID passed as the conference argument.
    private val CONFERENCE_TYPING_ID = "22222222-2222-2222-2222-222222222222"

    // A getter, not a stored value. Every use asks the repository again, so each comparison in the
    // handlers uses the current user at the moment it runs.
    private val me get() = userRepository.getCurrentUserID()

    //region Connection
    override suspend fun connect(listener: XmppServiceListener, customSessionMessageFilter: SessionMessageFilter): XmppConnectionResult {
        // The repository opens the session with the given listener and filter; this method only
        // interprets the subtype of the result.
        val result = userRepository.connectToXmpp(listener, customSessionMessageFilter)
        // The when covers all three subtypes. LIMIT throws SessionLimitException and OLD throws
        // SessionOldException, so a returned result always has subtype OK.
        when (result.subtype) {
            XmppConnectionResult.Subtype.LIMIT -> throw SessionLimitException()
            XmppConnectionResult.Subtype.OLD -> throw SessionOldException()
            XmppConnectionResult.Subtype.OK -> return result
        }
    }

    override fun disconnect() = userRepository.disconnectFromXmpp()

    // Clears conference subjects and calls allToOffline on the agent repository. Message stores
    // are not touched here.
    override fun releaseInMemoryData() {
        conferencesRepository.clearSubjects()
        agentRepository.allToOffline()
    }

    // A null old state is sent as DISCONNECTED, so receivers never read a null previous state. For
    // example, a change reported with old = null arrives with key_previous_connection_state =
    // DISCONNECTED and key_connection_state = new.
    override fun handleConnectionStateChange(old: ConnectionState?, new: ConnectionState) = send(
        Intent("xmpp.action.connection_state")
            .putExtra("key_connection_state", new)
            .putExtra("key_previous_connection_state", old ?: ConnectionState.DISCONNECTED)
    )

    override suspend fun restoreUserStatus(status: XmppStatus, previousStatus: XmppStatus?, login: String): Boolean {
        // Without a previous status, the new status is passed for both arguments. The repository's
        // Boolean is returned only after the user presence broadcast has been sent.
        val hasCall = userRepository.sendAuthStatus(status, previousStatus ?: status)
        send(Intent("xmpp.action.presence.user"))
        return hasCall
    }

    override suspend fun sendStatistics() {
        // Each stored statistic is sent by its notification id and then removed by its own
        // statistic id.
        for (statistic in partnerNotificationStatisticRepository.getAllNotificationStatistics()) {
            partnerNotificationStatisticRepository.sendNotificationStatistic(statistic.notificationID)
            // Removal follows the send. If a send throws, that statistic stays stored and the loop
            // ends without reaching the remaining ones.
            partnerNotificationStatisticRepository.removeNotificationStatistic(statistic.statisticID)
        }
    }

    override suspend fun joinAllConferences() {
        // Joins as the current user, using the XMPP domain stored on each conference. Only the
        // conferences getOpenedConferences returns are joined.
        for (conference in conferencesRepository.getOpenedConferences())
            conferencesRepository.joinToConference(me, conference.id, conference.xmppDomain)
    }

    override suspend fun joinFavoriteClientMUCs() {
        for (client in clientUserRepository.getAllFavoriteClients())
            // Each favorite client's room is joined on the domain of that client's own agent.
            clientUserRepository.joinToClientUserLineRoom(me, client.subscriptionID, client.agentEntity.xmppDomain)
    }

    override suspend fun joinToReceivedSupportLinesWithOpenedTreatments() {
        // Unlike the client joins, a single domain is used for every received line: the current
        // user's own.
        val domain = userRepository.getCurrentUser().agentEntity.xmppDomain
        for (line in supportLineRepository.getReceivedSupportLinesWithOpenedTreatments())
            supportLineRepository.joinToSupportLineRoom(me, line.subscriptionID, domain)
    }

    override suspend fun joinToClientsWithAppointments() {
        for (line in supportLineRepository.getProvidedSupportLines())
            // For each provided line, every client with appointments on that line is joined on
            // that client's agent domain.
            for (client in clientUserRepository.getClientsWithAppointments(line.id))
                clientUserRepository.joinToClientUserLineRoom(me, client.subscriptionID, client.agentEntity.xmppDomain)
    }

    override fun handleOpenAuthScreen(reason: Int, clearLocalData: Boolean) {
        // The flag tells whether the session is over for good, so the local data goes with it.
        if (clearLocalData) {
            userRepository.clearLocalCache()
            NotificationPublisher.removeAllNotifications()
        }
        // Sent in both cases, with reason under key_auth_error, and after any clearing. A screen
        // reacting to it therefore finds the cache already empty when the flag was set.
        send(Intent("xmpp.action.handle.auth.screen.open").putExtra("key_auth_error", reason))
    }
    //endregion

    //region Presence
    override suspend fun handleAgentPresence(agentPresence: AgentPresence) {
        with(agentPresence) {
            // Presence details go to the agent store for every agent, the current user included. A
            // null lastStatusChange is passed on as null.
            agentRepository.setAgentStatusInfo(agentID, xmppStatus, call, xmppResource, appVersion, appType, lastStatusChange?.toString())
            // The current user's own presence gets the user action with no id. Any other agent
            // gets the agent action with key_agent_id.
            if (agentID == me) send(Intent("xmpp.action.presence.user"))
            else send(agentIntent("xmpp.action.presence.agent", agentID))
        }
    }

    override fun handleConferencePresence(conferencePresence: ConferencePresence) {
        // Room presences carry nothing the app keeps: members come with the conference data.
    }
    //endregion

    //region Agents, colleagues, business contacts
    override suspend fun handleUpdateAgentMessage(updateAgent: AgentUpdate) = with(updateAgent) {
        // Every profile field goes to the agent store, whether the update concerns the current
        // user or someone else.
        agentRepository.updateAgentDataFromXmppEvent(agentID, login, agentType, name, surname, lastname, birthday, phone, mail, post,
            externalSipPhone, avatarOriginal, avatarPreview, avatarPreviewLeftTop, avatarPreviewSize, hasMobileDevice,
            lastAgentVersion, counterpartID, departmentID)
        // The department is stored only when departmentID is present. A missing departmentName is
        // saved as an empty string.
        departmentID?.let { departmentRepository.saveOrUpdateDepartment(it, departmentName ?: "") }
        // For the current user, hideInfo and allowSearch also go to the current user store and a
        // user update is broadcast. The agent update below is sent as well, for every agent.
        if (agentID == me) {
            userRepository.updateDataFromAgentUpdate(hideInfo, allowSearch)
            send(Intent("xmpp.action.message.user.update"))
        }
        send(agentIntent("xmpp.action.message.agent.update", agentID))
    }

    override suspend fun handleDeleteAgentMessage(deleteAgent: AgentDelete) {
        val agentID = deleteAgent.agent_id
        // The agent is removed from the agent, colleague and client stores before the single
        // broadcast. A receiver reading any of those stores therefore finds it gone.
        agentRepository.removeAgent(agentID)
        colleagueRepository.deleteColleague(agentID)
        clientUserRepository.removeClientUserByAgentID(agentID)
        send(agentIntent("xmpp.action.message.agent.delete", agentID))
    }

    override suspend fun handleAddAgentMessage(addAgent: AgentAdd) {
        // Only agentID is read from the stanza. The colleague is fetched from the server and saved
        // before screens are told.
        colleagueRepository.requestAndSaveColleague(addAgent.agentID)
        send(agentIntent("xmpp.action.message.agent.add", addAgent.agentID))
    }

    override fun handleBusinessContactUpdateMessage(businessContactUpdate: BusinessContactUpdate) = with(businessContactUpdate) {
        // Same profile write as handleUpdateAgentMessage, without the department and current-user
        // steps.
        agentRepository.updateAgentDataFromXmppEvent(agentID, login, agentType, name, surname, lastName, birthday, phone, email, post,
            externalSipPhone, avatarOriginal, avatarPreview, avatarPreviewLeftTop, avatarPreviewSize, hasMobileDevice,
            lastAgentVersion, counterpartID, departmentID)
        // Both sides' states and the hide flag are stored together for this contact.
        businessContactRepository.saveOrUpdateBusinessContact(agentID, myState, theirState, businessContactHideInfo)
        // Screens get the agent update action here, not a business contact action.
        send(agentIntent("xmpp.action.message.agent.update", agentID))
    }

    override suspend fun handleBusinessContactAddMessage(businessContactAdd: BusinessContactAdd) = with(businessContactAdd) {
        // otherSide picks whichever id is not the current user. With agentID = me and contactID =
        // B, or with agentID = B and contactID = me, other is B.
        val other = otherSide(agentID, contactID)
        // The first state passed belongs to the current user's side. A request the current user
        // sent stores OUTGOING_REQUEST then INCOMING_REQUEST. A request from an already stored
        // contact stores the pair reversed.
        if (agentID == me) {
            businessContactRepository.setBusinessContactsStates(other, BusinessContactState.OUTGOING_REQUEST, BusinessContactState.INCOMING_REQUEST)
        } else if (businessContactRepository.exists(other)) {
            businessContactRepository.setBusinessContactsStates(other, BusinessContactState.INCOMING_REQUEST, BusinessContactState.OUTGOING_REQUEST)
        } else {
            // A request from someone not yet stored fetches and saves that contact from the server
            // instead of setting states.
            businessContactRepository.requestAndSaveBusinessContact(other)
        }
        // Whoever sent the request, the P2P chat with the other side gets a BUSINESS_CONTACT_ADD
        // service message authored by agentID.
        writeP2P(uid, other, agentID, ChatMessageType.BUSINESS_CONTACT_ADD, timestamp, generateMessageTextBody())
        send(IntentFabric.businessContactAdd(other))
    }

    override suspend fun handleBusinessContactAcceptMessage(businessContactAccept: BusinessContactAccept) = with(businessContactAccept) {
        val other = otherSide(agentID, contactID)
        // Acceptance sets both sides to CONNECTION_ESTABLISHED_AND_CORRECT, whoever accepted.
        businessContactRepository.setBusinessContactsStates(other,
            BusinessContactState.CONNECTION_ESTABLISHED_AND_CORRECT, BusinessContactState.CONNECTION_ESTABLISHED_AND_CORRECT)
        writeP2P(uid, other, agentID, ChatMessageType.BUSINESS_CONTACT_ACCEPT, timestamp, generateMessageTextBody())
        send(IntentFabric.businessContactAccept(other))
    }

    override suspend fun handleBusinessContactCancelMessage(businessContactCancel: BusinessContactCancel) = with(businessContactCancel) {
        val other = otherSide(agentID, contactID)
        // The service message is written to the P2P chat before the contact record is removed.
        writeP2P(uid, other, agentID, ChatMessageType.BUSINESS_CONTACT_CANCEL, timestamp, generateMessageTextBody())
        businessContactRepository.removeBusinessContact(other)
        send(IntentFabric.businessContactCancel(other))
    }

    override fun handleBusinessContactHideMessage(businessContactHide: BusinessContactHide) = with(businessContactHide) {
        val other = otherSide(agentID, contactID)
        // The side that hid is stored as HIDDEN and the other side as OUTGOING_REQUEST. The
        // current user hiding gives HIDDEN, OUTGOING_REQUEST; the other side hiding gives the
        // reverse.
        if (agentID == me)
            businessContactRepository.setBusinessContactsStates(other, BusinessContactState.HIDDEN, BusinessContactState.OUTGOING_REQUEST)
        else
            businessContactRepository.setBusinessContactsStates(other, BusinessContactState.OUTGOING_REQUEST, BusinessContactState.HIDDEN)
        send(IntentFabric.businessContactHide(other))
    }

    override fun handleBusinessContactRemoveMessage(businessContactRemove: BusinessContactRemove) = with(businessContactRemove) {
        val other = otherSide(agentID, contactID)
        // Removal by the current user deletes the contact locally and writes no chat message.
        // Removal by the other side keeps the record as REMOVED_BY_ANOTHER_SIDE and DELETED and
        // adds a BUSINESS_CONTACT_DELETE message.
        if (agentID == me) {
            businessContactRepository.removeBusinessContact(other)
            send(IntentFabric.businessContactRemoveByCurrentUser(other))
        } else {
            businessContactRepository.setBusinessContactsStates(other, BusinessContactState.REMOVED_BY_ANOTHER_SIDE, BusinessContactState.DELETED)
            writeP2P(uid, other, agentID, ChatMessageType.BUSINESS_CONTACT_DELETE, timestamp, generateMessageTextBody())
            send(IntentFabric.businessContactRemoveByOtherSide(other))
        }
    }

    override fun handlePinColleagueOnMessage(pinColleagueOn: PinnedColleagueOn) {
        // Pinning saves the colleague by id and unpinning deletes it; each is followed by its own
        // broadcast.
        colleagueRepository.saveColleague(pinColleagueOn.colleagueID)
        send(IntentFabric.pinColleagueOn(pinColleagueOn.colleagueID))
    }

    override fun handlePinColleagueOffMessage(pinColleagueOff: PinnedColleagueOff) {
        colleagueRepository.deleteColleague(pinColleagueOff.colleagueID)
        send(IntentFabric.pinColleagueOff(pinColleagueOff.colleagueID))
    }

    override fun handleDepartmentUpdateMessage(departmentUpdate: DepartmentUpdate) {
        departmentRepository.saveOrUpdateDepartment(departmentUpdate.departmentID, departmentUpdate.departmentName)
        send(IntentFabric.departmentUpdate(departmentUpdate.departmentID))
    }

    override suspend fun handleUpdateCounterpartMessage(updateCounterpart: CounterpartUpdate) = with(updateCounterpart) {
        // A missing region name is stored as an empty string. This handler always passes null as
        // the last argument.
        counterpartRepository.saveOrUpdateCounterpart(counterpartID, counterpartShortName, counterpartFullName, counterpartRegionName ?: "",
            productSerialMainNumber, itsFrom, itsLevel, itsTo, null)
        // The parameter list built from the stanza is handed to rewriteParametersForCounterpart
        // for this counterpart id.
        counterpartRepository.rewriteParametersForCounterpart(counterpartID, CounterpartParameterRoom.formParametersFromXmpp(counterpartID, parameters))
        // Current user data changes only when this is the counterpart the current user's agent
        // belongs to. The counterpart broadcast below goes out in every case.
        if (userRepository.getCurrentUser().agentEntity.counterpartID == counterpartID) {
            userRepository.updateUserInfo(this)
            send(Intent("xmpp.action.message.user.update"))
        }
        send(Intent("xmpp.action.message.counterpart.update").putExtra("key_counterpart_id", counterpartID))
    }

    override fun handleItsUpdateMessage(itsUpdate: ItsUpdate) = with(itsUpdate) {
        // Only the ITS fields are written here, unlike the full counterpart write in
        // handleUpdateCounterpartMessage.
        counterpartRepository.updateItsInfoForCounterpart(counterpartID, productSerialMainNumber, itsLevel, itsFrom, itsTo)
        send(Intent("xmpp.action.its.info.update").putExtra("key_counterpart_id", counterpartID))
    }
    //endregion

    //region P2P chat
    override suspend fun handleP2PReplicaMessage(p2p: ReplicaP2P) = with(p2p) {
        // A message id that is already stored ends the handler: no second write, unread count,
        // notification or typing cancel.
        if (p2pMessagesRepository.checkMessageExist(messageId)) return
        // The chat is keyed by the peer, which is whichever of author and recipient is not the
        // current user.
        val peer = otherSide(authorAgentId, recipientAgentId)
        val message = writeP2P(messageId, peer, authorAgentId, ChatMessageType.TEXT, timestamp, text)
        // writeP2P stores and broadcasts the current user's own messages too. Counters,
        // notifications and typing are touched only for messages from someone else.
        if (authorAgentId != me) {
            // Colleagues are checked before business contacts. A peer found in neither store has
            // its message stored, with no counter and no notification.
            if (colleagueRepository.exists(peer)) {
                colleagueRepository.incrementUnreadCounter(peer)
                notify(message, colleagueRepository.getColleague(peer))
            } else if (businessContactRepository.exists(peer)) {
                businessContactRepository.incrementUnreadCounter(peer)
                businessContactRepository.getBusinessContact(peer)?.let { notify(message, it) }
            }
            // The peer's typing indicator is cleared once its message arrives.
            TypingEventsProvider.cancelP2PChatTypingEvent(peer)
        }
    }

    override suspend fun handleReadP2PChat(readP2PChat: ReadP2PChat) = with(readP2PChat) {
        if (receiverId == me) {
            // Read on another device of the current user.
            p2pMessagesRepository.writeReadMark(authorId, messageId, DateTime(timestamp).stamp()!!, chatTypeOf(authorId), ReadingState.IS_SENT)
            // The chat notification is cleared and the unread counter reset after the read mark is
            // written.
            NotificationPublisher.removeChatNotification(authorId)
            // A peer that is not a business contact is handled as a colleague, the same rule
            // chatTypeOf applies.
            if (businessContactRepository.exists(authorId)) {
                businessContactRepository.resetUnreadCounter(authorId)
                send(IntentFabric.businessContactChatIsRead(authorId))
            } else {
                colleagueRepository.resetUnreadCounter(authorId)
                send(IntentFabric.colleagueChatIsRead(authorId))
            }
        } else {
            // When someone else is the receiver, messages in the chat keyed by receiverId are
            // marked read with timestamp, and screens get the same pair.
            p2pMessagesRepository.setMessageIsRead(receiverId, timestamp)
            send(IntentFabric.messagesIsRead(receiverId, timestamp))
        }
    }

    override fun handleReplicaP2PEditMessage(replicaP2P: ReplicaP2PEdit) = with(replicaP2P) {
        // P2P edits pass null as the third argument, where the conference and support line edits
        // pass the author.
        p2pMessagesRepository.setMessageEdited(messageID, text, null)
        send(IntentFabric.messageUpdate(otherSide(authorAgentId, recipientAgentId), messageID))
    }

    override fun handleReplicaP2PRemoveMessage(replicaP2P: ReplicaP2PRemove) = with(replicaP2P) {
        p2pMessagesRepository.setMessageDeleted(messageID)
        send(IntentFabric.messageUpdate(otherSide(authorID, recipientID), messageID))
    }

    override fun handleP2PFileCommentEdit(commentEdit: P2PFileCommentEdit) {
        // A file comment edit is stored as an edit of the file message's text.
        p2pMessagesRepository.setMessageEdited(commentEdit.messageID, commentEdit.comment, null)
        send(IntentFabric.messageUpdate(otherSide(commentEdit.authorAgentID, commentEdit.recipientAgentID), commentEdit.messageID))
    }

    override suspend fun handleTypingReplicaMessage(typing: ReplicaTyping) = with(typing) {
        // The current user's own typing echoes are dropped before any routing.
        if (agentID == me) return
        // Checks run in order: the two sentinel ids first, then userID == me for a received
        // support line, and otherwise the client chat keyed by subscription. For example, userID
        // u1 on line l1 gives u1-l1.
        when {
            supportLineID == ZERO_ID -> TypingEventsProvider.handleP2PChatTypingEvent(agentID)
            supportLineID == CONFERENCE_TYPING_ID -> TypingEventsProvider.handleConferenceChatTypingEvent(userID, agentID)
            userID == me -> TypingEventsProvider.handleSupportLineChatTypingEvent(supportLineID, agentID)
            else -> TypingEventsProvider.handleClientUserChatTypingEvent(subscription(userID, supportLineID), agentID)
        }
        // Makes the with block, and so the handler, end in Unit rather than in the value of the
        // when.
        Unit
    }
    //endregion

    //region Conferences
    override fun handleSubjectCall(subjectCall: SubjectCall) {
        // The call subject is stored per conference, then screens get the conference id.
        conferencesRepository.setConferenceSubject(subjectCall.conferenceId, subjectCall.call)
        send(IntentFabric.subjectCall(subjectCall.conferenceId))
    }

    override suspend fun handleConferenceCreateMessage(conferenceCreate: ConferenceCreate) = with(conferenceCreate) {
        // The conference is fetched and saved first, because the join needs the XMPP domain that
        // call returns.
        val conference = conferencesRepository.requestAndSaveNewConference(conferenceID)
        conferencesRepository.joinToConference(me, conferenceID, conference.xmppDomain)
        // The creation service message, authored by agentID, is written after the join.
        writeConference(uid, conferenceID, agentID, ChatMessageType.CONFERENCE_CREATED, timestamp, generateMessageTextBody())
        send(conferenceIntent("xmpp.action.conference.created", conferenceID))
    }

    override suspend fun handleConferenceInviteMessage(conferenceInvite: ConferenceInvite) = with(conferenceInvite) {
        // An invite takes the same fetch-and-join steps as creation but writes no chat message.
        val conference = conferencesRepository.requestAndSaveNewConference(conferenceID)
        conferencesRepository.joinToConference(me, conferenceID, conference.xmppDomain)
        send(conferenceIntent("xmpp.action.conference.invite", conferenceID))
    }

    override suspend fun handleConferenceCloseMessage(conferenceClose: ConferenceClose) = with(conferenceClose) {
        // The closing message is written while the conference is still open. Only then does its
        // state become CLOSED and the room is left.
        writeConference(uid, conferenceID, agentID, ChatMessageType.CONFERENCE_CLOSED, timestamp, generateMessageTextBody())
        conferencesRepository.closeConferenceWithState(conferenceID, ConferenceState.CLOSED)
        conferencesRepository.leaveConferenceRoom(conferenceID)
        send(conferenceIntent("xmpp.action.conference.closed", conferenceID))
    }

    override suspend fun handleConferenceExitMessage(conferenceExit: ConferenceExit) = with(conferenceExit) {
        // The current user leaving marks the conference LEFT and leaves its room. Another member
        // leaving removes only that member and adds a CONFERENCE_MEMBER_LEFT message.
        if (agentID == me) {
            conferencesRepository.closeConferenceWithState(conferenceID, ConferenceState.LEFT)
            conferencesRepository.leaveConferenceRoom(conferenceID)
        } else {
            conferencesRepository.removeMembersFromConference(conferenceID, listOf(agentID))
            writeConference(uid, conferenceID, agentID, ChatMessageType.CONFERENCE_MEMBER_LEFT, timestamp, generateMessageTextBody())
        }
        // In both cases the broadcast carries the leaving agent's id.
        send(conferenceIntent("xmpp.action.conference.exit", conferenceID).putExtra("key_agent_id", agentID))
    }

    override suspend fun handleConferenceReplicaMessage(conferenceReplica: ReplicaConference) = with(conferenceReplica) {
        // Already stored message ids are skipped, as for P2P replicas.
        if (conferenceMessageRepository.checkMessageExist(messageId)) return
        val message = writeConference(messageId, conferenceId, authorId, ChatMessageType.TEXT, timestamp, text)
        if (authorId != me) {
            // Messages from others raise the unread counter and clear the author's typing
            // indicator. The current user's own messages are only stored.
            conferencesRepository.incrementUnreadCounter(conferenceId)
            TypingEventsProvider.cancelConferenceChatTypingEvent(conferenceId, authorId)
            // A notification is shown only when the conference is stored and has
            // notificationsEnabled set.
            conferencesRepository.getConference(conferenceId)?.takeIf { it.notificationsEnabled }?.let { notify(message, it) }
        }
    }

    override suspend fun handleConferenceNewNameMessage(conferenceNewName: ConferenceNewName) = with(conferenceNewName) {
        // The new name is stored before the service message is written.
        conferencesRepository.changeConferenceName(conferenceID, newName)
        writeConference(uid, conferenceID, agentID, ChatMessageType.CONFERENCE_NAME_CHANGED, timestamp, generateMessageTextBody())
        send(conferenceIntent("xmpp.action.conference.new.name", conferenceID))
    }

    override suspend fun handleConferenceAvatarChangeMessage(conferenceAvatarChange: ConferenceAvatarChange) = with(conferenceAvatarChange) {
        // When no separate original or preview is sent, avatarURL fills that field. For example,
        // avatarOriginal = null and avatarURL = a store a as the original.
        conferencesRepository.updateConferenceAvatar(conferenceID, avatarOriginal ?: avatarURL, avatarPreview ?: avatarURL,
            avatarPreviewLeftTop, avatarPreviewSize)
        writeConference(uid, conferenceID, agentID, ChatMessageType.CONFERENCE_AVATAR_CHANGED, timestamp, generateMessageTextBody())
        send(conferenceIntent("xmpp.action.conference.avatar.changed", conferenceID))
    }

    override suspend fun handleConferencePermissionMessage(conferencePermission: ConferencePermission) = with(conferencePermission) {
        // The new administrator id is stored and is also sent as key_agent_id.
        conferencesRepository.updateConferenceAdministrator(conferenceID, newAdminID)
        writeConference(uid, conferenceID, agentID, ChatMessageType.CONFERENCE_ADMINISTRATOR_ASSIGNED, timestamp, generateMessageTextBody())
        send(conferenceIntent("xmpp.action.conference.permission", conferenceID).putExtra("key_agent_id", newAdminID))
    }

    override suspend fun handleConferenceRemoveMembersMessage(conferenceRemoveMembers: ConferenceRemoveMembers) = with(conferenceRemoveMembers) {
        // The removal message is written first, while the current user may still be a member.
        writeConference(uid, conferenceID, agentID, ChatMessageType.CONFERENCE_MEMBERS_REMOVED, timestamp, generateMessageTextBody())
        // If the current user is among the removed, the conference is closed as LEFT and its room
        // is left, instead of its member list being edited.
        if (me in members) {
            conferencesRepository.closeConferenceWithState(conferenceID, ConferenceState.LEFT)
            conferencesRepository.leaveConferenceRoom(conferenceID)
        } else {
            conferencesRepository.removeMembersFromConference(conferenceID, members)
        }
        // Removed ids travel as a String array under key_agent_ids.
        send(conferenceIntent("xmpp.action.conference.remove.members", conferenceID).putExtra("key_agent_ids", members.toTypedArray()))
    }

    override suspend fun handleConferenceAddMembersMessage(conferenceAddMembers: ConferenceAddMembers) = with(conferenceAddMembers) {
        // Members are added before the service message, and their ids are broadcast under
        // key_agent_ids.
        conferencesRepository.addMembersToConference(conferenceID, members)
        writeConference(uid, conferenceID, agentID, ChatMessageType.CONFERENCE_MEMBERS_ADDED, timestamp, generateMessageTextBody())
        send(conferenceIntent("xmpp.action.conference.add.members", conferenceID).putExtra("key_agent_ids", members.toTypedArray()))
    }

    override suspend fun handleConferenceSetOptionsMessage(conferenceSetOptions: ConferenceSetOptions) = with(conferenceSetOptions) {
        // All option flags and the public link data are stored in one call.
        conferencesRepository.updateConferenceData(conferenceID, allowViewFullHistory, allowAddMembersByMembers, accessByPublicLink,
            publicID, publicLink, notificationsEnabled)
        send(conferenceIntent("xmpp.action.conference.set.options", conferenceID))
    }

    override suspend fun handleConferenceRead(conferenceRead: ConferenceRead) = with(conferenceRead) {
        // Same split as handleReadP2PChat. The current user reading writes a read mark and clears
        // the notification and counter; someone else reading marks messages read.
        if (receiverId == me) {
            conferenceMessageRepository.writeReadMark(conferenceId, messageId, DateTime(timestamp).stamp()!!, ChatContactType.CONFERENCE, ReadingState.IS_SENT)
            NotificationPublisher.removeChatNotification(conferenceId)
            conferencesRepository.resetUnreadCounter(conferenceId)
            send(IntentFabric.conferenceChatIsRead(conferenceId))
        } else {
            conferenceMessageRepository.setMessageIsRead(conferenceId, me, timestamp)
            send(IntentFabric.messagesIsRead(conferenceId, timestamp))
        }
    }

    override fun handleReplicaConferenceEditMessage(replicaConference: ReplicaConferenceEdit) = with(replicaConference) {
        conferenceMessageRepository.setMessageEdited(messageID, text, authorID)
        // Two broadcasts go out: a conference-specific edit action and the generic messageUpdate
        // that the other edit handlers use.
        send(IntentFabric.conferenceMessageEdit(conferenceID, messageID), IntentFabric.messageUpdate(conferenceID, messageID))
    }

    override fun handleReplicaConferenceRemoveMessage(replicaConference: ReplicaConferenceRemove) = with(replicaConference) {
        conferenceMessageRepository.setMessageDeleted(messageID)
        send(IntentFabric.conferenceMessageDelete(conferenceID, messageID), IntentFabric.messageUpdate(conferenceID, messageID))
    }

    override fun handleConferenceFileCommentEdit(commentEdit: ConferenceFileCommentEdit) {
        // Unlike P2P comment edits, conference file comment edits store the author.
        conferenceMessageRepository.setMessageEdited(commentEdit.messageID, commentEdit.comment, commentEdit.authorAgentID)
        send(IntentFabric.messageUpdate(commentEdit.conferenceID, commentEdit.messageID))
    }

    override fun handleConferenceFileNewMessage(conferenceFileNew: ConferenceFileNew) = with(conferenceFileNew) {
        // A LOADING transfer is created with an empty file id and no URL or previews.
        // handleConferenceFileDoneMessage fills these in later under the same uid.
        filesRepository.createConferenceFileTransfer(uid, conferenceID, authorID, DateTime(timestamp), fileName, fileSize, md5, "",
            null, ChatFileStatus.LOADING, null, null, null, null)
        // The FILE message shares its uid with the transfer, which is how the done handler finds
        // both.
        writeConference(uid, conferenceID, authorID, ChatMessageType.FILE, timestamp, generateMessageTextBody())
        // Unit keeps the written message out of the handler's return value.
        Unit
    }

    override suspend fun handleConferenceFileDoneMessage(conferenceFileDone: ConferenceFileDone) = with(conferenceFileDone) {
        // If a message with this uid exists, for example one written by
        // handleConferenceFileNewMessage, only its transfer info, status and sent time are
        // updated.
        if (conferenceMessageRepository.checkMessageExist(uid)) {
            // A missing file URL is stored as an empty string.
            filesRepository.writeConferenceFileTransferInfo(uid, fileID, md5, fileUrl ?: "", filePreview, filePreviewMD5, filePreviewHigh, previewSizes)
            filesRepository.setConferenceFileTransferStatus(uid, ChatFileStatus.LOADED.value)
            conferenceMessageRepository.setMessageIsSent(uid, timestamp)
        } else {
            // With no earlier message, a complete LOADED transfer and its FILE message are created
            // together.
            filesRepository.createConferenceFileTransfer(uid, conferenceID, authorID, DateTime(timestamp), fileName, fileSize, md5, fileID,
                fileUrl, ChatFileStatus.LOADED, filePreview, filePreviewMD5, filePreviewHigh, previewSizes)
            writeConference(uid, conferenceID, authorID, ChatMessageType.FILE, timestamp, generateMessageTextBody())
        }
        // A voice record is written only when both duration and signal are present.
        if (duration != null && signal != null) voiceRecordRepository.writeVoiceRecord(uid, duration!!, signal!!)
        // Screens get the file.done action plus messageUpdate for this conference and uid.
        fileEvent("xmpp.action.message.file.done", conferenceID, uid)
    }

    override fun handleConferenceFileErrorMessage(conferenceFileError: ConferenceFileError) = with(conferenceFileError) {
        // Error, cancel and expire only change the transfer status, stored as the enum's value.
        filesRepository.setConferenceFileTransferStatus(uid, ChatFileStatus.ERROR.value)
        fileEvent("xmpp.action.message.file.error", conferenceID, uid)
    }

    override fun handleConferenceFileCancelMessage(conferenceFileCancel: ConferenceFileCancel) = with(conferenceFileCancel) {
        filesRepository.setConferenceFileTransferStatus(uid, ChatFileStatus.CANCELED.value)
        fileEvent("xmpp.action.message.file.cancel", conferenceID, uid)
    }

    override fun handleConferenceFileExpireMessage(conferenceFileExpire: ConferenceFileExpire) = with(conferenceFileExpire) {
        filesRepository.setConferenceFileTransferStatus(uid, ChatFileStatus.EXPIRE.value)
        fileEvent("xmpp.action.message.file.expire", conferenceID, uid)
    }

    override fun handleConferenceFileDeleteMessage(conferenceFileDelete: ConferenceFileDelete) = with(conferenceFileDelete) {
        filesRepository.setConferenceFileTransferStatus(uid, ChatFileStatus.DELETED.value)
        // Deletion also marks the chat message deleted, unlike error, cancel and expire.
        conferenceMessageRepository.setMessageDeleted(uid)
        fileEvent("xmpp.action.message.file.delete", conferenceID, uid)
    }
    //endregion

    //region Conference calls
    override fun handleConferenceCallStart(conferenceCallStart: ConferenceCallStart) = with(conferenceCallStart) {
        // Each conference call event only adds a service message of the matching type. The
        // trailing Unit keeps the written message out of the return value.
        writeConference(uid, conferenceId, agentId, ChatMessageType.CALL_CONFERENCE_START, timestamp, generateMessageTextBody())
        Unit
    }

    override fun handleConferenceCallEnd(conferenceCallEnd: ConferenceCallEnd) = with(conferenceCallEnd) {
        writeConference(uid, conferenceId, agentId, ChatMessageType.CALL_CONFERENCE_END, timestamp, generateMessageTextBody())
        Unit
    }

    override suspend fun handleConferenceCallCancel(conferenceCallCancel: ConferenceCallCancel) = with(conferenceCallCancel) {
        writeConference(uid, conferenceId, agentId, ChatMessageType.CALL_CONFERENCE_CANCEL, timestamp, generateMessageTextBody())
        Unit
    }

    override suspend fun handleConferenceCallExcess(conferenceCallExcess: ConferenceCallExcess) = with(conferenceCallExcess) {
        writeConference(uid, conferenceId, agentId, ChatMessageType.CALL_CONFERENCE_EXCESS, timestamp, generateMessageTextBody())
        Unit
    }

    override fun handleConferenceCallTechnicalProblem(conferenceCallTechnicalProblem: ConferenceCallTechnicalProblem) = with(conferenceCallTechnicalProblem) {
        writeConference(uid, conferenceId, agentId, ChatMessageType.CALL_CONFERENCE_TECHNICAL_PROBLEM, timestamp, generateMessageTextBody())
        Unit
    }

    override fun handleConferenceCallCancelByAllMembers(conferenceCallCancelByAllMembers: ConferenceCallCancelByAllMembers) = with(conferenceCallCancelByAllMembers) {
        writeConference(uid, conferenceId, agentId, ChatMessageType.CALL_CONFERENCE_CANCELED_BY_ALL_MEMBERS, timestamp, generateMessageTextBody())
        Unit
    }

    override fun handleConferenceCallRecord(conferenceCallRecord: ConferenceCallRecord) = with(conferenceCallRecord) {
        // The record is stored against the call's message uid, and that message is refreshed on
        // screen.
        conversationRecordRepository.writeConversationRecord(uid, recordID, recordLink)
        send(IntentFabric.messageUpdate(conferenceID, uid))
    }
    //endregion

    //region Voice signalling
    override fun handleVoiceParams(voiceParams: VoiceParams) = with(voiceParams) {
        // Voice signalling is not stored; it is only forwarded to the call screens.
        send(IntentFabric.voiceParams(from, xmppResource, videoEnabled, micEnabled, speakerphoneEnabled))
    }

    override suspend fun handleVoiceInvite(voiceInvite: VoiceInvite) = with(voiceInvite) {
        // Calls are started with the application context that the app component provides.
        val context = BaseApp.component.context
        // Checked in order. A blank or ZERO_ID line is a P2P call. A line with no userId, or with
        // the current user as userId, is a received support line call. Anything else is a client
        // call, where userId cannot be null because the second branch takes null.
        when {
            supportLineId.isEmpty() || supportLineId == ZERO_ID -> CallController.startP2PCall(context, CallDirection.INCOMING, from,
                true, withVideo, videoAvailable, withVideo, callId, xmppResource)
            userId == null || userId == me -> CallController.startSupportLineCall(context, CallType.SPEC, CallDirection.INCOMING, from,
                supportLineId, false, true, withVideo, videoAvailable, withVideo, callId, xmppResource)
            else -> CallController.startClientUserCall(context, CallType.USER, CallDirection.INCOMING, userId!!, supportLineId,
                true, withVideo, videoAvailable, withVideo, callId, xmppResource)
        }
    }

    override fun handleVoiceReadyfor(voiceReadyfor: VoiceReadyfor) = with(voiceReadyfor) {
        send(IntentFabric.callAccepted(from, xmppResource, callId, videoAvailable, withVideo))
    }

    override fun handleVoiceUnavailable(voiceUnavailable: VoiceUnavailable) = with(voiceUnavailable) {
        send(IntentFabric.callUnavailable(from, fromResource, reason))
    }

    override suspend fun handleVoiceConferenceInvite(voiceConferenceInvite: VoiceConferenceInvite) = with(voiceConferenceInvite) {
        // The current user's own conference invite does not start an incoming call.
        if (from == me) return
        CallController.startConferenceCall(BaseApp.component.context, CallDirection.INCOMING, conferenceId, from,
            true, null, null, null, false)
    }

    override fun handleVoiceConferenceAccept(voiceConferenceAccept: VoiceConferenceAccept) = with(voiceConferenceAccept) {
        send(IntentFabric.conferenceCallAccepted(agentId, conferenceId, xmppResource))
    }

    override fun handleVoiceConferenceInviteOk(voiceConferenceInviteOk: VoiceConferenceInviteOk) = with(voiceConferenceInviteOk) {
        send(IntentFabric.conferenceCallInviteOk(agentId, conferenceId, xmppResource))
    }

    override fun handleVoiceConferenceReject(voiceConferenceReject: VoiceConferenceReject) = with(voiceConferenceReject) {
        send(IntentFabric.conferenceCallReject(agentId, conferenceId))
    }

    override fun handleVoiceConferenceInviteReject(voiceConferenceInviteReject: VoiceConferenceInviteReject) = with(voiceConferenceInviteReject) {
        send(IntentFabric.conferenceCallReject(agentId, conferenceId))
    }

    override fun handleVoiceConferenceLeave(voiceConferenceLeave: VoiceConferenceLeave) = with(voiceConferenceLeave) {
        send(IntentFabric.conferenceCallMemberLeave(agentId, conferenceId))
    }

    override fun handleVoiceConferenceStop(voiceConferenceStop: VoiceConferenceStop) {
        send(IntentFabric.conferenceStop(voiceConferenceStop.conferenceId))
    }
    //endregion

    //region Calls (P2P and support line)
    override suspend fun handleCallStartWithNss(callStartWithNss: CallStartWithNss) = with(callStartWithNss) {
        // writeCallEvent chooses P2P or support line storage from supportLineID.
        writeCallEvent(uid, supportLineID, from, to, userID, ChatMessageType.CALL_START_WITH_NSS, timestamp, generateMessageTextBody())
    }

    override suspend fun handleCallStartWithoutNss(callStartWithoutNss: CallStartWithoutNss) = with(callStartWithoutNss) {
        writeCallEvent(uid, supportLineID, from, to, userID, ChatMessageType.CALL_START_WITHOUT_NSS, timestamp, generateMessageTextBody())
    }

    override suspend fun handleCallEnd(callEnd: CallEnd) = with(callEnd) {
        writeCallEvent(uid, supportLineID, from, to, userID, ChatMessageType.CALL_FINISH, timestamp, generateMessageTextBody())
    }

    override suspend fun handleCallError(callError: CallError) = with(callError) {
        // Reasons 1 to 5 are the failed-call message types 32 to 36, in the same order.
        writeCallEvent(uid, supportLineID, from, to, userID, ChatMessageType.getInstanceByValue(reason?.let { 31 + it.value }),
            timestamp, generateMessageTextBody())
    }

    override suspend fun handleCallExcess(callExcess: CallExcess) = with(callExcess) {
        // A call nobody answered is stored as CALL_FAILED_RECIPIENT_DO_NOT_ANSWER.
        writeCallEvent(uid, supportLineID, from, to, userID, ChatMessageType.CALL_FAILED_RECIPIENT_DO_NOT_ANSWER, timestamp, generateMessageTextBody())
        // The broadcast has three targets: the P2P peer, the current user's received line, or the
        // client on a provided line. callID goes under key_call_id for each.
        send(when {
            isP2P(supportLineID) -> IntentFabric.p2pCallExcess(otherSide(from, to))
            userID == me -> IntentFabric.supportLineCallExcess(supportLineID)
            else -> IntentFabric.clientUserCallExcess(supportLineID, userID)
        }.putExtra("key_call_id", callID))
    }

    override suspend fun handleCallCanceled(callCanceled: CallCanceled) = with(callCanceled) {
        writeCallEvent(uid, supportLineID, from, to, userID, ChatMessageType.CALL_FAILED_CANCELED_BY_AUTHOR, timestamp, generateMessageTextBody())
        // Only two targets here: the P2P peer, or the support line together with the calling agent
        // from.
        send((if (isP2P(supportLineID)) IntentFabric.p2pCallCanceled(otherSide(from, to))
            else IntentFabric.supportLineCallCanceled(from, supportLineID)).putExtra("key_call_id", callId))
    }

    override suspend fun handleCallRejected(callRejected: CallRejected) = with(callRejected) {
        writeCallEvent(uid, supportLineID, from, to, userID, ChatMessageType.CALL_FAILED_REJECTED_BY_RECIPIENT, timestamp, generateMessageTextBody())
        // Same three targets as handleCallExcess, with the client variant taking userID before
        // supportLineID.
        send(when {
            isP2P(supportLineID) -> IntentFabric.p2pCallRejected(otherSide(from, to))
            userID == me -> IntentFabric.supportLineCallRejected(supportLineID)
            else -> IntentFabric.clientUserCallRejected(userID, supportLineID)
        }.putExtra("key_call_id", callID))
    }

    override suspend fun handleCallNoNss(callNoNss: CallNoNss) = with(callNoNss) {
        // No-specialist failures go straight to the support line chat without writeCallEvent, with
        // userID as owner and from as author.
        writeSupportLine(uid, supportLineID, userID, from, ChatMessageType.CALL_FAILED_NO_NSS, timestamp, generateMessageTextBody())
        Unit
    }

    override fun handleCallRecord(callRecord: CallRecord) = with(callRecord) {
        conversationRecordRepository.writeConversationRecord(uid, recordID, recordLink)
        // The message to refresh lives either in the P2P chat with the peer or in the support line
        // chat that chatID picks.
        send(IntentFabric.messageUpdate(if (isP2P(supportLineID)) otherSide(from, to) else chatID(userID, supportLineID), uid))
    }
    //endregion

    //region Remote access
    override suspend fun handleRdaNewWithNssMessage(rdaNewWithNss: RdaNewWithNss) = with(rdaNewWithNss) {
        // Remote access events pass no userID, so writeCallEvent takes the chat owner from the
        // support line type.
        writeCallEvent(uid, supportLineID, from, to, null, ChatMessageType.RA_START_WITH_NSS, timestamp, generateMessageTextBody())
    }

    override suspend fun handleRdaNewWithoutNssMessage(rdaNewWithoutNss: RdaNewWithoutNss) = with(rdaNewWithoutNss) {
        writeCallEvent(uid, supportLineID, from, to, null, ChatMessageType.RA_START_WITHOUT_NSS, timestamp, generateMessageTextBody())
    }

    override suspend fun handleRdaExcessMessage(rdaExcess: RdaExcess) = with(rdaExcess) {
        writeCallEvent(uid, supportLineID, from, to, null, ChatMessageType.RA_FAILED_TIMEOUT, timestamp, generateMessageTextBody())
    }

    override suspend fun handleRdaBadMessage(rdaBad: RdaBad) = with(rdaBad) {
        writeCallEvent(uid, supportLineID, from, to, null, ChatMessageType.RA_FAILED, timestamp, generateMessageTextBody())
    }

    override suspend fun handleRdaBadNoFilesMessage(rdaBadNoFiles: RdaBadNoFiles) = with(rdaBadNoFiles) {
        // This stanza names its agents srcAgent and dstAgent, which take the roles of from and to.
        // The result is stored as RA_FAILED, like handleRdaBadMessage.
        writeCallEvent(uid, supportLineID, srcAgent, dstAgent, null, ChatMessageType.RA_FAILED, timestamp, generateMessageTextBody())
    }

    override suspend fun handleRdaCanceledMessage(rdaCanceled: RdaCanceled) = with(rdaCanceled) {
        writeCallEvent(uid, supportLineID, from, to, null, ChatMessageType.RA_FAILED_CANCELED, timestamp, generateMessageTextBody())
    }

    override suspend fun handleRdaEndWithFilesMessage(rdaEndWithFiles: RdaEndWithFiles) = with(rdaEndWithFiles) {
        writeCallEvent(uid, supportLineID, from, to, null, ChatMessageType.RA_FINISH_WITH_FILES, timestamp, generateMessageTextBody())
    }

    override suspend fun handleRdaEndWithoutFilesMessage(rdaEndWithoutFiles: RdaEndWithoutFiles) = with(rdaEndWithoutFiles) {
        writeCallEvent(uid, supportLineID, from, to, null, ChatMessageType.RA_FINISH_WITHOUT_FILES, timestamp, generateMessageTextBody())
    }

    override suspend fun handleRdaNoServiceMessage(rdaNoService: RdaNoService) = with(rdaNoService) {
        writeCallEvent(uid, supportLineID, from, to, null, ChatMessageType.RA_FAILED_SERVICE_NOT_INSTALLED, timestamp, generateMessageTextBody())
    }

    override suspend fun handleRdaOldServiceMessage(rdaOldService: RdaOldService) = with(rdaOldService) {
        writeCallEvent(uid, supportLineID, from, to, null, ChatMessageType.RA_FAILED_OUTDATED_SERVICE, timestamp, generateMessageTextBody())
    }

    override suspend fun handleRdaRejectedMessage(rdaRejected: RdaRejected) = with(rdaRejected) {
        writeCallEvent(uid, supportLineID, from, to, null, ChatMessageType.RA_FAILED_REJECTED, timestamp, generateMessageTextBody())
    }

    override suspend fun handleRdaStartP2PMessage(rdaStartP2P: RdaStartP2P) = with(rdaStartP2P) {
        // Passing ZERO_ID as the line id sends this event to the P2P chat between the two
        // colleagues.
        writeCallEvent(uid, ZERO_ID, from, to, null, ChatMessageType.RA_START_BETWEEN_COLLEAGUES, timestamp, generateMessageTextBody())
    }

    override fun handleRdaGetQueryMessage(rdaGetQuery: RdaGetQuery) {
        // Remote access runs only on desktop agents; the mobile app has nothing to answer.
        LogUtils.i(TAG, "Remote access query at ${rdaGetQuery.timestamp} ignored")
    }
    //endregion

    //region Support lines: treatments and specialists
    override suspend fun handleNssAppointedMessage(nssAppointed: NssAppointed) = with(nssAppointed) {
        // The local variable shadows the stanza's initialized with its text form; a null start
        // stays null.
        val initialized = initialized.stamp()
        // The treatment opens on the current user's received line when they are the client,
        // otherwise on the client's subscription.
        if (userID == me) supportLineRepository.setOpenedTreatmentToReceivedSupportLine(supportLineID, treatmentID, agentID, initialized)
        else clientUserRepository.setOpenedTreatmentToClientUser(subscription(userID, supportLineID), treatmentID, agentID, initialized)
        // The chat message is written only when showInChat is set. Its type depends on who started
        // the treatment.
        if (showInChat) writeSupportLine(uid, supportLineID, userID, agentID,
            if (initiator == NssAppointed.Initiator.CLIENT_USER) ChatMessageType.SUPPORT_LINE_TREATMENT_INIT_BY_USER
            else ChatMessageType.SUPPORT_LINE_TREATMENT_INIT_BY_SPEC, timestamp, generateMessageTextBody())
        // sendLineEvent turns this into xmpp.action.received.support.line.nss.appointed, or into
        // the provided variant with key_agent_id.
        sendLineEvent("nss.appointed", supportLineID, userID)
    }

    override suspend fun handleNssAppointedFreeMessage(nssAppointedFree: NssAppointedFree) = with(nssAppointedFree) {
        // Opens the treatment the same way as handleNssAppointedMessage, but writes the
        // SUPPORT_LINE_NEW_SPEC_AVAILABLE message unconditionally.
        if (userID == me) supportLineRepository.setOpenedTreatmentToReceivedSupportLine(supportLineID, treatmentID, agentID, initialized.stamp())
        else clientUserRepository.setOpenedTreatmentToClientUser(subscription(userID, supportLineID), treatmentID, agentID, initialized.stamp())
        writeSupportLine(uid, supportLineID, userID, agentID, ChatMessageType.SUPPORT_LINE_NEW_SPEC_AVAILABLE, timestamp, generateMessageTextBody())
        sendLineEvent("nss.appointed.free", supportLineID, userID)
    }

    override suspend fun handleNssInfoMessage(nssInfo: NssInfo) = with(nssInfo) {
        // Only the treatment data is refreshed; no chat message is written.
        if (userID == me) supportLineRepository.setOpenedTreatmentToReceivedSupportLine(supportLineID, treatmentID, agentID, initialized.stamp())
        else clientUserRepository.setOpenedTreatmentToClientUser(subscription(userID, supportLineID), treatmentID, agentID, initialized.stamp())
        sendLineEvent("nss.info", supportLineID, userID)
    }

    override suspend fun handleNssInviteMessage(nssInvite: NssInvite) = with(nssInvite) {
        // The client is fetched and saved, then its room is joined on the client agent's domain.
        val client = clientUserRepository.requestAndSaveClientUser(supportLineID, userID)
        clientUserRepository.joinToClientUserLineRoom(me, client.subscriptionID, client.agentEntity.xmppDomain)
        // Screens get the same nss.info event that handleNssInfoMessage sends.
        sendLineEvent("nss.info", supportLineID, userID)
    }

    override suspend fun handleNssQualityMessage(nssQuality: NssQuality) = with(nssQuality) {
        supportLineMessageRepository.saveTreatmentQuality(uid, quality.value, specialistID)
        // With userID = me the action is xmpp.action.received.support.line.treatment.quality;
        // otherwise it is the provided one.
        val side = if (userID == me) "received" else "provided"
        send(Intent("xmpp.action.$side.support.line.treatment.quality").putExtra("key_chat_message_id", uid)
            .putExtra("key_agent_id", userID).putExtra("key_support_line_id", supportLineID))
    }

    override suspend fun handleNssTimelimitMessage(nssTimelimit: NssTimelimit) = with(nssTimelimit) {
        // The treatment is closed first. The closing message is authored by the client userID
        // itself.
        closeTreatment(supportLineID, userID)
        writeSupportLine(uid, supportLineID, userID, userID, ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_NO_ACTIVITY, timestamp, generateMessageTextBody())
        sendLineEvent("treatment.close", supportLineID, userID)
    }

    override suspend fun handleNssRerouteTimelimitMessage(nssRerouteTimelimit: NssRerouteTimelimit) = with(nssRerouteTimelimit) {
        // A rerouting timeout leaves the treatment open and only adds
        // SUPPORT_LINE_NO_SPEC_AVAILABLE from the source agent.
        writeSupportLine(uid, supportLineID, userID, srcAgentID, ChatMessageType.SUPPORT_LINE_NO_SPEC_AVAILABLE, timestamp, generateMessageTextBody())
        sendLineEvent("treatment.reroute", supportLineID, userID)
    }

    override suspend fun handleNssCallTimelimit(nssCallTimelimit: NssCallTimelimit) = with(nssCallTimelimit) {
        // A stanza without a line id or user id is dropped with no write or broadcast.
        val supportLineID = supportLineID ?: return
        val userID = userID ?: return
        closeTreatment(supportLineID, userID)
        // Without a uid, the message id is built from treatment and timestamp. For example,
        // treatment t7 at 42 gives t7-42.
        writeSupportLine(uid ?: "$treatmentID-$timestamp", supportLineID, userID, userID,
            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_NO_ACTIVITY, timestamp, generateMessageTextBody())
        sendLineEvent("treatment.close", supportLineID, userID)
    }

    override suspend fun handleNssRemovedMessage(nssRemoved: NssRemoved) = with(nssRemoved) {
        // A removed specialist closes the treatment and adds a SUPPORT_LINE_TREATMENT_FINISHED
        // message.
        closeTreatment(supportLineID, userID)
        writeSupportLine(uid, supportLineID, userID, agentID, ChatMessageType.SUPPORT_LINE_TREATMENT_FINISHED, timestamp, generateMessageTextBody())
        sendLineEvent("nss.removed", supportLineID, userID)
    }

    override suspend fun handleNssCloseMessage(nssClose: NssClose) = with(nssClose) {
        closeTreatment(supportLineID, userID)
        // Every close reason maps to its own message type, and the when covers all four.
        val type = when (reason) {
            NssClose.Reason.NO_ACTIVITY -> ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_NO_ACTIVITY
            NssClose.Reason.REMOVED_LINE -> ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_LINE
            NssClose.Reason.REMOVED_SUBSCRIPTION -> ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_SUBSCRIPTION
            NssClose.Reason.REMOVED_USER -> ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_USER
        }
        writeSupportLine(uid, supportLineID, userID, agentID, type, timestamp, generateMessageTextBody())
        sendLineEvent("treatment.close", supportLineID, userID)
    }

    override suspend fun handleRerouteUserChatMessage(reroutingUserChat: ReroutingUserChat) = with(reroutingUserChat) {
        // The treatment's specialist is switched first. Then the reroute message, authored by the
        // current specialist, is written.
        newSpecialist(supportLineID, clientAgentID, newSpecialistAgentID)
        writeSupportLine(uid, supportLineID, clientAgentID, currentSpecialistAgentID, ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_TO_SPEC,
            timestamp, generateMessageTextBody())
        sendLineEvent("treatment.reroute", supportLineID, clientAgentID)
    }

    override suspend fun handleRerouteFranchMessage(rerouteFranch: ReroutingFranch) = with(rerouteFranch) {
        newSpecialist(supportLineID, clientAgentID, newSpecialistAgentID)
        writeSupportLine(uid, supportLineID, clientAgentID, currentSpecialistAgentID, ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_TO_COMPANY,
            timestamp, generateMessageTextBody())
        sendLineEvent("treatment.reroute", supportLineID, clientAgentID)
    }

    override suspend fun handleRerouteVendorMessage(reroutingVendor: ReroutingVendor) = with(reroutingVendor) {
        // Vendor reroutes name the specialists dstAgentID and srcAgentID, but store the same
        // REROUTE_TO_COMPANY type as franchise reroutes.
        newSpecialist(supportLineID, clientAgentID, dstAgentID)
        writeSupportLine(uid, supportLineID, clientAgentID, srcAgentID, ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_TO_COMPANY,
            timestamp, generateMessageTextBody())
        sendLineEvent("treatment.reroute", supportLineID, clientAgentID)
    }

    override suspend fun handleRerouteOtherSupportLineMessage(reroutingOtherSupportLine: ReroutingOtherSupportLine) = with(reroutingOtherSupportLine) {
        // The treatment leaves the source line; the target line gets its own appointment.
        if (messageReceiverSupportLineID == srcSupportLineID) closeTreatment(srcSupportLineID, clientAgentID)
        // The message is stored under the line that received the stanza, whether that is the
        // source or the target line.
        writeSupportLine(uid, messageReceiverSupportLineID, clientAgentID, currentSpecialistAgentID,
            ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_FROM_TO_LINE, timestamp, generateMessageTextBody())
        sendLineEvent("treatment.reroute", messageReceiverSupportLineID, clientAgentID)
    }

    override suspend fun handleShadowingToggleMessage(shadowingToggle: ShadowingToggle) = with(shadowingToggle) {
        // Shadowing stanzas about other agents are ignored.
        if (agentID != me) return
        // Either way the client is fetched and saved. Its room is joined only when shadowing is
        // not NONE.
        if (shadowing == ClientShadowing.NONE.value) {
            clientUserRepository.requestAndSaveClientUser(supportLineID, userID)
        } else {
            val client = clientUserRepository.requestAndSaveClientUser(supportLineID, userID)
            clientUserRepository.joinToClientUserLineRoom(me, client.subscriptionID, client.agentEntity.xmppDomain)
        }
        // FROM_CLOUD sends the add-from-cloud broadcast. Every other value, NONE included, sends
        // the favorite toggle.
        send(if (shadowing == ClientShadowing.FROM_CLOUD.value) IntentFabric.addClientFromCloud(supportLineID, userID)
            else IntentFabric.toggleClientFavoriteState(supportLineID, userID))
    }

    override suspend fun handleAddCompetenceMessage(competence: CompetenceAdd) = with(competence) {
        // Competence changes for other specialists are ignored.
        if (specialistID != me) return
        supportLineRepository.refreshProvidedSupportLineData(supportLineID)
        send(lineIntent("xmpp.action.message.competence.add.for.current.user", supportLineID))
    }

    override suspend fun handleDeleteCompetenceMessage(competence: CompetenceDelete) = with(competence) {
        if (specialistID != me) return
        // The line's clients are removed before the line itself.
        clientUserRepository.removeAllClientsFromSupportLine(supportLineID)
        supportLineRepository.deleteSupportLine(supportLineID)
        send(lineIntent("xmpp.action.message.competence.delete.for.current.user", supportLineID))
    }

    override fun handleUpdateSupportLineMessage(updateSupportLine: SupportLineUpdate) {
        // When the repository returns no line type, the schedule is not updated and nothing is
        // broadcast.
        val type = supportLineRepository.updateSupportLineInfoFromXmppEvent(updateSupportLine) ?: return
        supportLineRepository.updateSupportLineScheduleFromXmppEvent(updateSupportLine)
        // The action follows the returned type: provided lines get the provided update, all other
        // types the received one.
        send(lineIntent(if (type == SupportLineType.PROVIDED) "xmpp.action.message.support_line.provided.update"
            else "xmpp.action.message.support_line.received.update", updateSupportLine.supportLineID))
    }

    override suspend fun handleAddSubscriptionMessage(addSubscription: AddSubscription) = with(addSubscription) {
        // The current user's own subscription refreshes a received line. Someone else's
        // subscription adds that client to a provided line.
        if (userID == me) {
            supportLineRepository.refreshReceivedSupportLineData(supportLineID)
            send(lineIntent("xmpp.action.message.support_line.received.add", supportLineID).putExtra("key_subscription_state", subscriptionState))
        } else {
            supportLineRepository.addClientUserForProvidedSupportLine(supportLineID, userID)
            send(lineIntent("xmpp.action.message.support_line.provided.client.add", supportLineID).putExtra("key_agent_id", userID))
        }
    }

    override suspend fun handleUpdateSubscriptionMessage(updateSubscription: UpdateSubscription) = with(updateSubscription) {
        if (userID == me) {
            // For the current user, subscription state and expiration are stored; for others the
            // whole stanza updates the client record.
            supportLineRepository.updateSubscription(supportLineID, subscriptionState, expirationDate)
            send(lineIntent("xmpp.action.message.support_line.received.subscription.update", supportLineID)
                .putExtra("key_subscription_state", subscriptionState))
        } else {
            clientUserRepository.updateClientUserInformation(this)
            send(lineIntent("xmpp.action.message.support_line.provided.update", supportLineID))
        }
    }

    override suspend fun handleDeleteSubscriptionMessage(deleteSubscription: DeleteSubscription) = with(deleteSubscription) {
        // The current user's unsubscription deletes the line. Someone else's removes the client
        // from the line and deletes their subscription record.
        if (userID == me) {
            supportLineRepository.deleteSupportLine(supportLineID)
            send(lineIntent("xmpp.action.message.support_line.received.delete", supportLineID))
        } else {
            supportLineRepository.removeClientUserFromProvidedSupportLine(supportLineID, userID)
            clientUserRepository.removeClientUser(subscription(userID, supportLineID))
            send(lineIntent("xmpp.action.message.support_line.provided.client.delete", supportLineID).putExtra("key_agent_id", userID))
        }
    }
    //endregion

    //region Support lines: chat
    override suspend fun handleClientUserChatReplicaMessage(replicaClientUserChat: ReplicaClientUserChat): Unit = with(replicaClientUserChat) {
        // Already stored message ids end the handler.
        if (supportLineMessageRepository.checkMessageExist(messageId)) return
        val message = writeSupportLine(messageId, supportLineId, userId, authorId, ChatMessageType.TEXT, timestamp, text)
        // For the current user's own messages, the handler stops after storing and the
        // writeSupportLine broadcast.
        if (authorId == me) return
        // userId is the chat owner: the current user as client of a received line, otherwise a
        // client of a provided line.
        if (userId == me) {
            supportLineRepository.incrementUnreadCounter(supportLineId)
            TypingEventsProvider.cancelSupportLineChatTypingEvent(supportLineId, authorId)
            supportLineRepository.getReceivedSupportLine(supportLineId)?.let { notify(message, it) }
        } else {
            clientUserRepository.incrementUnreadCounter(supportLineId, userId)
            // Client chats also record when the client was last active, using the message time.
            clientUserRepository.updateLastActive(subscription(userId, supportLineId), DateTime(timestamp))
            TypingEventsProvider.cancelClientUserChatTypingEvent(subscription(userId, supportLineId), authorId)
            clientUserRepository.getClientUserBySubscriptionID(supportLineId, userId)?.let { notify(message, it) }
        }
        // Makes the with block end in Unit, matching the declared return type.
        Unit
    }

    override suspend fun handleReplicaBot(replicaBot: ReplicaBot) = with(replicaBot) {
        // The bot menu is replaced with the stanza's formatted menu before the BOT message is
        // written.
        supportLineRepository.saveBotMenuData(supportLineID, formattedBotMenu)
        writeSupportLine(uid, supportLineID, ownerUserID, authorID, ChatMessageType.BOT, timestamp, generateMessageTextBody())
        send(IntentFabric.supportLineBotMenuUpdate(supportLineID))
    }

    override fun handleBotMenuDrop(botMenuDrop: BotMenuDrop) {
        // Dropping the menu stores an empty list rather than deleting the data.
        supportLineRepository.saveBotMenuData(botMenuDrop.supportLineID, emptyList())
        send(IntentFabric.supportLineBotMenuUpdate(botMenuDrop.supportLineID))
    }

    override suspend fun handleReadService(readService: ReadService) = with(readService) {
        // chatID gives the line id for the current user's received line, and userId-lineId for a
        // client chat.
        val chatID = chatID(ownerUserId, supportLineId)
        if (receiverId == me) {
            // The contact type of the read mark follows the owner: SUPPORT_LINE for the current
            // user, CLIENT_USER otherwise.
            supportLineMessageRepository.writeReadMark(chatID, messageId, DateTime(timestamp).stamp()!!,
                if (ownerUserId == me) ChatContactType.SUPPORT_LINE else ChatContactType.CLIENT_USER, ReadingState.IS_SENT)
            NotificationPublisher.removeChatNotification(chatID)
            if (ownerUserId == me) {
                supportLineRepository.resetReceivedLineUnreadCounter(supportLineId)
                send(IntentFabric.supportLineChatIsRead(supportLineId))
            } else {
                clientUserRepository.resetUnreadCounter(supportLineId, ownerUserId)
                send(IntentFabric.clientUserChatIsRead(supportLineId, ownerUserId))
            }
        } else {
            // When someone else reads, the owner's messages on this line are marked read with
            // timestamp.
            supportLineMessageRepository.setMessageIsRead(supportLineId, ownerUserId, me, timestamp)
            send(IntentFabric.messagesIsRead(chatID, timestamp))
        }
    }

    override fun handleReplicaSupportLineEditMessage(replicaSupportLine: ReplicaSupportLineEdit) = with(replicaSupportLine) {
        supportLineMessageRepository.setMessageEdited(messageID, text, authorID)
        send(IntentFabric.messageUpdate(chatID(clientUserID, supportLineID), messageID))
    }

    override fun handleReplicaSupportLineRemoveMessage(replicaSupportLine: ReplicaSupportLineRemove) = with(replicaSupportLine) {
        supportLineMessageRepository.setMessageDeleted(messageID)
        send(IntentFabric.messageUpdate(chatID(clientUserID, supportLineID), messageID))
    }

    override fun handleSupportLineFileCommentEdit(commentEdit: SupportLineFileCommentEdit) {
        supportLineMessageRepository.setMessageEdited(commentEdit.messageID, commentEdit.comment, commentEdit.authorAgentID)
        send(IntentFabric.messageUpdate(chatID(commentEdit.userID, commentEdit.supportLineID), commentEdit.messageID))
    }

    override fun handleCommentMessage(comment: Comment) = with(comment) {
        // The three Updated comment types edit an existing comment by commentID. Any other comment
        // is saved as a new one under the message uid.
        if (comment is CommentNssUpdated || comment is CommentCallUpdated || comment is CommentRdaUpdated)
            commentsRepository.editComment(commentID, text)
        else
            commentsRepository.saveComment(uid, authorID, commentID, DateTime(timestamp), text)
        // The broadcast names both the message and the comment.
        send(Intent("xmpp.action.comment.received").putExtra("key_chat_message_id", uid).putExtra("key_comment_id", commentID))
    }

    override suspend fun handlePartnerNotificationMessage(partnerNotification: PartnerNotification) = with(partnerNotification) {
        // The notification content is stored under its own id; the chat message only marks where
        // it appears.
        partnerNotificationRepository.saveNotification(notificationID, theme, text, descriptionHint, descriptionURL)
        // ZERO_ID is the author of partner notification and report messages.
        val message = writeSupportLine(uid, supportLineID, clientUserID, ZERO_ID, ChatMessageType.NOTIFICATION, timestamp, generateMessageTextBody())
        // The counter and notification apply only when the current user is the client of the line.
        if (clientUserID == me) {
            supportLineRepository.incrementUnreadCounter(supportLineID)
            supportLineRepository.getReceivedSupportLine(supportLineID)?.let { notify(message, it) }
        }
    }

    override suspend fun handlePartnerReportMessage(partnerReport: PartnerReport) = with(partnerReport) {
        partnerReportRepository.writePartnerReport(partnerReportID, theme, typedData)
        writeSupportLine(uid, supportLineID, clientUserID, ZERO_ID, ChatMessageType.REPORT, timestamp, generateMessageTextBody())
        // Reports raise the counter like notifications but show no notification.
        if (clientUserID == me) supportLineRepository.incrementUnreadCounter(supportLineID)
    }
    //endregion

    //region Support lines: files
    override suspend fun handleFileUploadNewMessage(fileUploadNew: FileUploadNew) = with(fileUploadNew) {
        // Support line uploads start as LOADING with an empty file id, which
        // handleFileUploadDoneMessage fills in.
        filesRepository.createSupportLineFileTransfer(uid, userID, supportLineID, authorID, DateTime(timestamp), fileName, fileSize, md5, "",
            null, ChatFileStatus.LOADING, null, null, null, null)
        writeSupportLine(uid, supportLineID, userID, authorID, ChatMessageType.FILE, timestamp, generateMessageTextBody())
        Unit
    }

    /** The server confirms every upload to all of its chat's users, the author included: the author's own message is then sent. */
    override suspend fun handleFileUploadDoneMessage(fileUploadDone: FileUploadDone) = with(fileUploadDone) {
        // For P2P the chat is the peer; for support lines it takes chatID's form.
        val chat = if (isP2P(supportLineID)) otherSide(authorID, userID) else chatID(userID, supportLineID)
        // P2P uploads are always created anew here, with no existence check.
        if (isP2P(supportLineID)) {
            filesRepository.createP2PFileTransfer(uid, authorID, chat, DateTime(timestamp), fileName, fileSize, md5, fileID, fileUrl,
                ChatFileStatus.LOADED, filePreview, filePreviewMD5, filePreviewHigh, previewSizes)
            writeP2P(uid, chat, authorID, ChatMessageType.FILE, timestamp, generateMessageTextBody())
        } else if (supportLineMessageRepository.checkMessageExist(uid)) {
            filesRepository.writeSupportLineFileTransferInfo(uid, fileID, md5, fileUrl ?: "", filePreview, filePreviewMD5, filePreviewHigh, previewSizes)
            filesRepository.setSupportLineFileTransferStatus(uid, ChatFileStatus.LOADED.value)
            supportLineMessageRepository.setMessageIsSent(uid, timestamp)
        } else {
            // Otherwise a complete LOADED transfer and its message are created.
            filesRepository.createSupportLineFileTransfer(uid, userID, supportLineID, authorID, DateTime(timestamp), fileName, fileSize, md5, fileID,
                fileUrl, ChatFileStatus.LOADED, filePreview, filePreviewMD5, filePreviewHigh, previewSizes)
            writeSupportLine(uid, supportLineID, userID, authorID, ChatMessageType.FILE, timestamp, generateMessageTextBody())
        }
        // Voice data is stored only when both duration and signal are present.
        if (duration != null && signal != null) voiceRecordRepository.writeVoiceRecord(uid, duration!!, signal!!)
        fileEvent("xmpp.action.message.file.done", chat, uid)
    }

    override suspend fun handleFileUploadErrorMessage(fileUploadError: FileUploadError) = with(fileUploadError) {
        filesRepository.setSupportLineFileTransferStatus(uid, ChatFileStatus.ERROR.value)
        // Error, cancel and expire refresh only the support line chat id, never a P2P peer.
        fileEvent("xmpp.action.message.file.error", chatID(userID, supportLineID), uid)
    }

    override suspend fun handleFileUploadCancelMessage(fileUploadCancel: FileUploadCancel) = with(fileUploadCancel) {
        filesRepository.setSupportLineFileTransferStatus(uid, ChatFileStatus.CANCELED.value)
        fileEvent("xmpp.action.message.file.cancel", chatID(userID, supportLineID), uid)
    }

    override suspend fun handleFileUploadExpireMessage(fileUploadExpire: FileUploadExpire) = with(fileUploadExpire) {
        filesRepository.setSupportLineFileTransferStatus(uid, ChatFileStatus.EXPIRE.value)
        fileEvent("xmpp.action.message.file.expire", chatID(userID, supportLineID), uid)
    }

    override suspend fun handleFileUploadDeletedMessage(fileUploadDeleted: FileUploadDeleted) = with(fileUploadDeleted) {
        // P2P deletions change only the transfer status. Support line deletions also mark the
        // message deleted.
        if (isP2P(supportLineID)) {
            filesRepository.setP2PFileTransferStatus(uid, ChatFileStatus.DELETED.value)
        } else {
            filesRepository.setSupportLineFileTransferStatus(uid, ChatFileStatus.DELETED.value)
            supportLineMessageRepository.setMessageDeleted(uid)
        }
        // The chat to refresh follows the same rule as in handleFileUploadDoneMessage.
        fileEvent("xmpp.action.message.file.delete", if (isP2P(supportLineID)) otherSide(authorID, userID) else chatID(userID, supportLineID), uid)
    }
    //endregion

    //region Support line calls rerouting
    override suspend fun handleReroutingCall(reroutingCall: ReroutingCall) = with(reroutingCall) {
        // Without a userID, the caller from is taken as the chat owner.
        writeSupportLine(uid, supportLineID, userID ?: from, from, ChatMessageType.CALL_REDIRECT_TO_NSS, timestamp, generateMessageTextBody())
        Unit
    }

    override suspend fun handleReroutingNewCall(reroutingNewCall: ReroutingNewCall) = with(reroutingNewCall) {
        writeSupportLine(uid, supportLineID, userID ?: from, from, ChatMessageType.CALL_REDIRECT_TO_NSS, timestamp, generateMessageTextBody())
        Unit
    }

    override suspend fun handleReroutingDialFranch(reroutingDialFranch: ReroutingDialFranch) = with(reroutingDialFranch) {
        writeSupportLine(uid, supportLineID, userID ?: from, from, ChatMessageType.CALL_REDIRECT_WITHOUT_START_TO_VENDOR_OR_FRANCH,
            timestamp, generateMessageTextBody())
        Unit
    }

    override suspend fun handleReroutingDialVendor(reroutingDialVendor: ReroutingDialVendor) = with(reroutingDialVendor) {
        writeSupportLine(uid, supportLineID, userID ?: from, from, ChatMessageType.CALL_REDIRECT_WITHOUT_START_TO_VENDOR_OR_FRANCH,
            timestamp, generateMessageTextBody())
        Unit
    }

    override suspend fun handleReroutingFranchCall(reroutingFranchCall: ReroutingFranchCall) = with(reroutingFranchCall) {
        // These stanzas carry a ready message type and text, which are stored as given.
        // messageTime is converted to epoch millis.
        writeSupportLine(messageId, supportLineId, ownerUserId ?: from, authorId, messageType, messageTime.millis, text)
        Unit
    }

    override suspend fun handleReroutingVendorCall(reroutingVendorCall: ReroutingVendorCall) = with(reroutingVendorCall) {
        writeSupportLine(messageId, supportLineId, ownerUserId ?: from, authorId, messageType, messageTime.millis, text)
        Unit
    }

    override suspend fun handleReroutingCallActive(reroutingCallActive: ReroutingCallActive) = with(reroutingCallActive) {
        // ZERO_ID stores rerouting to a colleague in the P2P chat.
        writeCallEvent(uid, ZERO_ID, from, to, userId, ChatMessageType.CALL_REDIRECT_TO_COLLEAGUE, timestamp, generateMessageTextBody())
    }

    override suspend fun handleReroutingCallNotActive(reroutingCallNotActive: ReroutingCallNotActive) = with(reroutingCallNotActive) {
        writeCallEvent(uid, ZERO_ID, from, to, userId, ChatMessageType.CALL_REDIRECT_WITHOUT_START, timestamp, generateMessageTextBody())
    }
    //endregion

    //region Tickets
    override suspend fun handleTicketAddMessage(ticketAdd: TicketAdd) = with(ticketAdd) {
        // The ticket is loaded before its unread state is decided.
        ticketRepository.loadTicket(ticketID)
        // A ticket becomes unread only if the current user is subscribed and did not create it.
        // The flag says whether the current user is initiator or executor.
        if (authorID != me && isSubscribed) ticketRepository.addUnreadTicket(ticketID, initiatorID == me || executorID == me)
        send(IntentFabric.ticketAdd(ticketID, supportLineID, initiatorID), IntentFabric.unreadTicketsCountChanged())
    }

    override suspend fun handleTicketUpdateMessage(ticketUpdate: TicketUpdate) = with(ticketUpdate) {
        ticketRepository.updateTicketData(ticketID, transactionID, timestamp, channelID, statusID, kindID, typeID,
            executorID, description, summary, duration, result, deadline, priority, additionalFields)
        // The important-events flag is stored separately, after the data update.
        ticketRepository.setTicketHasImportantEvents(ticketID, hasImportantEvents)
        // Same unread rule as for an added ticket, keyed on the author of the update.
        if (updateAuthorID != me && isSubscribed) ticketRepository.addUnreadTicket(ticketID, initiatorID == me || executorID == me)
        send(IntentFabric.ticketUpdate(ticketID, supportLineID, initiatorID, updateAuthorID), IntentFabric.unreadTicketsCountChanged())
    }

    override suspend fun handleTicketReplica(ticket: ReplicaTicket) = with(ticket) {
        // Ticket messages that are already stored are ignored.
        if (ticketHistoryRepository.checkMessageExist(messageID)) return
        // The history item is written as a sent MESSAGE, with an empty string and two null fields.
        ticketHistoryRepository.writeMessageToCache(messageID, ticketID, authorID, TicketHistoryItemType.MESSAGE, null, DateTime(timestamp),
            text, null, transactionID, "", MessageStatus.IS_SENT)
        // The cached ticket is used when present; otherwise the ticket is loaded.
        val cached = ticketRepository.getTicketFromCache(ticketID) ?: ticketRepository.loadTicket(ticketID)
        // Unlike add and update, any message from someone else marks the ticket unread, with no
        // subscription check.
        if (authorID != me) ticketRepository.addUnreadTicket(ticketID, cached.initiator.id == me || cached.executor.id == me)
        // Three broadcasts go out: ticket message, chat message and unread count.
        send(IntentFabric.ticketMessageReceived(ticketID, cached.supportLineID, cached.initiator.id),
            IntentFabric.chatMessage(ticketID, messageID, authorID), IntentFabric.unreadTicketsCountChanged())
    }

    override suspend fun handleReadTicket(readTicket: ReadTicket) = with(readTicket) {
        // Only read marks by the current user matter here.
        if (receiverID != me) return
        // Both the counter and the unread ticket entry are cleared.
        ticketRepository.resetUnreadCounter(ticketID)
        ticketRepository.removeUnreadTicket(ticketID)
        val cached = ticketRepository.getTicketFromCache(ticketID) ?: ticketRepository.loadTicket(ticketID)
        send(IntentFabric.ticketHistoryIsRead(ticketID, cached.supportLineID, cached.initiator.id), IntentFabric.unreadTicketsCountChanged())
    }

    override fun handleReplicaTicketEdit(ticket: ReplicaTicketEdit) = with(ticket) {
        ticketHistoryRepository.setMessageEdited(messageID, text, null)
        send(IntentFabric.messageUpdate(ticketID, messageID))
    }

    override fun handleReplicaTicketRemoveMessage(ticket: ReplicaTicketRemove) {
        ticketHistoryRepository.setMessageDeleted(ticket.getMessageID())
        send(IntentFabric.messageUpdate(ticket.getTicketID(), ticket.getMessageID()))
    }

    override suspend fun handleTicketShadowing(ticketShadowing: TicketShadowing) = with(ticketShadowing) {
        // The ticket is always loaded here, not taken from the cache.
        val ticket = ticketRepository.loadTicket(ticketID)
        send(IntentFabric.ticketSubscriptionChanged(ticketID, isEnabled, ticketRepository.getTicketUnreadCount(ticketID),
            ticket.supportLineID, ticket.initiator.id))
    }

    override suspend fun handleTicketFileAdd(ticketFileAdd: TicketFileAdd) = with(ticketFileAdd) {
        // The timestamp is stored as DateTime text.
        ticketFileRepository.writeTicketFile(ticketID, id, authorID, hash, name, size, url, previewSizes, previewUrl, DateTime(timestamp).toString())
        send(IntentFabric.ticketFileAdd(ticketID, id))
    }

    override suspend fun handleTicketFileDeleted(ticketFileDeleted: TicketFileDeleted) {
        // Deleted and expired ticket files are only broadcast; nothing is stored.
        send(IntentFabric.ticketFileDeleted(ticketFileDeleted.ticketID, ticketFileDeleted.id))
    }

    override suspend fun handleTicketFileExpire(ticketFileExpire: TicketFileExpire) {
        send(IntentFabric.ticketFileExpire(ticketFileExpire.ticketID, ticketFileExpire.id))
    }

    override fun handleTicketKindAdd(ticketKind: TicketKindAdd) = with(ticketKind) {
        // New kinds start as not deleted, with two null fields.
        ticketRepository.writeTicketKind(ticketKindID, ownerID, name, description, false, null, null)
        send(IntentFabric.ticketKindUpdate(ticketKindID))
    }

    override fun handleTicketKindUpdate(ticketKind: TicketKindUpdate) = with(ticketKind) {
        ticketRepository.updateTicketKind(ticketKindID, name, description)
        send(IntentFabric.ticketKindUpdate(ticketKindID))
    }

    override fun handleTicketKindDelete(ticketKind: TicketKindDelete) {
        // Deletion sets the deleted flag instead of removing the kind; ticket types are handled
        // the same way below.
        ticketRepository.setTicketKindDeleted(ticketKind.ticketKindID, true)
        send(IntentFabric.ticketKindUpdate(ticketKind.ticketKindID))
    }

    override fun handleTicketKindTicketTypeAdd(ticketKindTicketType: TicketKindTicketTypeAdd) = with(ticketKindTicketType) {
        // Links from kinds to types and to support lines are added and removed by id, each
        // followed by the kind update broadcast.
        ticketRepository.addTicketTypeToTicketKind(ticketKindID, ticketTypeID)
        send(IntentFabric.ticketKindUpdate(ticketKindID))
    }

    override fun handleTicketKindTicketTypeDelete(ticketKindTicketType: TicketKindTicketTypeDelete) = with(ticketKindTicketType) {
        ticketRepository.removeTicketTypeFromTicketKind(ticketKindID, ticketTypeID)
        send(IntentFabric.ticketKindUpdate(ticketKindID))
    }

    override fun handleSupportLineTicketKindAdd(ticketKindSupportLine: SupportLineTicketKindAdd) = with(ticketKindSupportLine) {
        ticketRepository.addSupportLineToTicketKind(ticketKindID, supportLineID)
        send(IntentFabric.ticketKindUpdate(ticketKindID))
    }

    override fun handleSupportLineTicketKindDelete(ticketKindSupportLine: SupportLineTicketKindDelete) = with(ticketKindSupportLine) {
        ticketRepository.removeSupportLineFromTicketKind(ticketKindID, supportLineID)
        send(IntentFabric.ticketKindUpdate(ticketKindID))
    }

    override fun handleTicketTypeAdd(ticketType: TicketTypeAdd) = with(ticketType) {
        // New types start as not deleted.
        ticketRepository.writeTicketType(ticketTypeID, ownerID, name, additionalFields, false)
        send(IntentFabric.ticketTypeUpdate(ticketTypeID))
    }

    override fun handleTicketTypeUpdate(ticketType: TicketTypeUpdate) = with(ticketType) {
        ticketRepository.updateTicketType(ticketTypeID, name, additionalFields)
        send(IntentFabric.ticketTypeUpdate(ticketTypeID))
    }

    override fun handleTicketTypeDelete(ticketType: TicketTypeDelete) {
        ticketRepository.setTicketTypeDeleted(ticketType.ticketTypeID, true)
        send(IntentFabric.ticketTypeUpdate(ticketType.ticketTypeID))
    }
    //endregion

    //region Helpers
    private fun send(vararg intents: Intent) =
        intents.forEach { LocalBroadcastManager.getInstance(BaseApp.component.context).sendBroadcast(it) }

    // The agent, conference and line intents differ only in the extra key that carries the id.
    private fun agentIntent(action: String, agentID: String) = Intent(action).putExtra("key_agent_id", agentID)

    private fun conferenceIntent(action: String, conferenceID: String) = Intent(action).putExtra("key_conference_id", conferenceID)

    private fun lineIntent(action: String, supportLineID: String) = Intent(action).putExtra("key_support_line_id", supportLineID)

    /** A support line event goes to the received side when the current user is its client, else to the provided side. */
    private fun sendLineEvent(event: String, supportLineID: String, userID: String) = send(
        if (userID == me) lineIntent("xmpp.action.received.support.line.$event", supportLineID)
        else lineIntent("xmpp.action.provided.support.line.$event", supportLineID).putExtra("key_agent_id", userID)
    )

    // Every file event sends its own action plus a messageUpdate for the same chat and message.
    private fun fileEvent(action: String, entityID: String, messageID: String) = send(
        Intent(action).putExtra("key_entity_id", entityID).putExtra("key_chat_message_id", messageID),
        IntentFabric.messageUpdate(entityID, messageID)
    )

    // Returns second when first is the current user, else first. So otherSide(me, B) = B and
    // otherSide(B, me) = B, while otherSide(A, B) = A when neither is the current user.
    private fun otherSide(first: String, second: String) = if (first == me) second else first

    // An empty or ZERO_ID line means a P2P chat.
    private fun isP2P(supportLineID: String) = supportLineID.isEmpty() || supportLineID == ZERO_ID

    // The subscription key of a client on a line: u1 and l1 give u1-l1.
    private fun subscription(userID: String, supportLineID: String) = "$userID-$supportLineID"

    /** The chat of a support line: the line itself for its client, the client's subscription for a specialist. */
    private fun chatID(ownerUserID: String, supportLineID: String) = if (ownerUserID == me) supportLineID else subscription(ownerUserID, supportLineID)

    // Any agent not stored as a business contact counts as a colleague.
    private fun chatTypeOf(agentID: String) =
        if (businessContactRepository.exists(agentID)) ChatContactType.BUSINESS else ChatContactType.COLLEAGUE

    // When the current user is the client, the received line's treatment is closed; for any other
    // user, the treatment on their subscription is closed.
    private fun closeTreatment(supportLineID: String, userID: String) =
        if (userID == me) supportLineRepository.closeOpenedTreatmentForReceivedSupportLine(supportLineID)
        else clientUserRepository.closeOpenedTreatmentForClientUser(subscription(userID, supportLineID))

    // Same split as closeTreatment, used to switch the treatment's specialist.
    private fun newSpecialist(supportLineID: String, userID: String, specialistID: String) =
        if (userID == me) supportLineRepository.setNewSpecialistForTreatmentInReceivedSupportLine(supportLineID, specialistID)
        else clientUserRepository.setNewSpecialistForTreatmentToClientUser(subscription(userID, supportLineID), specialistID)

    private fun writeP2P(id: String, peerID: String, authorID: String, type: ChatMessageType, time: Long, text: String): MessageEntity {
        // Stored as IS_SENT in the P2P chat keyed by the peer.
        val message = p2pMessagesRepository.writeMessageToCache(id, text, authorID, peerID, type, DateTime(time), MessageStatus.IS_SENT)
        // Two broadcasts go out: the generic chat message and the P2P received action keyed by the
        // peer.
        send(IntentFabric.chatMessage(peerID, id, authorID), agentIntent("xmpp.action.chat.p2p.received", peerID))
        // The entity is returned so that callers can pass it to notify.
        return message
    }

    private fun writeConference(id: String, conferenceID: String, authorID: String, type: ChatMessageType, time: Long, text: String): MessageEntity {
        val message = conferenceMessageRepository.writeMessageToCache(id, conferenceID, type, authorID, DateTime(time), text, MessageStatus.IS_SENT)
        // Same pair of broadcasts as writeP2P, keyed by the conference.
        send(IntentFabric.chatMessage(conferenceID, id, authorID), conferenceIntent("xmpp.action.chat.conference.received", conferenceID))
        return message
    }

    private fun writeSupportLine(id: String, supportLineID: String, ownerUserID: String, authorID: String, type: ChatMessageType,
                                 time: Long, text: String): MessageEntity {
        // Stored as IS_SENT and ORIGINAL under the line and its owner.
        val message = supportLineMessageRepository.writeMessageToCache(id, supportLineID, type, authorID, ownerUserID, DateTime(time), text,
            MessageStatus.IS_SENT, MessageState.ORIGINAL)
        // The chat message uses chatID. The second broadcast goes to the received line when the
        // owner is the current user, and to the client chat otherwise.
        send(IntentFabric.chatMessage(chatID(ownerUserID, supportLineID), id, authorID),
            if (ownerUserID == me) IntentFabric.supportLineMessageReceived(supportLineID)
            else IntentFabric.clientUserMessageReceived(supportLineID, ownerUserID))
        return message
    }

    /** Call and remote access events of colleagues go to their 1:1 chat, those of a support line to its chat with the client. */
    private fun writeCallEvent(id: String, supportLineID: String, from: String, to: String, userID: String?, type: ChatMessageType,
                               time: Long, text: String) {
        // A given userID is the owner of a support line chat. Without one, a RECEIVED line makes
        // the current user the owner and any other line uses otherSide(from, to). For example,
        // from = me and to = C on a provided line gives owner C.
        if (isP2P(supportLineID)) writeP2P(id, otherSide(from, to), from, type, time, text)
        else writeSupportLine(id, supportLineID, userID
            ?: if (supportLineRepository.getSupportLineType(supportLineID) == SupportLineType.RECEIVED) me else otherSide(from, to),
            from, type, time, text)
    }

    /** Treatment starts and read marks are stored in the form the REST data gives them. */
    private fun DateTime?.stamp() = this?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")

    // Suspends because the current user is fetched for each notification.
    private suspend fun notify(message: MessageEntity, chat: IChatEntity) =
        NotificationPublisher.showXmppNotification(message, chat, userRepository.getCurrentUser())
    //endregion
}
