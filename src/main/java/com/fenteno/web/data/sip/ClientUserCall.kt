/*
 * Runs a support-line call between the current agent and a client user, adding client-specific
 * signalling on top of SupportLineCall. Most status methods share one pattern: load the current
 * user and the client user, send a call message synchronously to the client user's group chat,
 * then cache that message stamped with the reply packet's time. Direct chat messages (invite,
 * ready, talk start, voice end, unavailable) are sent asynchronously to the agent looked up by
 * userId and are not cached. The two repositories are filled during construction, so they can be
 * used by any method called after the object is built.
 */
package com.fenteno.web.data.sip

import com.fenteno.web.BaseApp
import com.fenteno.web.data.enums.MessageStatus
import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.data.repositories.client.IClientUserRepository
import com.fenteno.web.data.repositories.messages.supportline.ISupportLineMessageRepository
import com.fenteno.web.data.xmpp.messages.CallCanceled
import com.fenteno.web.data.xmpp.messages.CallEnd
import com.fenteno.web.data.xmpp.messages.CallError
import com.fenteno.web.data.xmpp.messages.CallExcess
import com.fenteno.web.data.xmpp.messages.CallRejected
import com.fenteno.web.data.xmpp.messages.CallStartWithNss
import com.fenteno.web.data.xmpp.messages.CallStartWithoutNss
import com.fenteno.web.data.xmpp.messages.CallTalkStart
import com.fenteno.web.data.xmpp.messages.VoiceCallEnd
import com.fenteno.web.data.xmpp.messages.VoiceInvite
import com.fenteno.web.data.xmpp.messages.VoiceReadyfor
import com.fenteno.web.data.xmpp.messages.VoiceUnavailable
import com.fenteno.web.data.xmpp.models.CallErrorReason
import com.fenteno.web.domain.entities.agents.AgentEntity
import com.fenteno.web.domain.exceptions.IllegalCallStateException
import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import com.fenteno.web.ui.call.enums.CallDirection
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.utils.timeMillis
import com.fenteno.web.utils.toDateTime
import java.util.UUID
import java.util.concurrent.TimeoutException
import javax.inject.Inject
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.joda.time.DateTime

/**
 * userId serves as the recipient SIP URI, the subscription key with supportLineId, and the id
 * passed to agentRepository.getAgent.
 */
