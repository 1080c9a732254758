/*
 * Represents a business-contact acceptance in both directions: one constructor builds a new
 * outgoing accept with a random uid, and the other parses an incoming Message. toXML serializes
 * every field along with the timestamp attribute, and generateMessageTextBody renders a shorter
 * form holding only agent_id and contact_id.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class BusinessContactAccept : FentenoXmppExt {
    companion object {
        val type = "bussines_contact"
        val subtype = "accept"
    }

    override var timestamp: Long
    val uid: String
    val agentID: String
    val contactID: String

    constructor(currentUserID: String, contactID: String) {
        // Stored in seconds, unlike the millisecond local timestamps of the other messages.
        timestamp = System.currentTimeMillis() / 1000
        uid = UUID.randomUUID().toString()
        agentID = currentUserID
        this.contactID = contactID
    }

    constructor(message: Message) {
        timestamp = System.currentTimeMillis() / 1000
        val extension = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        uid = extension.getFirstElement("uid").text
        agentID = extension.getFirstElement("agent_id").text
        contactID = extension.getFirstElement("contact_id").text
        // Replaces the local time with the message's own timestamp attribute, and a missing or
        // non-numeric value throws.
        timestamp = extension.getAttributeValue("timestamp").toLong()
    }

    override fun toXML(): CharSequence {
        return XmlStringBuilder(this).attribute("type", type)
            .attribute("subtype", subtype)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("agent_id", agentID)
            .element("contact_id", contactID)
            .closeElement(this)
            .toString()
    }

    /**
     * Uses the same element wrapper as toXML but leaves out the type, subtype and timestamp
     * attributes and the uid child.
     */
    fun generateMessageTextBody(): String {
        return XmlStringBuilder(this)
            .rightAngleBracket()
            .element("agent_id", agentID)
            .element("contact_id", contactID)
            .closeElement(this)
            .toString()
    }
}
