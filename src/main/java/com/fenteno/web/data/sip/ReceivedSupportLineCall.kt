/*
 * Drives the current user's side of a call with one specialist agent inside a received support
 * line, over XMPP and SIP signalling. Call-stage events (start, end, rejected, canceled, error, no
 * answer) are sent synchronously to the support line's group chat, and each one is then written to
 * the local message cache with the timestamp taken from the server's returned stanza.
 * Voice-control notices (invite, ready, end, unavailable, talk start) go asynchronously as direct
 * chat messages to the agent's JID and are not cached. prepare joins the support line room before
 * any stage message is sent, and onLocalSdp picks between an invite and an invite reply from the
 * call direction.
 */
package com.fenteno.web.data.sip

import com.fenteno.web.BaseApp
import com.fenteno.web.data.enums.MessageStatus
import com.fenteno.web.data.enums.XmppStatus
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
import com.fenteno.web.domain.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.web.domain.exceptions.IllegalCallStateException
import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import com.fenteno.web.ui.call.enums.CallDirection
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.utils.timeMillis
import com.fenteno.web.utils.toDateTime

import java.io.IOException
import java.util.UUID
import java.util.concurrent.TimeoutException
import javax.inject.Inject

import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.joda.time.DateTime

/**
 * Almost every method looks up the support line with !!, so an unknown supportLineId fails with a
 * NullPointerException before anything is sent.
 */
