/*
 * Runs a one-to-one call with a single recipient agent, turning each call step into an XMPP chat
 * message sent to that agent's jid. Status steps (start, end, reject, error, cancel, no answer)
 * are built with fresh or call-scoped ids, then written to the P2P message cache as sent.
 * Signalling steps (invite, readyfor, media params, voice end, unavailable) are sent
 * asynchronously and never cached. The class also supplies notification data and chat context,
 * checks the recipient's presence by throwing IllegalCallStateException, and routes the local SDP
 * to the signalling service as an invite or an invite reply depending on direction.
 */
package com.fenteno.web.data.sip

import com.fenteno.web.BaseApp
import com.fenteno.web.data.enums.MessageStatus
import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.data.repositories.businesscontact.IBusinessContactRepository
import com.fenteno.web.data.repositories.colleague.IColleagueRepository
import com.fenteno.web.data.repositories.messages.p2p.IP2PMessagesRepository
import com.fenteno.web.data.xmpp.messages.CallCanceled
import com.fenteno.web.data.xmpp.messages.CallEnd
import com.fenteno.web.data.xmpp.messages.CallError
import com.fenteno.web.data.xmpp.messages.CallExcess
import com.fenteno.web.data.xmpp.messages.CallRejected
import com.fenteno.web.data.xmpp.messages.CallStartWithoutNss
import com.fenteno.web.data.xmpp.messages.VoiceCallEnd
import com.fenteno.web.data.xmpp.messages.VoiceInvite
import com.fenteno.web.data.xmpp.messages.VoiceParams
import com.fenteno.web.data.xmpp.messages.VoiceReadyfor
import com.fenteno.web.data.xmpp.messages.VoiceUnavailable
import com.fenteno.web.data.xmpp.models.CallErrorReason
import com.fenteno.web.domain.exceptions.IllegalCallStateException
import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import com.fenteno.web.ui.call.enums.CallDirection
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.utils.timeMillis
import com.fenteno.web.utils.toServer

import java.util.UUID
import java.util.concurrent.TimeoutException

import org.jivesoftware.smack.packet.Message
import org.joda.time.DateTime

/**
 * recipientId is the agent id used for every repository lookup here, while type, direction and
 * video parameters are handed unchanged to Call.
 */
