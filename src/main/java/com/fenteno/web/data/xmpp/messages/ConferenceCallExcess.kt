/*
 * Represents a conference notice of subtype bad_call_excess, built either from three ids for
 * sending or from a received message's extension. toXML writes type, subtype and timestamp as
 * attributes and the ids as children. The parsing constructor reads the same child names back, so
 * a round trip keeps every id. The timestamp is the creation time when built locally and the
 * timeMillis result when parsed.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ConferenceCallExcess: FentenoXmppExt {
    val uid: String
    val agentId: String
    val conferenceId: String

    override var timestamp: Long = System.currentTimeMillis()
    companion object {
        const val type = "conference"
        const val subtype = "bad_call_excess"
    }

    constructor(messageId: String, agentId: String, conferenceId: String) {
        this.uid = messageId
        this.agentId = agentId
        this.conferenceId = conferenceId
    }

    constructor(message: Message) {
        // Throws if the "fenteno" extension is absent or is not a StandardExtensionElement.
        val extensionElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

        this.timestamp = timeMillis(message, extensionElement)

        this.uid = extensionElement.getFirstElement("uid").text
        this.agentId = extensionElement.getFirstElement("agent_id").text
        this.conferenceId = extensionElement.getFirstElement("conference_id").text
    }

    /**
     * Children are written in the order uid, conference_id, agent_id. The parser looks them up by
     * name, so reading does not depend on this order.
     */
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

    /**
     * Omits the attributes and emits only agentId in a name child; for example, agentId "a7" gives
     * the element wrapping <name>a7</name>.
     */
    fun generateMessageTextBody(): String {
        return XmlStringBuilder(this)
                .rightAngleBracket()
                .element("name", this.agentId)
                .closeElement(this)
                .toString()
    }
}