class ClientUserCall(
    supportLineId: String,
    override val userId: String,
    callType: CallType,
    callDirection: CallDirection,
    videoParams: Call.VideoParams
) : SupportLineCall(
    supportLineId = supportLineId,
    recipientSipUri = userId,
    callType = callType,
    callDirection = callDirection,
    callData = videoParams
) {
    /**
     * Lateinit, set by the injection in init; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    protected lateinit var clientUserRepository: IClientUserRepository

    @Inject
    protected lateinit var supportLineMessageRepository: ISupportLineMessageRepository

    init {
        // This runs after the SupportLineCall constructor, so superclass construction code must
        // not reach the two injected fields.
        BaseApp.component.inject(this)
    }

    /**
     * The superclass preparation runs first, then the current user joins the client user's line
     * room, addressed by the subscription ID and the xmpp domain of the client's agent entity.
     */
    override suspend fun prepare() {
        super.prepare()
        val clientUserEntity =
            clientUserRepository.getClientUserBySubscriptionID(supportLineId, userId)
        clientUserRepository.joinToClientUserLineRoom(
            currentUserRepository.getCurrentUserID(),
            clientUserEntity.subscriptionID,
            clientUserEntity.agentEntity.xmppDomain
        )
    }

    override suspend fun getRecipient(): AgentEntity {
        return agentRepository.getAgent(userId)
    }

    override suspend fun sendStartMessage() {
        val currentUser = currentUserRepository.getCurrentUser()
        val clientUser =
            clientUserRepository.getClientUserBySubscriptionID(supportLineId, userId)
        // If the current user is not the appointed agent, the start goes out as CallStartWithNss
        // and opens a treatment from the reply; otherwise CallStartWithoutNss is sent and no
        // treatment is stored.
        if (clientUser.appointedID != currentUser.id) {
            val uuid = UUID.randomUUID().toString()
            val callStartWithNss = CallStartWithNss(
                uuid,
                supportLineId,
                currentUser.agentEntity.id,
                userId, userId, id, currentUser.xmppResource
            )
            // The synchronous send returns the reply packet, which supplies the treatment fields
            // and the cache timestamp below.
            val packet = xmppService.sendMessageSync(
                clientUser.jid,
                Message.Type.groupchat,
                *arrayOf(callStartWithNss)
            )

            // The reply packet must carry a "fenteno" extension with "initialized" and
            // "treatment_id" children. If either is missing, the cast or the text read throws, and
            // the treatment is neither stored nor cached.
            val treatmentInitialized = toDateTime(
                (packet.getExtension("fenteno", "jabber:client") as StandardExtensionElement)
                    .getFirstElement("initialized")
                    .text, "yyyy-MM-dd HH:mm:ss"
            )
            // This reads the same "fenteno" extension a second time, now for its "treatment_id"
            // child.
            val treatmentId =
                (packet.getExtension("fenteno", "jabber:client") as StandardExtensionElement)
                    .getFirstElement("treatment_id").text
            // The key joins both ids, for example userId "u1" and supportLineId "s1" give "u1-s1".
            // The start time is reformatted from "yyyy-MM-dd HH:mm:ss" to the microsecond ISO
            // pattern, and null is passed on if parsing gave null.
            clientUserRepository.setOpenedTreatmentToClientUser(
                "$userId-$supportLineId", treatmentId, currentUser.id,
                treatmentInitialized?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
            )

            // The cache entry uses the same uuid as the sent message, so the local record and the
            // group-chat message share one id.
            supportLineMessageRepository.writeMessageToCache(
                uuid, supportLineId, ChatMessageType.CALL_START_WITH_NSS,
                currentUser.id, userId, DateTime(packet.timeMillis()),
                callStartWithNss.generateMessageTextBody(), MessageStatus.IS_SENT
            )
        } else {
            val uuid = UUID.randomUUID().toString()
            val msg = CallStartWithoutNss(
                uuid, currentUser.agentEntity.id, userId,
                null, userId, supportLineId, id, currentUser.xmppResource
            )
            val packet =
                xmppService.sendMessageSync(clientUser.jid, Message.Type.groupchat, *arrayOf(msg))

            supportLineMessageRepository.writeMessageToCache(
                uuid, supportLineId, ChatMessageType.CALL_START_WITHOUT_NSS,
                currentUser.id, userId, DateTime(packet.timeMillis()),
                msg.generateMessageTextBody(), MessageStatus.IS_SENT
            )
        }

        // The invite is built only after the group-chat start record has been sent. Its video
        // flags come from the current local video state.
        val voiceInvite =
            VoiceInvite(
                callID = id,
                supportLineId = supportLineId,
                userId = userId,
                rerouteAgent = "00000000-0000-0000-0000-000000000000",
                videoAvailable = isLocalVideoAvailable,
                withVideo = isLocalVideoEnabled
            )
        // The invite goes as a direct chat to the xmpp JID of the client user's agent entity, not
        // to the group chat, and is not awaited.
        xmppService.sendMessageAsync(
            clientUser.agentEntity.xmppJid,
            Message.Type.chat,
            *arrayOf(voiceInvite)
        )
    }

    /**
     * This method receives an end code from the caller and sends it inside CallEnd.
     */
    override suspend fun sendEndMessage(endCode: Int) {
        val currentUser = currentUserRepository.getCurrentUser()
        val clientUser =
            clientUserRepository.getClientUserBySubscriptionID(supportLineId, userId)
        // Unlike the other status messages, CallEnd uses the call id rather than a fresh UUID, so
        // the cached end record is keyed by the call id.
        val message =
            CallEnd(id, supportLineId, currentUser.id, userId, userId, endCode, id)
        val packet = xmppService.sendMessageSync(
            clientUser.jid,
            Message.Type.groupchat,
            *arrayOf(message)
        )

        supportLineMessageRepository.writeMessageToCache(
            id, supportLineId, ChatMessageType.CALL_FINISH,
            currentUser.id, userId, DateTime(packet.timeMillis()),
            message.generateMessageTextBody(), MessageStatus.IS_SENT
        )
    }

    /**
     * The rejection message and its cache entry get a fresh UUID each time.
     */
    override suspend fun sendRejectedMessage() {
        val currentUser = currentUserRepository.getCurrentUser()
        val clientUser =
            clientUserRepository.getClientUserBySubscriptionID(supportLineId, userId)
        val uuid = UUID.randomUUID().toString()
        val msg = CallRejected(
            uuid, supportLineId, userId,
            currentUser.id, userId, null, id
        )
        val packet =
            xmppService.sendMessageSync(clientUser.jid, Message.Type.groupchat, *arrayOf(msg))

        // Author and recipient are swapped here: the client user is stored as the author and the
        // current user as the recipient, because the rejection is recorded as coming from the
        // recipient.
        supportLineMessageRepository.writeMessageToCache(
            uuid, supportLineId, ChatMessageType.CALL_FAILED_REJECTED_BY_RECIPIENT,
            userId, currentUser.id, DateTime(packet.timeMillis()),
            msg.generateMessageTextBody(), MessageStatus.IS_SENT
        )
    }

    override suspend fun sendCanceledMessage() {
        val currentUser = currentUserRepository.getCurrentUser()
        val clientUser =
            clientUserRepository.getClientUserBySubscriptionID(supportLineId, userId)
        val uuid = UUID.randomUUID().toString()
        val msg = CallCanceled(
            uuid, currentUser.id, userId,
            userId, supportLineId, id, null
        )
        val packet =
            xmppService.sendMessageSync(clientUser.jid, Message.Type.groupchat, *arrayOf(msg))

        supportLineMessageRepository.writeMessageToCache(
            uuid, supportLineId, ChatMessageType.CALL_FAILED_CANCELED_BY_AUTHOR,
            currentUser.id, userId, DateTime(packet.timeMillis()),
            msg.generateMessageTextBody(), MessageStatus.IS_SENT
        )
    }

    /**
     * The cached message type is derived from the error reason, while the reason itself travels
     * inside CallError.
     */
    override suspend fun sendErrorMessage(reason: CallErrorReason) {
        val currentUser = currentUserRepository.getCurrentUser()
        val clientUser =
            clientUserRepository.getClientUserBySubscriptionID(supportLineId, userId)
        val uuid = UUID.randomUUID().toString()
        // Used as an expression, this when must cover every CallErrorReason, so adding a reason
        // will not compile until it is mapped here. The mapping is not one to one: for example,
        // WRONG_UNKNOWN_5 becomes CALL_FAILED_4.
        val chatMessageType = when (reason) {
            CallErrorReason.WRONG_ATC -> ChatMessageType.CALL_FAILED_1
            CallErrorReason.WRONG_PASSWORD -> ChatMessageType.CALL_FAILED_2
            CallErrorReason.WRONG_UNKNOWN_3 -> ChatMessageType.CALL_FAILED_3
            CallErrorReason.WRONG_AUDIO_DEVICE -> ChatMessageType.CALL_FAILED_NO_HARDWARE
            CallErrorReason.WRONG_UNKNOWN_5 -> ChatMessageType.CALL_FAILED_4
        }
        val msg = CallError(
            uuid, supportLineId, currentUser.id, userId,
            userId, currentUser.id, id, reason
        )
        val packet =
            xmppService.sendMessageSync(clientUser.jid, Message.Type.groupchat, *arrayOf(msg))

        supportLineMessageRepository.writeMessageToCache(
            uuid, supportLineId, chatMessageType,
            currentUser.id, userId, DateTime(packet.timeMillis()),
            msg.generateMessageTextBody(), MessageStatus.IS_SENT
        )

    }

    /**
     * Only outgoing calls report a missed answer; for an incoming call this method returns without
     * sending or caching anything.
     */
    override suspend fun excess() {
        if (direction != CallDirection.OUTGOING) return

        val currentUser = currentUserRepository.getCurrentUser()
        val clientUser =
            clientUserRepository.getClientUserBySubscriptionID(supportLineId, userId)
        val uuid = UUID.randomUUID().toString()
        val msg = CallExcess(
            uuid, currentUser.id, userId,
            supportLineId, userId, id
        )
        val packet =
            xmppService.sendMessageSync(clientUser.jid, Message.Type.groupchat, *arrayOf(msg))

        supportLineMessageRepository.writeMessageToCache(
            uuid, supportLineId, ChatMessageType.CALL_FAILED_RECIPIENT_DO_NOT_ANSWER,
            currentUser.id, userId, DateTime(packet.timeMillis()),
            msg.generateMessageTextBody(), MessageStatus.IS_SENT
        )
    }

    /**
     * This is not a suspend function, so it reads the current user ID without suspending.
     */
    override fun onLocalSdp(localSdp: String) {
        val currentUserId = currentUserRepository.getCurrentUserID()
        // An outgoing call sends the local SDP as a new invite with the routing data; an incoming
        // call answers with inviteOK carrying the SDP.
        if (direction == CallDirection.OUTGOING) {
            signalingService.invite(
                currentUserId,
                userId,
                sipHost,
                sipPort,
                supportLineId,
                callType,
                id,
                localSdp
            )
        } else {
            signalingService.inviteOK(currentUserId, sipHost, localSdp)
        }
    }

    /**
     * The talk-start notice goes only to the recipient agent's JID, with no group-chat message and
     * no cache entry.
     */
    override suspend fun sendCallTalkStart() {
        val currentUser = currentUserRepository.getCurrentUser()
        val message = CallTalkStart(
            agentId = currentUser.id,
            userId = userId,
            supportLineId = supportLineId
        )
        val agentEntity = agentRepository.getAgent(userId)

        xmppService.sendMessageAsync(
            agentEntity.xmppJid,
            Message.Type.chat,
            *arrayOf(message)
        )
    }

    /**
     * Sends the readiness message to the recipient and to the current user's own JID.
     */
    override suspend fun accept() {
        val currentUser = currentUserRepository.getCurrentUser()
        val agentEntity: AgentEntity = agentRepository.getAgent(userId)

        val voiceReadyFor =
            VoiceReadyfor(
                callId = id,
                videoAvailable = isLocalVideoAvailable,
                withVideo = isLocalVideoEnabled
            )

        // The same VoiceReadyfor object goes first to the recipient agent and then to the current
        // user's own JID; neither send is awaited.
        xmppService.sendMessageAsync(
            agentEntity.xmppJid, Message.Type.chat,
            *arrayOf(voiceReadyFor)
        )

        xmppService.sendMessageAsync(
            currentUser.agentEntity.xmppJid, Message.Type.chat,
            *arrayOf(voiceReadyFor)
        )
    }

    /**
     * The end notice carries the recipient resource, with both sender and receiver given as agent
     * ids.
     */
    override suspend fun sendVoiceCallEnd(code: VoiceCallEnd.StatusCode) {
        val currentUser = currentUserRepository.getCurrentUser()
        val agentEntity = agentRepository.getAgent(userId)
        val msg = VoiceCallEnd(id, currentUser.id, agentEntity.id, code, recipientResource)
        xmppService.sendMessageAsync(
            agentEntity.xmppJid,
            Message.Type.chat,
            *arrayOf(msg)
        )
    }

    override suspend fun getNotificationTitle() =
        agentRepository.getAgent(userId).surnameName

    /**
     * The !! throws NullPointerException when no provided support line matches supportLineId.
     */
    override suspend fun getNotificationSubtitle() =
        supportLineRepository.getProvidedSupportLine(supportLineId)!!.name

    override suspend fun getNotificationLargeAvatar() =
        agentRepository.getAgent(userId).avatarSmall

    override suspend fun getNotificationSmallAvatar() =
        supportLineRepository.getProvidedSupportLine(supportLineId).getAvatarPreview()

    /**
     * The large avatar belongs to the client user and the small one to the support line, so these
     * ids match the two avatar getters above.
     */
    override fun getNotificationLargeAvatarEntityId() = userId

    override fun getNotificationSmallAvatarEntityId() = supportLineId

    /**
     * The unavailable notice is stamped with the local clock at send time and is not cached.
     */
    override suspend fun unavailable(reason: CallErrorReason) {
        val msg = VoiceUnavailable(reason, System.currentTimeMillis())
        val recipient = agentRepository.getAgent(userId)
        xmppService.sendMessageAsync(
            recipient.xmppJid,
            Message.Type.chat,
            *arrayOf(msg)
        )
    }

    /**
     * The superclass check runs first and may throw TimeoutException. After that, the call is
     * current only while the recipient's tracked resource reports CALL; any other status throws
     * IllegalCallStateException.
     */
    @Throws(TimeoutException::class)
    override suspend fun isActual() {
        super.isActual()
        val recipient = agentRepository.getAgent(userId)
        if (recipient.getXmppStatus(recipientResource) != XmppStatus.CALL)
            throw IllegalCallStateException()
    }

    /**
     * Ids other than userId are ignored. With an empty recipientResource the agent's overall
     * status is checked; otherwise the status of that one resource is checked.
     */
    override suspend fun checkRecipientOffline(recipientId: String) {
        if (recipientId == userId) {
            val recipient = agentRepository.getAgent(recipientId)
            val status = if (this.recipientResource.isEmpty()) {
                recipient.getXmppStatus()
            } else {
                recipient.getXmppStatus(this.recipientResource)
            }
            if (status == XmppStatus.OFFLINE) {
                throw IllegalCallStateException()
            }
        }
    }

    /**
     * For this call type the small avatar is shown in every case.
     */
    override fun isShowSmallAvatar(): Boolean {
        return true
    }

    /**
     * Although the return type is nullable, this always builds a model for a local chat with the
     * recipient agent.
     */
    override suspend fun getChatInitialModel(): ChatInitialModel? {
        return ChatInitialModel(
            supportLineID = supportLineId,
            agentEntity = getRecipient(),
            isLocal = true
        )
    }
}