class P2PCall(
    val recipientId: String,
    callType: CallType,
    callDirection: CallDirection,
    videoParams: Call.VideoParams,
) : Call(callType, callDirection, videoParams) {

    /**
     * These are lateinit, so reading one before it has been assigned throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var colleagueRepository: IColleagueRepository
    protected lateinit var p2pMessagesRepository: IP2PMessagesRepository
    protected lateinit var businessContactRepository: IBusinessContactRepository

    /**
     * Runs once per instance during construction, after Call's own initialisation has finished.
     */
    init {
        BaseApp.component.inject(this)
    }

    /**
     * Sends two messages in a fixed order: a synchronous CallStartWithoutNss that is then cached,
     * and an asynchronous VoiceInvite. If the synchronous send or the lookups throw, nothing is
     * cached and no invite goes out.
     */
    override suspend fun sendStartMessage() {

        val currentUserEntity = currentUserRepository.getCurrentUser()

        val recipientAgentEntity = agentRepository.getAgent(recipientId)


        // The same generated id is both the stanza's message id and the cache key, so the cached
        // row matches the sent message.
        val genId = UUID.randomUUID().toString()

        val startWithoutNss = CallStartWithoutNss(
            genId,
            currentUserEntity.agentEntity.id,
            recipientAgentEntity.id,
            null,
            recipientAgentEntity.id,
            "00000000-0000-0000-0000-000000000000",
            id,
            currentUserEntity.xmppResource
        )

        // The stanza returned by the synchronous send supplies the timestamp stored with the
        // cached row.
        val sendedStanza = xmppService.sendMessageSync(recipientAgentEntity.xmppJid, Message.Type.chat, startWithoutNss)
        p2pMessagesRepository.writeMessageToCache(
            genId,
            startWithoutNss.generateMessageTextBody(),
            currentUserEntity.id,
            recipientAgentEntity.id,
            ChatMessageType.CALL_START_WITHOUT_NSS,
            DateTime(sendedStanza.timeMillis()),
            MessageStatus.IS_SENT
        )

        // The invite carries the call id and both local video flags, availability and enabled
        // state, read at send time.
        val invite = VoiceInvite(
            id,
            "00000000-0000-0000-0000-000000000000",
            "00000000-0000-0000-0000-000000000000",
            "00000000-0000-0000-0000-000000000000",
            isLocalVideoAvailable,
            isLocalVideoEnabled
        )

        xmppService.sendMessageAsync(recipientAgentEntity.xmppJid, Message.Type.chat, invite)


    }

    /**
     * Unlike the other status messages, the finish row is cached under the call id rather than a
     * new UUID; the integer reason is passed straight into CallEnd.
     */
    override suspend fun sendEndMessage(reason: Int) {
        val currentUserEntity = currentUserRepository.getCurrentUser()
        val recipientAgentEntity = agentRepository.getAgent(recipientId)

        val end =
            CallEnd(id, "00000000-0000-0000-0000-000000000000", currentUserEntity.id, recipientAgentEntity.id, recipientAgentEntity.id, reason, id)

        val sendedMessage =  xmppService.sendMessageSync(recipientAgentEntity.xmppJid, Message.Type.chat, end)
        p2pMessagesRepository.writeMessageToCache(
            id,
            end.generateMessageTextBody(),
            currentUserEntity.id,
            recipientAgentEntity.id,
            ChatMessageType.CALL_FINISH,
            DateTime(sendedMessage.timeMillis()),
            MessageStatus.IS_SENT
        )
    }

    /**
     * Rejection is sent asynchronously, so there is no returned stanza to date the cache row; the
     * current time converted with toServer() is used instead. The row is written without waiting
     * for delivery.
     */
    override suspend fun sendRejectedMessage() {
        val currentUserEntity = currentUserRepository.getCurrentUser()
        val contactEntity = agentRepository.getAgent(recipientId)

        val messageId = UUID.randomUUID().toString()

        val rejected =
            CallRejected(
                messageId,
                "00000000-0000-0000-0000-000000000000",
                contactEntity.id,
                currentUserEntity.id,
                "00000000-0000-0000-0000-000000000000",
                callID = id
            )
        xmppService.sendMessageAsync(contactEntity.xmppJid, Message.Type.chat, rejected)

        val converter = DateTime.now().toServer()
        p2pMessagesRepository.writeMessageToCache(
            messageId,
            rejected.generateMessageTextBody(),
            contactEntity.id,
            contactEntity.id,
            ChatMessageType.CALL_FAILED_REJECTED_BY_RECIPIENT,
            converter,
            MessageStatus.IS_SENT
        )

    }

    /**
     * The when is used as an expression with no else, so it must cover every CallErrorReason
     * entry, and adding one needs a mapping here before the code compiles. For example,
     * WRONG_AUDIO_DEVICE is cached as CALL_FAILED_NO_HARDWARE, while WRONG_UNKNOWN_5 maps to
     * CALL_FAILED_4.
     */
    override suspend fun sendErrorMessage(reason: CallErrorReason) {
        val currentUserEntity = currentUserRepository.getCurrentUser()
        val contactEntity = agentRepository.getAgent(recipientId)

        val messageId = UUID.randomUUID().toString()

        val chatMessageType = when(reason) {
            CallErrorReason.WRONG_ATC -> ChatMessageType.CALL_FAILED_1
            CallErrorReason.WRONG_PASSWORD -> ChatMessageType.CALL_FAILED_2
            CallErrorReason.WRONG_UNKNOWN_3 -> ChatMessageType.CALL_FAILED_3
            CallErrorReason.WRONG_AUDIO_DEVICE -> ChatMessageType.CALL_FAILED_NO_HARDWARE
            CallErrorReason.WRONG_UNKNOWN_5 -> ChatMessageType.CALL_FAILED_4
        }

        val error = CallError(
            messageId,
            "00000000-0000-0000-0000-000000000000",
            currentUserEntity.id,
            contactEntity.id,
            contactEntity.id,
            currentUserEntity.id,
            id,
            reason
        )

        // The error row is cached only after the synchronous send returns, dated by that stanza.
        val sendedMessage = xmppService.sendMessageSync(contactEntity.xmppJid, Message.Type.chat, error)
        p2pMessagesRepository.writeMessageToCache(
            messageId,
            error.generateMessageTextBody(),
            currentUserEntity.id,
            contactEntity.id,
            chatMessageType,
            DateTime(sendedMessage.timeMillis()),
            MessageStatus.IS_SENT
        )

    }

    /**
     * Records the author cancelling before the call was answered, cached as
     * CALL_FAILED_CANCELED_BY_AUTHOR with the returned stanza's time.
     */
    override suspend fun sendCanceledMessage() {
        val currentUser = currentUserRepository.getCurrentUser()
        val contactEntity = agentRepository.getAgent(recipientId)

        val messageId = UUID.randomUUID().toString()
        val message = CallCanceled(
            messageId,
            currentUser.id,
            contactEntity.id,
            contactEntity.id,
            "00000000-0000-0000-0000-000000000000",
            id,
            null
        )

        val sended = xmppService.sendMessageSync(contactEntity.xmppJid, Message.Type.chat, message)
        p2pMessagesRepository.writeMessageToCache(
            messageId,
            message.generateMessageTextBody(),
            currentUser.id,
            contactEntity.id,
            ChatMessageType.CALL_FAILED_CANCELED_BY_AUTHOR,
            DateTime(sended.timeMillis()),
            MessageStatus.IS_SENT
        )


    }

    /**
     * Only the caller reports a no-answer timeout; on an incoming call this returns at once,
     * sending and caching nothing.
     */
    override suspend fun excess() {
        if (direction != CallDirection.OUTGOING) return

        val currentUser = currentUserRepository.getCurrentUser()
        val contactEntity = agentRepository.getAgent(recipientId)

        val messageId = UUID.randomUUID().toString()

        val excess = CallExcess(
            messageId,
            currentUser.id,
            contactEntity.id,
            "00000000-0000-0000-0000-000000000000",
            "00000000-0000-0000-0000-000000000000",
            id
        )

        val sendedMessage = xmppService.sendMessageSync(contactEntity.xmppJid, Message.Type.chat, excess)
        p2pMessagesRepository.writeMessageToCache(
            messageId,
            excess.generateMessageTextBody(),
            currentUser.id,
            contactEntity.id,
            ChatMessageType.CALL_FAILED_RECIPIENT_DO_NOT_ANSWER,
            DateTime(sendedMessage.timeMillis()),
            MessageStatus.IS_SENT
        )
    }

    /**
     * The same VoiceReadyfor instance goes first to the recipient, then to the current user's own
     * agent jid; neither send is awaited and nothing is cached.
     */
    override suspend fun accept() {
        val currentUser = currentUserRepository.getCurrentUser()
        val contactEntity = agentRepository.getAgent(recipientId)

        val readyfor = VoiceReadyfor(id, isLocalVideoAvailable, isLocalVideoEnabled)

        xmppService.sendMessageAsync(contactEntity.xmppJid, Message.Type.chat, readyfor)
        xmppService.sendMessageAsync(currentUser.agentEntity.xmppJid, Message.Type.chat, readyfor)
    }

    /**
     * Needs no current-user lookup, since only the three media flags are sent to the recipient.
     */
    override suspend fun sendVoiceParams(audioEnabled: Boolean, videoEnabled: Boolean, screenEnabled: Boolean) {
        val voiceParams = VoiceParams(audioEnabled, videoEnabled, screenEnabled)
        val recipientAgentEntity = agentRepository.getAgent(recipientId)
        xmppService.sendMessageAsync(recipientAgentEntity.xmppJid, Message.Type.chat, voiceParams)
    }

    /**
     * Includes recipientResource, inherited from Call, alongside both user ids and the status
     * code; sent asynchronously and not cached.
     */
    override suspend fun sendVoiceCallEnd(code: VoiceCallEnd.StatusCode) {
        val currentUserEntity = currentUserRepository.getCurrentUser()
        val contactEntity = agentRepository.getAgent(recipientId)
        val message = VoiceCallEnd(
            id,
            currentUserEntity.id,
            contactEntity.id,
            code,
            recipientResource
        )
        xmppService.sendMessageAsync(contactEntity.xmppJid, Message.Type.chat, message)
    }

    /**
     * The title is the recipient's surnameName, fetched afresh on each call.
     */
    override suspend fun getNotificationTitle(): String = agentRepository.getAgent(recipientId).surnameName

    /**
     * The subtitle depends on the viewer: the recipient's list subtitle is computed against the
     * current user's counterpartID and departmentID.
     */
    override suspend fun getNotificationSubtitle(): String {
        val senderEntity = currentUserRepository.getCurrentUser()
        val contactEntity = agentRepository.getAgent(recipientId)
        return contactEntity.getDisplayListSubtitle(senderEntity.agentEntity.counterpartID, senderEntity.agentEntity.departmentID)
    }

    override suspend fun getNotificationLargeAvatar(): String = agentRepository.getAgent(recipientId).avatarSmall

    /**
     * Only the large avatar is used for a P2P call; the small-avatar getters return empty strings,
     * and isShowSmallAvatar reports false.
     */
    override fun getNotificationLargeAvatarEntityId(): String  = recipientId

    override suspend fun getNotificationSmallAvatar(): String = ""

    override fun getNotificationSmallAvatarEntityId(): String = ""

    override fun isShowSmallAvatar(): Boolean = false

    /**
     * The message carries the reason and the local clock time at the moment it is built, in
     * milliseconds.
     */
    override suspend fun unavailable(reason: CallErrorReason) {
        val unavailable = VoiceUnavailable(reason, System.currentTimeMillis())
        val recipientAgentEntity = agentRepository.getAgent(recipientId)
        xmppService.sendMessageAsync(recipientAgentEntity.xmppJid, Message.Type.chat, unavailable)
    }

    /**
     * Ignores presence updates for any other user. With no known recipientResource, the agent's
     * overall status is checked; otherwise only that resource's status counts. OFFLINE makes the
     * call invalid by throwing.
     */
    override suspend fun checkRecipientOffline(userId: String) {
        if (userId != recipientId) return
        val contactEntity = agentRepository.getAgent(userId)
        val status = if (recipientResource.isEmpty()) contactEntity.getXmppStatus() else contactEntity.getXmppStatus(recipientResource)
        if (status == XmppStatus.OFFLINE) throw IllegalCallStateException()
    }

    /**
     * Runs Call's own check first, then requires the recipient resource's status to be exactly
     * CALL; any other status, including online but idle, throws IllegalCallStateException.
     */
    @Throws(TimeoutException::class)
    override suspend fun isActual() {
        super.isActual()
        val contactEntity = agentRepository.getAgent(recipientId)
        if (contactEntity.getXmppStatus(recipientResource) != XmppStatus.CALL) throw IllegalCallStateException()
    }

    /**
     * A colleague match wins over a business contact with the same id; if neither repository knows
     * the recipient, no chat model is returned.
     */
    override suspend fun getChatInitialModel(): ChatInitialModel? {
        if (colleagueRepository.exists(recipientId)) {
            val colleague = colleagueRepository.getColleague(recipientId)
            return ChatInitialModel(colleague)
        }

        if (businessContactRepository.exists(recipientId)) {
            val businessContact = businessContactRepository.getBusinessContact(recipientId)
            return ChatInitialModel(businessContact)
        }

        return null
    }

    /**
     * Always returns false for a P2P call, whatever jid, resource or reason is given.
     */
    override suspend fun handleUnavailableEvent(jid: String, resource: String, reason: CallErrorReason): Boolean = false

    /**
     * Not a suspend function, so it reads the current user id without suspending. An outgoing call
     * sends a full invite with recipient, SIP host and port, call type, call id and SDP; an
     * incoming call answers with inviteOK carrying only sender, host and SDP.
     */
    override fun onLocalSdp(localSdp: String) {
        val senderId = currentUserRepository.getCurrentUserID()
        if (direction == CallDirection.OUTGOING) {
            signalingService.invite(senderId, recipientId, sipHost, sipPort, "00000000-0000-0000-0000-000000000000", callType, id, localSdp)
        } else {
            signalingService.inviteOK(senderId, sipHost, localSdp)
        }
    }

}
