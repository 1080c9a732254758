/*
 * Carries a typing notice over XMPP. One constructor builds a fresh notice to send, and the other
 * reads a received Message. toXML writes the same four tags that the parsing constructor reads, so
 * both sides must agree on uid, agent_id, user_id and service_id.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import java.util.UUID

class ReplicaTyping : FentenoXmppExt {

    companion object {

        const val type = "replica"
        const val subtype = "typing"
    }

    /**
     * Milliseconds, and never taken from an incoming message, so a parsed notice carries the time
     * it was parsed.
     */
    override var timestamp: Long = System.currentTimeMillis()
    val uid: String
    val agentID: String
    val userID: String
    val supportLineID: String

    // Constructor to send data to xmpp server
    constructor(agentID: String, userID: String, supportLineID: String) {

        // Each outgoing notice gets a new random uid.
        this.uid = UUID.randomUUID().toString()
        this.agentID = agentID
        this.userID = userID
        this.supportLineID = supportLineID
    }

    // Get message from raw xmpp stream
    constructor(message: Message) {

        val extensionElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        // Each tag lookup throws if the tag is absent, and so does the cast if the fenteno
        // extension is missing.
        this.uid = extensionElement.getElements("uid")[0].text
        this.agentID = extensionElement.getElements("agent_id")[0].text
        this.userID = extensionElement.getElements("user_id")[0].text
        // supportLineID is carried in the service_id tag.
        this.supportLineID = extensionElement.getElements("service_id")[0].text
    }

    override fun toXML(): CharSequence {

        return XmlStringBuilder(this)
                .attribute("type", type)
                .attribute("subtype", subtype)
                .attribute("timestamp", timestamp.toString() )
                .rightAngleBracket()
                .element("uid", uid)
                .element("agent_id", agentID)
                .element("user_id", userID)
                .element("service_id", supportLineID)
                .closeElement(this).toString()
    }
}
