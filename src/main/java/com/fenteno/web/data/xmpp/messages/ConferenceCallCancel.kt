/*
 * Conference event for a canceled call. It is created locally with a caller-supplied message ID as
 * uid, or read back from a received Message. toXML emits uid, conference_id, call_id and agent_id
 * along with type, subtype and timestamp attributes.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis

import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ConferenceCallCancel : FentenoXmppExt {

    companion object {
        const val type = "conference"
        const val subtype = "bad_call_canceled"
    }

    override fun toXML(): CharSequence =
        XmlStringBuilder(this)
            .attribute("type", type)
            .attribute("subtype", subtype)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("conference_id", conferenceId)
            .element("call_id", callId)
            .element("agent_id", agentId)
            .closeElement(this)
            .toString()

    /**
     * Current time in milliseconds for locally built events; the Message constructor replaces it
     * with timeMillis.
     */
    override var timestamp: Long = System.currentTimeMillis()

    val uid: String
    val agentId: String
    val conferenceId: String
    val callId: String

    constructor(messageId: String, agentId: String, conferenceId: String, callId: String) {
        this.uid = messageId
        this.agentId = agentId
        this.conferenceId = conferenceId
        this.callId = callId
    }

    constructor(message: Message) {
        val extension = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        timestamp = message.timeMillis(extension)
        // getFirstElement returns null for a missing child, so reading .text on it then throws
        // NullPointerException.
        uid = extension.getFirstElement("uid").text
        agentId = extension.getFirstElement("agent_id").text
        conferenceId = extension.getFirstElement("conference_id").text
        // call_id is not read from the message, so a parsed instance serializes an empty call_id.
        callId = ""
    }

    /**
     * Text body carrying only the agent ID under name, without attributes.
     */
    fun generateMessageTextBody(): String =
        XmlStringBuilder(this)
            .rightAngleBracket()
            .element("name", agentId)
            .closeElement(this)
            .toString()

}