class ReceivedSupportLineCall @Throws(IOException::class) constructor(
    supportLineId: String,
    private val specAgentId: String,
    private val withNss: Boolean,
    callType: CallType,
    callDirection: CallDirection,
    videoParams: Call.VideoParams
) : SupportLineCall(
    supportLineId,
    specAgentId,
    callType,
    callDirection,
    videoParams
) {

    /**
     * Filled by the init block's inject call, so it is usable only after construction completes;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    @Inject
    protected lateinit var supportLineMessageRepository: ISupportLineMessageRepository

    init {
        BaseApp.component.inject(this)
    }


    /**
     * Re-read from the repository on every access rather than stored, so it follows whichever user
     * is current at that moment.
     */
    override val userId: String
        get() = currentUserRepository.getCurrentUserID()

    /**
     * The base preparation runs first, then the room is joined under the name
     * "<userId>-<supportLineId>", for example "u1-s7" for user u1 and line s7.
     */
    override suspend fun prepare() {
        super.prepare()
        val currentUser = currentUserRepository.getCurrentUser()
        val supportLine = supportLineRepository.getReceivedSupportLine(supportLineId)!!
        supportLineRepository.joinToSupportLineRoom(
            currentUser.id,
            currentUser.id + "-" + supportLine.id,
            currentUser.agentEntity.xmppDomain
        )
    }

    /**
     * The opening stage message goes to the support line group chat and blocks until the server
     * replies; only after it succeeds is the voice invite sent to the agent, so a failed send
     * means no invite is sent.
     */
    override suspend fun sendStartMessage() {
        val currentUser = currentUserRepository.getCurrentUser()
        val supportLine = supportLineRepository.getReceivedSupportLine(supportLineId)!!
        if (withNss) {
            val messageId = UUID.randomUUID().toString()
            val startNssMessage = CallStartWithNss(
                messageId,
                supportLineId,
                currentUser.agentEntity.id,
                specAgentId,
                currentUser.id,
                id,
                currentUser.xmppResource
            )

            // The reply to this synchronous send carries the opened treatment's start time and id
            // in the "fenteno" extension. The cast fails if that extension is not a
            // StandardExtensionElement.
            val startCallStanza =
                xmppService.sendMessageSync(supportLine.jid, Message.Type.groupchat, startNssMessage)
            // The server reply carries the opened treatment and its start time
            val date =
                (startCallStanza.getExtension(
                    "fenteno",
                    "jabber:client"
                ) as StandardExtensionElement).getFirstElement(
                    "initialized"
                ).text.toDateTime("yyyy-MM-dd HH:mm:ss")
            // The fenteno extension is read and cast a second time, so a reply without a
            // treatment_id element fails here even when the date was present.
            val treatmentId =
                (startCallStanza.getExtension(
                    "fenteno", "jabber:client"
                ) as StandardExtensionElement).getFirstElement(
                    "treatment_id"
                ).text
            // The treatment is attached to the support line before the cache write, so the line
            // already shows an opened treatment when the start message appears. The date is turned
            // from the server's "yyyy-MM-dd HH:mm:ss" text into an ISO-like form with a six-digit
            // fraction and offset; if parsing gave null, null is passed.
            supportLineRepository.setOpenedTreatmentToReceivedSupportLine(
                supportLineId,
                treatmentId,
                specAgentId,
                date?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
            )
            // The cached time comes from the server's stanza rather than the local clock, which
            // keeps cached ordering in line with the server.
            supportLineMessageRepository.writeMessageToCache(
                messageId, supportLineId, ChatMessageType.CALL_START_WITH_NSS, currentUser.id,
                currentUser.id, DateTime(startCallStanza.timeMillis()),
                startNssMessage.generateMessageTextBody(), MessageStatus.IS_SENT
            )
        } else {
            // Without NSS no treatment is opened and the reply is used only for its timestamp.
            val messageId = UUID.randomUUID().toString()
            val startWithoutNssMessage = CallStartWithoutNss(
                messageId,
                currentUser.agentEntity.id,
                specAgentId,
                null,
                currentUser.id,
                supportLineId,
                id,
                currentUser.xmppResource
            )

            val startWithoutNssStanza = xmppService.sendMessageSync(
                supportLine.jid,
                Message.Type.groupchat,
                startWithoutNssMessage
            )
            supportLineMessageRepository.writeMessageToCache(
                messageId, supportLineId, ChatMessageType.CALL_START_WITHOUT_NSS, currentUser.id,
                currentUser.id, DateTime(startWithoutNssStanza.timeMillis()),
                startWithoutNssMessage.generateMessageTextBody(), MessageStatus.IS_SENT
            )
        }
        // The invite carries the local video availability and enabled flags so the agent's side
        // knows whether video can be offered.
        val voiceInvite = VoiceInvite(
            id, supportLineId, currentUser.id,
            UUID(0, 0).toString(),
            isLocalVideoAvailable,
            isLocalVideoEnabled
        )
        // Sent asynchronously, so this method returns without waiting for delivery of the invite.
        val agent = agentRepository.getAgent(specAgentId)
        xmppService.sendMessageAsync(agent.xmppJid, Message.Type.chat, voiceInvite)
    }

    /**
     * Unlike the other stage messages, the finish uses the call id as its message id, so the
     * cached CALL_FINISH entry shares the call's id and a repeated end writes under that same id.
     */
    override suspend fun sendEndMessage(endCode: Int) {
        val currentUser = currentUserRepository.getCurrentUser()
        val supportLine = supportLineRepository.getReceivedSupportLine(supportLineId)!!
        val typeOfCallStage = CallEnd(
            id, supportLineId,
            currentUser.id, specAgentId,
            currentUser.id, endCode, id
        )
        val stanza = xmppService.sendMessageSync(
            supportLine.jid,
            Message.Type.groupchat,
            typeOfCallStage
        )
        supportLineMessageRepository.writeMessageToCache(
            id, supportLineId, ChatMessageType.CALL_FINISH,
            currentUser.id, currentUser.id, DateTime(stanza.timeMillis()),
            typeOfCallStage.generateMessageTextBody(), MessageStatus.IS_SENT
        )
    }

    /**
     * The cache entry records specAgentId in the first user position, where the other stage
     * methods record the current user.
     */
    override suspend fun sendRejectedMessage() {
        val currentUser = currentUserRepository.getCurrentUser()
        val supportLine = supportLineRepository.getReceivedSupportLine(supportLineId)!!
        val messageId = UUID.randomUUID().toString()
        val typeOfCallStage = CallRejected(
            messageId, supportLineId,
            specAgentId, currentUser.id,
            currentUser.id, null, id
        )
        val stanza = xmppService.sendMessageSync(
            supportLine.jid,
            Message.Type.groupchat,
            typeOfCallStage
        )
        supportLineMessageRepository.writeMessageToCache(
            messageId, supportLineId, ChatMessageType.CALL_FAILED_REJECTED_BY_RECIPIENT,
            specAgentId, currentUser.id,
            DateTime(stanza.timeMillis()), typeOfCallStage.generateMessageTextBody(),
            MessageStatus.IS_SENT
        )
    }

    override suspend fun sendCanceledMessage() {
        val currentUser = currentUserRepository.getCurrentUser()
        val supportLine = supportLineRepository.getReceivedSupportLine(supportLineId)!!
        val messageId = UUID.randomUUID().toString()
        val typeOfCallStage =
            CallCanceled(
                messageId, currentUser.id,
                specAgentId, currentUser.id, supportLineId, id, null
            )
        val stanza = xmppService.sendMessageSync(
            supportLine.jid,
            Message.Type.groupchat,
            typeOfCallStage
        )
        supportLineMessageRepository.writeMessageToCache(
            messageId, supportLineId, ChatMessageType.CALL_FAILED_CANCELED_BY_AUTHOR,
            currentUser.id, currentUser.id,
            DateTime(stanza.timeMillis()), typeOfCallStage.generateMessageTextBody(),
            MessageStatus.IS_SENT
        )
    }

    override suspend fun sendErrorMessage(reason: CallErrorReason) {
        val currentUser = currentUserRepository.getCurrentUser()
        val supportLine = supportLineRepository.getReceivedSupportLine(supportLineId)!!
        val messageId = UUID.randomUUID().toString()
        // Because this when is an expression with no else branch, it must cover all five
        // CallErrorReason values; adding a reason will not compile until it is mapped to a
        // ChatMessageType here.
        val chatMessageType: ChatMessageType = when (reason) {
            CallErrorReason.WRONG_ATC -> ChatMessageType.CALL_FAILED_1
            CallErrorReason.WRONG_PASSWORD -> ChatMessageType.CALL_FAILED_2
            CallErrorReason.WRONG_UNKNOWN_3 -> ChatMessageType.CALL_FAILED_3
            CallErrorReason.WRONG_AUDIO_DEVICE -> ChatMessageType.CALL_FAILED_NO_HARDWARE
            CallErrorReason.WRONG_UNKNOWN_5 -> ChatMessageType.CALL_FAILED_4
        }
        // The original reason goes into the outgoing stanza, while the mapped chatMessageType is
        // used only for the cached copy.
        val typeOfCallStage =
            CallError(
                messageId, supportLineId, currentUser.id,
                specAgentId, currentUser.id, currentUser.id, id, reason
            )
        val stanza = xmppService.sendMessageSync(
            supportLine.jid,
            Message.Type.groupchat,
            typeOfCallStage
        )
        supportLineMessageRepository.writeMessageToCache(
            messageId,
            supportLineId,
            chatMessageType,
            currentUser.id,
            currentUser.id,
            DateTime(stanza.timeMillis()),
            typeOfCallStage.generateMessageTextBody(),
            MessageStatus.IS_SENT
        )
    }


    /**
     * Runs only for outgoing calls; for an incoming call it returns without sending or caching
     * anything. The cached type is CALL_FAILED_RECIPIENT_DO_NOT_ANSWER.
     */
    override suspend fun excess() {
        if (direction != CallDirection.OUTGOING) return
        val currentUser = currentUserRepository.getCurrentUser()
        val supportLine = supportLineRepository.getReceivedSupportLine(supportLineId)!!
        val messageId = UUID.randomUUID().toString()
        val typeOfCallStage =
            CallExcess(
                messageId, currentUser.id, specAgentId,
                supportLineId, currentUser.id, id
            )
        val stanza = xmppService.sendMessageSync(
            supportLine.jid,
            Message.Type.groupchat,
            typeOfCallStage
        )
        supportLineMessageRepository.writeMessageToCache(
            messageId, supportLineId, ChatMessageType.CALL_FAILED_RECIPIENT_DO_NOT_ANSWER,
            currentUser.id, currentUser.id, DateTime(stanza.timeMillis()),
            typeOfCallStage.generateMessageTextBody(), MessageStatus.IS_SENT
        )
    }


    override suspend fun getRecipient(): AgentEntity {
        return agentRepository.getAgent(specAgentId)
    }

    /**
     * Goes straight to the agent as a direct chat message, with no group chat post and no cache
     * entry.
     */
    override suspend fun sendCallTalkStart() {
        val currentUser = currentUserRepository.getCurrentUser()
        val stanza = CallTalkStart(currentUser.id, currentUser.id, supportLineId)
        val agent = agentRepository.getAgent(specAgentId)
        xmppService.sendMessageAsync(agent.xmppJid, Message.Type.chat, stanza)
    }

    /**
     * The same ready notice is sent twice, to the agent's JID and to the current user's own agent
     * JID, both asynchronously and in that order.
     */
    override suspend fun accept() {
        val currentUser = currentUserRepository.getCurrentUser()
        val specAgentEntity = agentRepository.getAgent(specAgentId)
        val voiceReadyFor = VoiceReadyfor(
            id,
            isLocalVideoAvailable,
            isLocalVideoEnabled
        )
        xmppService.sendMessageAsync(
            specAgentEntity.xmppJid,
            Message.Type.chat,
            voiceReadyFor
        )
        xmppService.sendMessageAsync(
            currentUser.agentEntity.xmppJid,
            Message.Type.chat,
            voiceReadyFor
        )
    }

    override suspend fun sendVoiceCallEnd(code: VoiceCallEnd.StatusCode) {
        val currentUser = currentUserRepository.getCurrentUser()
        val specAgentEntity = agentRepository.getAgent(specAgentId)
        // recipientResource is included so the end notice can name the agent's specific session.
        val callEnd = VoiceCallEnd(
            id, currentUser.id,
            specAgentEntity.id, code, recipientResource
        )
        xmppService.sendMessageAsync(specAgentEntity.xmppJid, Message.Type.chat, callEnd)
    }

    override suspend fun getNotificationTitle(): String {
        return agentRepository.getAgent(specAgentId).surnameName
    }

    override suspend fun getNotificationSubtitle(): String {
        return supportLineRepository.getReceivedSupportLine(supportLineId)!!.name
    }

    override suspend fun getNotificationLargeAvatar(): String {
        return agentRepository.getAgent(specAgentId).avatarSmall
    }

    /**
     * Unlike the subtitle lookup, there is no !! here, so a missing support line reaches
     * getAvatarPreview as null.
     */
    override suspend fun getNotificationSmallAvatar(): String {
        return supportLineRepository.getReceivedSupportLine(supportLineId).getAvatarPreview()
    }

    override fun getNotificationLargeAvatarEntityId(): String {
        return specAgentId
    }

    override fun getNotificationSmallAvatarEntityId(): String {
        return supportLineId
    }

    override fun isShowSmallAvatar(): Boolean {
        return true
    }

    override suspend fun unavailable(reason: CallErrorReason) {
        // Stamped with the local device clock, not a server time.
        val voiceUnavailable = VoiceUnavailable(reason, System.currentTimeMillis())
        val agent = agentRepository.getAgent(specAgentId)
        xmppService.sendMessageAsync(
            agent.xmppJid,
            Message.Type.chat,
            voiceUnavailable
        )
    }

    @Throws(TimeoutException::class)
    override suspend fun isActual() {
        super.isActual()
    }

    /**
     * The parameter shadows the property, so the comparison uses this.specAgentId; status changes
     * for any other agent are ignored.
     */
    override suspend fun checkRecipientOffline(specAgentId: String) {
        if (specAgentId != this.specAgentId) return
        val agent = agentRepository.getAgent(specAgentId)
        // With no known resource the agent's overall status is checked; once a resource is known
        // only that session counts. For example, if resource r2 is offline while another session
        // is online, the call still fails.
        if (recipientResource.isEmpty()) {
            if (agent.getXmppStatus() == XmppStatus.OFFLINE) {
                throw IllegalCallStateException()
            }
        } else {
            if (agent.getXmppStatus(recipientResource) == XmppStatus.OFFLINE) {
                throw IllegalCallStateException()
            }
        }
    }

    override suspend fun getChatInitialModel(): ChatInitialModel {
        return ChatInitialModel(supportLineRepository.getReceivedSupportLine(supportLineId))
    }

    /**
     * Outgoing calls send a full invite carrying routing details (peer, SIP host and port, support
     * line, call type, call id); incoming calls only answer with an invite OK carrying the local
     * SDP.
     */
    override fun onLocalSdp(localSdp: String) {
        val userId = currentUserRepository.getCurrentUserID()
        if (direction == CallDirection.OUTGOING) {
            signalingService.invite(
                userId,
                specAgentId,
                sipHost,
                sipPort,
                supportLineId,
                callType,
                id,
                localSdp
            )
        } else {
            signalingService.inviteOK(
                userId,
                sipHost,
                localSdp
            )
        }
    }
}
