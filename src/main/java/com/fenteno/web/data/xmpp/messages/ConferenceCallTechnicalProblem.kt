/*
 * Represents a conference notice of subtype bad_call_technical_problem, constructed from three ids
 * before sending or parsed from a received message. toXML and the parsing constructor use the same
 * child names (uid, conference_id and agent_id), so every id survives a round trip. Only the
 * timestamp differs: it is the creation time when built locally and the timeMillis value when
 * parsed.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ConferenceCallTechnicalProblem: FentenoXmppExt {
    val uid: String
    val agentId: String
    val conferenceId: String

    override var timestamp: Long = System.currentTimeMillis()
    companion object {
        const val type = "conference"
        const val subtype = "bad_call_technical_problem"
    }

    /**
     * The timestamp initializer has already run here, so a notice built this way is stamped with
     * its creation time.
     */
    constructor(messageId: String, agentId: String, conferenceId: String) {
        this.uid = messageId
        this.agentId = agentId
        this.conferenceId = conferenceId
    }

    constructor(message: Message) {
        // Throws unless the message carries a "fenteno" StandardExtensionElement.
        val extensionElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

        this.timestamp = timeMillis(message, extensionElement)

        // getFirstElement gives null for an absent child, so a missing uid, agent_id or
        // conference_id makes reading its text throw.
        this.uid = extensionElement.getFirstElement("uid").text
        this.agentId = extensionElement.getFirstElement("agent_id").text
        this.conferenceId = extensionElement.getFirstElement("conference_id").text
    }

    override fun toXML(): CharSequence {
        return XmlStringBuilder(this)
                .attribute("type", type)
                .attribute("subtype", subtype)
                .attribute("timestamp", timestamp.toString())
                .rightAngleBracket()
                .element("uid", this.uid)
                .element("conference_id", this.conferenceId)
                .element("agent_id", this.agentId)
                .closeElement(this)
                .toString()
    }

    fun generateMessageTextBody(): String {
        return XmlStringBuilder(this)
                .rightAngleBracket()
                .element("name", this.agentId)
                .closeElement(this)
                .toString()
    }
}
