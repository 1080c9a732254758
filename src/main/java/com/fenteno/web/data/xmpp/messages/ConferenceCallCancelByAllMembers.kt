/*
 * Both constructors fill the same four id fields, which toXML writes as child elements under type,
 * subtype and timestamp attributes. The timestamp starts as the creation time, and the parsing
 * constructor overwrites it with the value timeMillis derives from the message and its extension.
 * generateMessageTextBody gives a shorter fragment that holds only the agent id, in a name child.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

/**
 * Notice that every conference member cancelled the call. It is built locally for sending, or
 * parsed from a received "fenteno" extension in the jabber:client namespace.
 */
class ConferenceCallCancelByAllMembers: FentenoXmppExt {
    val uid: String
    val agentId: String
    val conferenceId: String
    val callId: String

    /**
     * This initializer runs before either constructor body, so a notice built from ids keeps its
     * creation time.
     */
    override var timestamp: Long = System.currentTimeMillis()
    companion object {
        const val type = "conference"
        const val subtype = "bad_call_canceled_by_members"
    }

    constructor(messageId: String, agentId: String, conferenceId: String, callId: String) {
        this.uid = messageId
        this.agentId = agentId
        this.conferenceId = conferenceId
        this.callId = callId
    }

    constructor(message: Message) {
        // A missing extension, or one of another type, makes this cast throw.
        val extensionElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

        this.timestamp = timeMillis(message, extensionElement)

        this.uid = extensionElement.getFirstElement("uid").text
        this.agentId = extensionElement.getFirstElement("agent_id").text
        this.conferenceId = extensionElement.getFirstElement("conference_id").text
        // The call_id child is not read back, so a parsed notice has an empty callId, and toXML on
        // it emits an empty call_id element.
        this.callId = ""
    }

    override fun toXML(): CharSequence {
        return XmlStringBuilder(this)
                .attribute("type", type)
                .attribute("subtype", subtype)
                .attribute("timestamp", timestamp.toString())
                .rightAngleBracket()
                .element("uid", this.uid)
                .element("conference_id", this.conferenceId)
                .element("call_id", this.callId)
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
