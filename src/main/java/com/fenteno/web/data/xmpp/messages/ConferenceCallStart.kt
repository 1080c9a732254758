/*
 * Models a conference call start notice, which can be created locally with the caller's XMPP
 * resource and serialized, or rebuilt from a received message. Local construction takes all five
 * values. Parsing reads uid, agent id and conference id from the extension, takes the resource
 * from the sender address, and replaces timestamp with the timeMillis result.
 * generateMessageTextBody gives a shorter fragment that names only the agent.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jxmpp.util.XmppStringUtils

class ConferenceCallStart : FentenoXmppExt {
    val uid: String
    val agentId: String
    val conferenceId: String
    val callId: String
    val xmppResource: String

    override var timestamp: Long = System.currentTimeMillis()
    companion object {
        const val type = "conference"
        const val subtype = "call_start"
    }

    constructor(
            messageId: String,
            agentId: String,
            conferenceId: String,
            callId: String,
            xmppResource: String
    ) {
        this.uid = messageId
        this.agentId = agentId
        this.conferenceId = conferenceId
        this.callId = callId
        this.xmppResource = xmppResource
    }

    constructor(message: Message) {
        val extensionElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

        this.timestamp = timeMillis(message, extensionElement)

        this.uid = extensionElement.getFirstElement("uid").text
        this.agentId = extensionElement.getFirstElement("agent_id").text
        this.conferenceId = extensionElement.getElements("conference_id")[0].text
        // The call_id child is not read back, so a parsed instance has an empty callId.
        this.callId = ""
        this.xmppResource = XmppStringUtils.parseResource(message.from.toString())
    }

    override fun toXML(): CharSequence {
        return XmlStringBuilder(this).attribute("type", type).attribute("subtype", subtype)
                .attribute("timestamp", timestamp.toString())
                .rightAngleBracket()
                .element("uid", this.uid)
                .element("agent_id", this.agentId)
                .element("conference_id", this.conferenceId)
                .element("call_id", this.callId)
                .element("resource_user", this.xmppResource)
                .closeElement(this)
                .toString()
    }

    fun generateMessageTextBody(): String {
        return XmlStringBuilder(this).rightAngleBracket().element("name", this.agentId)
                .closeElement(this).toString()
    }
}
