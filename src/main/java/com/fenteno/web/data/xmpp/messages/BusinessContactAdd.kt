/*
 * Represents adding a business contact as a custom XMPP extension. One constructor builds an
 * outgoing action for the current user with a fresh random uid. The other reads uid, agent and
 * contact ids back from a received message's fenteno element. toXML writes these fields;
 * generateMessageTextBody writes a shorter form.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis

import java.util.UUID

import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class BusinessContactAdd : FentenoXmppExt {

    companion object {
        val type: String = "bussines_contact"
        val subtype = "add"
    }

    override var timestamp: Long
    val uid: String
    val agentID: String
    val contactID: String

    constructor(currentUserID: String, contactID: String) {
        // Whole seconds: 12_345_678 ms becomes 12345.
        timestamp = System.currentTimeMillis() / 1000
        uid = UUID.randomUUID().toString()
        this.agentID = currentUserID
        this.contactID = contactID
    }

    constructor(message: Message) {
        // The message-derived time assigned at the end of this constructor replaces this value.
        timestamp = System.currentTimeMillis() / 1000
        // getExtension returns null when the message lacks this element, and the cast then throws.
        // Each child read below likewise needs its element present.
        val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        uid = ext.getFirstElement("uid").text
        agentID = ext.getFirstElement("agent_id").text
        contactID = ext.getFirstElement("contact_id").text
        timestamp = message.timeMillis(ext)
    }

    override fun toXML(): CharSequence {
        // Opens this extension's element with type, subtype and timestamp attributes, then adds
        // uid, agent_id and contact_id children in that order.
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
        // Same element but without attributes or uid: only agent_id followed by contact_id.
        return XmlStringBuilder(this)
            .rightAngleBracket()
            .element("agent_id", agentID)
            .element("contact_id", contactID)
            .closeElement(this)
            .toString()
    }
}
