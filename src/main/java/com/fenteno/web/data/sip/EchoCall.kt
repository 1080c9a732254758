/*
 * Runs an echo-test call, in which most signalling, notification and availability hooks from Call
 * do nothing or return empty values. Real work happens only in onLocalSdp, which starts or answers
 * the SIP session, and in sendVoiceParams, which reports media flags over XMPP. The services and
 * repositories used here are inherited, and the init block has the app component fill them, so
 * they are ready before any override runs.
 */
package com.fenteno.web.data.sip

import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.data.xmpp.messages.VoiceCallEnd
import com.fenteno.web.data.xmpp.messages.VoiceParams
import com.fenteno.web.data.xmpp.models.CallErrorReason
import com.fenteno.web.ui.call.enums.CallDirection
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.utils.Utils
import org.jivesoftware.smack.packet.Message

class EchoCall(
    callType: CallType, callDirection: CallDirection, videoParams: VideoParams
) : Call(callType, callDirection, videoParams) {

    /**
     * Fixed callee sent as the dialled number in every outgoing INVITE from this class.
     */
    private val number = "9999"

    init {
        // Injection runs at construction because sendVoiceParams and onLocalSdp read injected
        // members and would fail if these were unset.
        BaseApp.component.inject(this)
    }

    override suspend fun sendStartMessage() {
    }

    override suspend fun sendRejectedMessage() {
    }

    override suspend fun sendCanceledMessage() {
    }

    override suspend fun excess() {
    }

    override suspend fun accept() {
    }

    override suspend fun sendErrorMessage(reason: CallErrorReason) {
    }

    override suspend fun sendEndMessage(code: Int) {
    }

    /**
     * There is no remote recipient in this class, so the media flags go to the XMPP JID of the
     * current user's own agent.
     */
    override suspend fun sendVoiceParams(sendAudio: Boolean, sendVideo: Boolean, sendData: Boolean) {
        val voiceParamsMessage = VoiceParams(sendAudio, sendVideo, sendData)
        val user = currentUserRepository.getCurrentUser()
        val agent = user.agentEntity
        xmppService.sendMessageAsync(agent.xmppJid, Message.Type.chat, voiceParamsMessage)
    }

    override suspend fun sendVoiceCallEnd(code: VoiceCallEnd.StatusCode) {
    }

    /**
     * Only the title is localised; the subtitle and avatar getters below return empty strings.
     */
    override suspend fun getNotificationTitle(): String {
        return Utils.getString(R.string.call_echo_test)
    }

    override suspend fun getNotificationSubtitle(): String {
        return ""
    }

    override suspend fun getNotificationSmallAvatar(): String {
        return ""
    }

    override fun getNotificationSmallAvatarEntityId(): String {
        return ""
    }

    override suspend fun getNotificationLargeAvatar(): String? {
        return ""
    }

    override fun getNotificationLargeAvatarEntityId(): String {
        return ""
    }

    override fun isShowSmallAvatar(): Boolean {
        return false
    }

    override suspend fun unavailable(reason: CallErrorReason) {
    }

    /**
     * Returns at once with no check.
     */
    override suspend fun isActual() {
        return
    }

    override suspend fun checkRecipientOffline(recipient: String) {
        return
    }

    /**
     * The local SDP decides the SIP step: an outgoing call sends an INVITE to the fixed number,
     * and any other direction answers with inviteOK carrying the same SDP.
     */
    override fun onLocalSdp(localSdp: String) {
        val ownSipUri = currentUserRepository.getCurrentUserID()
        if (direction == CallDirection.OUTGOING) {
            signalingService.invite(
                ownSipUri,
                number,
                sipHost,
                sipPort,
                "00000000-0000-0000-0000-000000000000",
                callType,
                id,
                localSdp
            )
        } else {
            signalingService.inviteOK(ownSipUri, sipHost, localSdp)
        }
    }

    /**
     * Returns false for every unavailable event, whatever the JID, resource or reason.
     */
    override suspend fun handleUnavailableEvent(jid: String, resource: String, reason: CallErrorReason): Boolean {
        return false
    }

    override suspend fun getChatInitialModel(): ChatInitialModel? {
        return null
    }

}
