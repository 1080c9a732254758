/*
 * Runs a group voice or video call inside a conference chat room. Room-wide signals (start,
 * accept, reject, leave, stop and history entries) go as XMPP groupchat messages to the room,
 * while each invite goes as a direct chat message to one member. The media leg is opened by a SIP
 * invite to the conference in onLocalSdp. On the initiating side, membersInCall and invitedMembers
 * track who joined, left or rejected; handleAccepted, handleRejected and handleMemberLeft update
 * them and tell the caller whether the call state should change. The room subject links the two
 * sides: sendStartMessage sets it to "call", sendStopMessage clears it, and isActual waits for it
 * and checks it.
 */
package com.fenteno.web.data.sip

import com.fenteno.web.BaseApp
import com.fenteno.web.data.enums.MessageStatus
import com.fenteno.web.data.repositories.conference.IConferenceRepository
import com.fenteno.web.data.repositories.messages.conference.IConferenceMessageRepository
import com.fenteno.web.data.xmpp.messages.ConferenceCallCancel
import com.fenteno.web.data.xmpp.messages.ConferenceCallCancelByAllMembers
import com.fenteno.web.data.xmpp.messages.ConferenceCallExcess
import com.fenteno.web.data.xmpp.messages.ConferenceCallStart
import com.fenteno.web.data.xmpp.messages.ConferenceCallTechnicalProblem
import com.fenteno.web.data.xmpp.messages.VoiceCallEnd
import com.fenteno.web.data.xmpp.messages.VoiceConferenceAccept
import com.fenteno.web.data.xmpp.messages.VoiceConferenceInvite
import com.fenteno.web.data.xmpp.messages.VoiceConferenceLeave
import com.fenteno.web.data.xmpp.messages.VoiceConferenceReject
import com.fenteno.web.data.xmpp.messages.VoiceConferenceStop
import com.fenteno.web.data.xmpp.models.CallErrorReason
import com.fenteno.web.domain.entities.ConferenceEntity
import com.fenteno.web.domain.entities.agents.AgentEntity
import com.fenteno.web.domain.exceptions.IllegalCallStateException
import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import com.fenteno.web.ui.call.enums.CallDirection
import com.fenteno.web.ui.call.enums.CallState
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.utils.timeMillis
import java.io.IOException
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import javax.inject.Inject
import org.jivesoftware.smack.packet.Message
import org.joda.time.DateTime

/**
 * initiatorId feeds the notification subtitle and small avatar and isCurrentUserInitiator, while
 * the private isInitiator flag is taken from callDirection instead.
 */
