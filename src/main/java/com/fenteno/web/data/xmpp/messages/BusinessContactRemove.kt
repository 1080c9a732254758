/*
 * Represents removing a business contact as an XMPP extension with subtype remove. An outgoing
 * remove takes the current user as agent and a random uid. An incoming one is parsed from the
 * message's fenteno element, including its timestamp attribute. toXML emits the full element, and
 * generateMessageTextBody emits only the agent and contact ids.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt

import java.util.UUID

import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class BusinessContactRemove: FentenoXmppExt {
    companion object {
        val type: String = "bussines_contact"
        val subtype = "remove"
    }

    override var timestamp: Long
    val uid: String
    val agentID: String
    val contactID: String

    constructor(currentUserID: String, contactID: String) {
        // Seconds, since milliseconds are divided by 1000 with the remainder dropped.
        timestamp = System.currentTimeMillis() / 1000
        uid = UUID.randomUUID().toString()
        this.agentID = currentUserID
        this.contactID = contactID
    }

    constructor(message: Message) {
        // Replaced at the end of this constructor by the parsed timestamp attribute.
        timestamp = System.currentTimeMillis() / 1000
        // Throws when the message has no fenteno extension, since the null cannot be cast.
        val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        uid = ext.getFirstElement("uid").text
        agentID = ext.getFirstElement("agent_id").text
        contactID = ext.getFirstElement("contact_id").text
        // Expects the whole number of seconds that toXML writes. Text that is absent or not
        // numeric makes this line throw.
        timestamp = ext.getAttributeValue("timestamp").toLong()
    }

    override fun toXML(): CharSequence {
        // Attribute order is type, subtype, timestamp. Child order is uid, agent_id, contact_id.
        return XmlStringBuilder(this)
            .attribute("type", type)
            .attribute("subtype", subtype)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("agent_id", agentID)
            .element("contact_id", contactID)
            .closeElement(this)
            .toString()
    }

    fun generateMessageTextBody(): String {
        // Drops uid and the attributes, keeping agent_id then contact_id.
        return XmlStringBuilder(this)
            .rightAngleBracket()
            .element("agent_id", agentID)
            .element("contact_id", contactID)
            .closeElement(this)
            .toString()
    }
}
