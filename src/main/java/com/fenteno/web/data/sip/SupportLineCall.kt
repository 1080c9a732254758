/*
 * Base for calls bound to a support line, and sealed, so its subclasses are fixed at compile time.
 * Subclasses supply the recipient agent, the user id and the talk-start signal. This class looks
 * up the line by its id and sends media flags over XMPP to the agent found by the recipient's SIP
 * URI.
 */
package com.fenteno.web.data.sip

import com.fenteno.web.data.repositories.supportline.ISupportLineRepository
import com.fenteno.web.data.xmpp.messages.VoiceParams
import com.fenteno.web.data.xmpp.models.CallErrorReason
import com.fenteno.web.domain.entities.agents.AgentEntity
import com.fenteno.web.domain.entities.supportlines.BaseSupportLineEntity
import com.fenteno.web.ui.call.enums.CallDirection
import org.jivesoftware.smack.packet.Message

sealed class SupportLineCall(
    val supportLineId: String,
    private val recipientSipUri: String,
    callType: CallType,
    callDirection: CallDirection,
    callData: VideoParams
) : Call(callType, callDirection, callData) {

    /**
     * Must be assigned before getSupportLine is called, or the lateinit read throws.
     */
    protected lateinit var supportLineRepository: ISupportLineRepository

    suspend fun getSupportLine(): BaseSupportLineEntity = supportLineRepository.getSupportLine(supportLineId)

    abstract suspend fun getRecipient(): AgentEntity

    abstract val userId: String

    /**
     * Returns false for every unavailable event, whatever its source.
     */
    override suspend fun handleUnavailableEvent(jid: String, resource: String, reason: CallErrorReason): Boolean {
        return false
    }

    override suspend fun sendVoiceParams(sendAudio: Boolean, sendVideo: Boolean, sendData: Boolean) {
        val voiceParamsMessage = VoiceParams(sendAudio, sendVideo, sendData)
        // The agent is looked up again by SIP URI on each send, not cached.
        val agent = agentRepository.getAgent(recipientSipUri)
        xmppService.sendMessageAsync(agent.xmppJid, Message.Type.chat, voiceParamsMessage)
    }

    abstract suspend fun sendCallTalkStart()
}
