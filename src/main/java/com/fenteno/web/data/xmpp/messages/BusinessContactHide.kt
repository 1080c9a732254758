/*
 * Models hiding a business contact as a custom XMPP extension. It is built either locally for the
 * current user with a random uid, or from a received message's fenteno element. Unlike add and
 * cancel, its timestamp comes straight from the element's own timestamp attribute. toXML writes
 * that same attribute, so a sent value can be read back unchanged.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt

import java.util.UUID

import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class BusinessContactHide : FentenoXmppExt {

    companion object {
        val type: String = "bussines_contact"
        val subtype = "hide"
    }

    override var timestamp: Long
    val uid: String
    val agentID: String
    val contactID: String

    constructor(currentUserID: String, contactID: String) {
        // Written to the timestamp attribute in seconds: 12_345_678 ms is stored as 12345.
        timestamp = System.currentTimeMillis() / 1000
        uid = UUID.randomUUID().toString()
        this.agentID = currentUserID
        this.contactID = contactID
    }

    constructor(message: Message) {
        // The attribute read at the end of this constructor overwrites this value.
        timestamp = System.currentTimeMillis() / 1000
        val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        uid = ext.getFirstElement("uid").text
        agentID = ext.getFirstElement("agent_id").text
        contactID = ext.getFirstElement("contact_id").text
        // A missing attribute leaves a null that cannot be converted. Non-numeric text makes
        // toLong throw NumberFormatException.
        timestamp = ext.getAttributeValue("timestamp").toLong()
    }

    override fun toXML(): CharSequence {
        // Emits type, subtype hide and timestamp attributes, followed by uid, agent_id and
        // contact_id children.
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
}