class ConferenceCall @Throws(IOException::class) constructor(
    val conferenceId: String,
    private val initiatorId: String,
    callType: CallType,
    callDirection: CallDirection,
    videoParams: Call.VideoParams,
) : Call(callType, callDirection, videoParams) {

    init {
        BaseApp.component.inject(this)
    }

    @Inject
    protected lateinit var conferenceRepository: IConferenceRepository

    @Inject
    protected lateinit var conferenceMessageRepository: IConferenceMessageRepository

    /**
     * Only the outgoing side counts as initiator: it stops the call for everyone in sendEndMessage
     * and excess, and only it updates membersInCall and invitedMembers in the handle methods.
     */
    private val isInitiator = callDirection == CallDirection.OUTGOING

    /**
     * Agent ID to in-call flag: set false when invited in sendStartMessage, true on accept and
     * false again on leave; handleMemberLeft reads it to detect an empty call.
     */
    private val membersInCall = hashMapOf<String, Boolean>()

    /**
     * Every other conference member, added as WAITING in prepare; handleRejected marks entries
     * REJECTED and cancels the call once no entry is anything else.
     */
    private val invitedMembers = hashMapOf<String, InviteState>()

    /**
     * Keeps callCanceledByAllMembers from running a second time when more rejections arrive after
     * everyone has already rejected.
     */
    private var isCanceledByAllMembers = false

    /**
     * Joins the conference room before loading the member list, and the !! throws
     * NullPointerException if the conference is not in the repository.
     */
    override suspend fun prepare() {
        super.prepare()

        val currentUser = currentUserRepository.getCurrentUser()
        val conference = conferenceRepository.getConference(conferenceId)!!

        conferenceRepository.joinToConference(
            currentUser.id,
            conferenceId,
            conference.xmppDomain,
        )

        // The current user is left out, so their own rejection can never count toward the
        // all-rejected check.
        invitedMembers.putAll(
            conferenceRepository.getConferenceMembers(conferenceId)
                .filter { it.agentID != currentUser.id }
                .map { it.agentID to InviteState.WAITING }
        )
    }

    /**
     * The conference announces the end with stop or leave groupchat messages from sendEndMessage,
     * so the one-to-one end message is not sent.
     */
    override suspend fun sendVoiceCallEnd(code: VoiceCallEnd.StatusCode) {
        //do nothing
    }

    /**
     * Acceptance goes to the whole room, and the initiator sees it through handleAccepted.
     */
    override suspend fun accept() {
        val currentUser = currentUserRepository.getCurrentUser()
        val conference = conferenceRepository.getConference(conferenceId)!!

        val acceptMessage =
            VoiceConferenceAccept(conferenceId, currentUser.id, currentUser.xmppResource)
        xmppService.sendMessageAsync(
            conference.xmppJid,
            Message.Type.groupchat,
            acceptMessage
        )
    }

    override suspend fun sendVoiceParams(
        isAudioEnabled: Boolean,
        isVideoEnabled: Boolean,
        isSpeakerEnabled: Boolean
    ) {
        //do nothing
    }

    /**
     * The order matters: the start message goes out synchronously so its reply timestamp can date
     * the cached history entry, then the room subject becomes "call", and only then are members
     * invited.
     */
    override suspend fun sendStartMessage() {
        val currentUser = currentUserRepository.getCurrentUser()
        val conference = conferenceRepository.getConference(conferenceId)!!

        val messageId = UUID.randomUUID().toString()

        val conferenceCallStartMessage = ConferenceCallStart(
            messageId,
            currentUser.id,
            conferenceId,
            id,
            currentUser.xmppResource,
        )
        // The blocking send returns the reply, and reply.timeMillis() supplies the time stored
        // with the local history entry instead of the device clock.
        val reply = xmppService.sendMessageSync(
            conference.xmppJid,
            Message.Type.groupchat,
            conferenceCallStartMessage
        )
        conferenceMessageRepository.writeMessageToCache(
            messageId,
            conferenceId,
            ChatMessageType.CALL_CONFERENCE_START,
            currentUser.id,
            DateTime(reply.timeMillis()),
            conferenceCallStartMessage.generateMessageTextBody(),
            MessageStatus.IS_SENT
        )
        // Other devices poll this subject in isActual, and a subject other than "call" makes them
        // reject the call as stale.
        xmppService.setRoomSubject(conference.xmppJid, "call")

        val voiceConferenceInviteMessage = VoiceConferenceInvite(
            id, conferenceId, currentUser.xmppResource
        )
        // Invitees come from conference.memberAgentIDs, not the member list used in prepare, and
        // every one except the current user gets a false in-call entry and the same invite
        // message.
        conference.memberAgentIDs
            .filter { currentUser.id != it }
            .forEach {
                val agent = agentRepository.getAgent(it)

                membersInCall[it] = false

                xmppService.sendMessageAsync(
                    agent.xmppJid,
                    Message.Type.chat,
                    voiceConferenceInviteMessage
                )
            }
    }

    /**
     * The initiator ends the call for everyone and clears the room subject, while any other
     * participant only announces that they left; the reason code is not used here.
     */
    override suspend fun sendEndMessage(reason: Int) {
        if (isInitiator) {
            sendStopMessage()
        } else {
            val currentUser = currentUserRepository.getCurrentUser()
            val conference = conferenceRepository.getConference(conferenceId)!!

            val messageStop = VoiceConferenceLeave(
                conferenceId,
                currentUser.id,
                currentUser.xmppResource,
                id
            )
            xmppService.sendMessageAsync(
                conference.xmppJid,
                Message.Type.groupchat,
                messageStop
            )
        }
    }

    /**
     * The reject goes to the room so the initiator's handleRejected can count it.
     */
    override suspend fun sendRejectedMessage() {
        val currentUser = currentUserRepository.getCurrentUser()
        val conference = conferenceRepository.getConference(conferenceId)!!

        val messageReject =
            VoiceConferenceReject(conferenceId, currentUser.id, currentUser.xmppResource)
        xmppService.sendMessageAsync(
            conference.xmppJid,
            Message.Type.groupchat,
            messageReject
        )
    }

    /**
     * The end or leave message goes first, then a synchronous cancel message whose reply time
     * dates the cached history entry.
     */
    override suspend fun sendCanceledMessage() {
        sendEndMessage(0)
        val currentUser = currentUserRepository.getCurrentUser()
        val conference = conferenceRepository.getConference(conferenceId)!!

        val messageId = UUID.randomUUID().toString()
        val conferenceCallCancelMessage = ConferenceCallCancel(messageId, currentUser.id, conferenceId, id)
        val reply = xmppService.sendMessageSync(
            conference.xmppJid,
            Message.Type.groupchat,
            conferenceCallCancelMessage
        )
        conferenceMessageRepository.writeMessageToCache(
            messageId,
            conferenceId,
            ChatMessageType.CALL_CONFERENCE_CANCEL,
            currentUser.id,
            DateTime(reply.timeMillis()),
            conferenceCallCancelMessage.generateMessageTextBody(),
            MessageStatus.IS_SENT
        )
    }

    /**
     * Same order as sendCanceledMessage, but it records a technical-problem entry that carries no
     * call id.
     */
    override suspend fun sendErrorMessage(reason: CallErrorReason) {
        sendEndMessage(0)
        val currentUser = currentUserRepository.getCurrentUser()
        val conference = conferenceRepository.getConference(conferenceId)!!

        val messageId = UUID.randomUUID().toString()
        val conferenceCallTechnicalProblemMessage =
            ConferenceCallTechnicalProblem(messageId, currentUser.id, conferenceId)
        val reply = xmppService.sendMessageSync(
            conference.xmppJid,
            Message.Type.groupchat,
            conferenceCallTechnicalProblemMessage
        )
        conferenceMessageRepository.writeMessageToCache(
            messageId,
            conferenceId,
            ChatMessageType.CALL_CONFERENCE_TECHNICAL_PROBLEM,
            currentUser.id,
            DateTime(reply.timeMillis()),
            conferenceCallTechnicalProblemMessage.generateMessageTextBody(),
            MessageStatus.IS_SENT
        )
    }

    /**
     * When the call exceeds its limit, a participant only rejects, while the initiator stops the
     * call, clears the subject and records an excess entry in the room history.
     */
    override suspend fun excess() {
        if (!isInitiator) {
            sendRejectedMessage()
        } else {
            sendStopMessage()

            val currentUser = currentUserRepository.getCurrentUser()
            val conference = conferenceRepository.getConference(conferenceId)!!

            val messageId = UUID.randomUUID().toString()
            val messageExcess = ConferenceCallExcess(messageId, currentUser.id, conferenceId)
            val reply =
                xmppService.sendMessageSync(
                    conference.xmppJid,
                    Message.Type.groupchat,
                    messageExcess
                )
            conferenceMessageRepository.writeMessageToCache(
                messageId,
                conferenceId,
                ChatMessageType.CALL_CONFERENCE_EXCESS,
                currentUser.id,
                DateTime(reply.timeMillis()),
                messageExcess.generateMessageTextBody(),
                MessageStatus.IS_SENT
            )
        }
    }

    override suspend fun getNotificationTitle(): String =
        conferenceRepository.getConference(conferenceId)!!.conferenceName

    override suspend fun getNotificationSubtitle(): String =
        agentRepository.getAgent(initiatorId).surnameName

    override suspend fun getNotificationLargeAvatar(): String? =
        conferenceRepository.getConference(conferenceId)!!.avatarSmall

    override suspend fun getNotificationSmallAvatar(): String? =
        agentRepository.getAgent(initiatorId).avatarSmall

    override fun getNotificationLargeAvatarEntityId(): String = conferenceId

    override fun getNotificationSmallAvatarEntityId(): String = initiatorId

    override suspend fun unavailable(reason: CallErrorReason) {
        //do nothing
    }

    /**
     * After the base check, it waits up to 10 seconds for the room subject to be known, throwing
     * TimeoutException if it never appears. Any subject other than "call" then throws
     * IllegalCallStateException; for example an empty subject left by sendStopMessage means the
     * call already ended.
     */
    @Throws(TimeoutException::class)
    override suspend fun isActual() {
        super.isActual()
        val startTime = System.nanoTime()
        while (conferenceRepository.getSubject(conferenceId) == null) {
            if (System.nanoTime() - startTime > TimeUnit.NANOSECONDS.convert(
                    10,
                    TimeUnit.SECONDS
                )
            ) {
                throw TimeoutException("Waiting for call subject initialization is timed out")
            }
        }
        if (conferenceRepository.getSubject(conferenceId) != "call") {
            throw IllegalCallStateException()
        }
    }

    override suspend fun checkRecipientOffline(callId: String) {
        //do nothing
    }

    override suspend fun getChatInitialModel(): ChatInitialModel =
        ChatInitialModel(conferenceRepository.getConference(conferenceId))

    /**
     * Per-agent unavailable events never change a conference call, so it always reports them as
     * not handled.
     */
    override suspend fun handleUnavailableEvent(
        conferenceId: String,
        agentId: String,
        reason: CallErrorReason
    ): Boolean = false

    /**
     * Opens the SIP leg to "conf-" plus the conference id, for example "conf-42" for conference
     * "42", and sends this call's id and the local SDP.
     */
    override fun onLocalSdp(localSdp: String) {
        signalingService.invite(
            currentUserRepository.getCurrentUserID(),
            "conf-" + conferenceId,
            sipHost,
            sipPort,
            "22222222-2222-2222-2222-222222222222",
            callType,
            id,
            localSdp,
        )
    }

    /**
     * The async stop message is followed by clearing the subject, which makes later isActual
     * checks on other devices throw IllegalCallStateException.
     */
    private suspend fun sendStopMessage() {
        val currentUser = currentUserRepository.getCurrentUser()
        val conference = conferenceRepository.getConference(conferenceId)!!

        val messageStop =
            VoiceConferenceStop(id, conferenceId, currentUser.xmppResource)
        xmppService.sendMessageAsync(
            conference.xmppJid,
            Message.Type.groupchat,
            messageStop
        )
        xmppService.setRoomSubject(conference.xmppJid, "")
    }

    /**
     * Events for another conference are ignored. Only the initiator records the member as in the
     * call, and it returns true only while still RINGING, so the first accept can move the call
     * out of ringing.
     */
    fun handleAccepted(conferenceId: String, agentId: String): Boolean {
        if (conferenceId != this.conferenceId) {
            return false
        }
        if (isInitiator) {
            membersInCall[agentId] = true

            return state == CallState.RINGING
        } else return false
    }

    /**
     * A reject sent by the current user's own ID returns true only while ringing. For other
     * agents, only a ringing initiator that has not yet been cancelled by all counts it. For
     * example, with three invited members, two rejects leave one WAITING and return false, and the
     * third reject cancels the call and returns true.
     */
    suspend fun handleRejected(conferenceId: String, agentId: String): Boolean {
        if (conferenceId != this.conferenceId) {
            return false
        }
        return if (agentId == currentUserRepository.getCurrentUserID()) {
            state == CallState.RINGING
        } else {
            if (isInitiator) {
                if (state != CallState.RINGING || isCanceledByAllMembers) {
                    false
                } else {
                    invitedMembers[agentId] = InviteState.REJECTED

                    val listInviteRemainder =
                        invitedMembers.values.firstOrNull { it != InviteState.REJECTED }
                    if (listInviteRemainder == null) {
                        isCanceledByAllMembers = true
                        callCanceledByAllMembers()
                        true
                    } else false
                }
            } else false
        }
    }

    /**
     * Returns true for the initiator once no member is flagged in the call. With A and B in the
     * call, A leaving returns false and B leaving then returns true; members who never accepted
     * stay false and do not block this.
     */
    fun handleMemberLeft(conferenceId: String, agentId: String): Boolean {
        if (conferenceId != this.conferenceId) {
            return false
        }
        if (isInitiator) {
            membersInCall[agentId] = false

            val listMemberInCall = membersInCall.values.firstOrNull { it }

            return listMemberInCall == null
        } else return false
    }

    /**
     * Reached only from handleRejected on the initiator, so sendEndMessage stops the call and
     * clears the subject before the cancelled-by-all entry is sent and cached.
     */
    private suspend fun callCanceledByAllMembers() {
        sendEndMessage(0)

        val currentUser = currentUserRepository.getCurrentUser()
        val conference = conferenceRepository.getConference(conferenceId)!!

        val messageId = UUID.randomUUID().toString()
        val conferenceCallCancelByAllMembersMessage =
            ConferenceCallCancelByAllMembers(messageId, currentUser.id, conferenceId, id)
        val reply = xmppService.sendMessageSync(
            conference.xmppJid,
            Message.Type.groupchat,
            conferenceCallCancelByAllMembersMessage
        )
        conferenceMessageRepository.writeMessageToCache(
            messageId,
            conferenceId,
            ChatMessageType.CALL_CONFERENCE_CANCELED_BY_ALL_MEMBERS,
            currentUser.id,
            DateTime(reply.timeMillis()),
            conferenceCallCancelByAllMembersMessage.generateMessageTextBody(),
            MessageStatus.IS_SENT
        )
    }

    fun handleInviteOk(conferenceId: String, agentId: String) {
        //do nothing
    }

    /**
     * Compares the current user ID with initiatorId, so unlike isInitiator it does not depend on
     * the call direction.
     */
    fun isCurrentUserInitiator(): Boolean =
        currentUserRepository.getCurrentUserID() == initiatorId

    /**
     * Throws NullPointerException if the conference is missing from the repository.
     */
    fun getConference(): ConferenceEntity =
        conferenceRepository.getConference(conferenceId)!!

    suspend fun getInitiator(): AgentEntity =
        agentRepository.getAgent(initiatorId)

    /**
     * Invite progress for one member; accepting does not change it, so only the first two steps
     * are tracked.
     */
    private enum class InviteState {
        WAITING,
        REJECTED,
    }

    override fun isShowSmallAvatar(): Boolean = true
}
