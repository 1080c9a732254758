/*
 * Carries the cancel action for a business contact as an XMPP extension, shaped like the add
 * action and differing only in subtype. A new outgoing cancel gets the current user as agent and a
 * random uid. An incoming one is rebuilt from the message's fenteno element. It is serialized
 * either fully by toXML or as a body holding just the two ids.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis

import java.util.UUID

import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class BusinessContactCancel : FentenoXmppExt {

    companion object {
        val type: String = "bussines_contact"
        val subtype = "cancel"
    }

    override var timestamp: Long
    val uid: String
    val agentID: String
    val contactID: String

    constructor(currentUserID: String, contactID: String) {
        // Seconds since the epoch, from integer division of milliseconds by 1000.
        timestamp = System.currentTimeMillis() / 1000
        uid = UUID.randomUUID().toString()
        this.agentID = currentUserID
        this.contactID = contactID
    }

    constructor(message: Message) {
        // Overwritten at the end of this constructor by the time read through timeMillis.
        timestamp = System.currentTimeMillis() / 1000
        // Throws if the message carries no fenteno extension in jabber:client, because the null
        // result cannot be cast.
        val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        uid = ext.getFirstElement("uid").text
        agentID = ext.getFirstElement("agent_id").text
        contactID = ext.getFirstElement("contact_id").text
        timestamp = message.timeMillis(ext)
    }

    override fun toXML(): CharSequence {
        // The subtype attribute, cancel, is what separates this output from the other business
        // contact actions sharing the same type.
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
        // Leaves out uid and all attributes.
        return XmlStringBuilder(this)
            .rightAngleBracket()
            .element("agent_id", agentID)
            .element("contact_id", contactID)
            .closeElement(this)
            .toString()
    }
}
