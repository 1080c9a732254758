/*
 * Carries a shadowing switch for one agent, user and support line, in both directions. The first
 * constructor builds an outgoing toggle with a random uid and the current time in milliseconds.
 * The second reads an incoming toggle from a message's fenteno extension. For either form, toXML
 * writes type, subtype and timestamp attributes followed by five child elements.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.enums.ClientShadowing
import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import java.util.UUID

class ShadowingToggle: FentenoXmppExt {
    override var timestamp: Long = System.currentTimeMillis()
    val uid : String
    val agentID : String
    val userID : String
    val supportLineID: String
    val shadowing: Int

    constructor(agentID: String, userID: String, supportLineID: String, shadowing: ClientShadowing){
        uid = UUID.randomUUID().toString()
        this.agentID = agentID
        this.userID = userID
        this.supportLineID = supportLineID
        // Only the numeric value of the ClientShadowing is kept, which is what toXML writes and
        // what the message constructor reads back with toInt.
        this.shadowing = shadowing.value
    }

    constructor(message: Message){
        val extensionElement = (message.getExtension("fenteno","jabber:client") as StandardExtensionElement)
        // The uid child of the incoming message is not read.
        uid = ""
        // The property initializer runs before this body, so the sender's timestamp attribute
        // overwrites the local clock value; a non-numeric attribute throws NumberFormatException.
        timestamp = extensionElement.getAttributeValue("timestamp").toLong()
        // getFirstElement returns null for an absent child, and reading text on that throws a
        // NullPointerException; the same holds for the three reads below.
        agentID = extensionElement.getFirstElement("agent_id").text
        userID = extensionElement.getFirstElement("user_id").text
        supportLineID = extensionElement.getFirstElement("service_id").text
        shadowing = extensionElement.getFirstElement("shadowing").text.toInt()
    }

    companion object{
        const val type = "shadowing"
        const val subtype = "add"
    }

    override fun toXML(): CharSequence = XmlStringBuilder(this)
        .attribute("type", type)
        .attribute("subtype", subtype)
        .attribute("timestamp", timestamp.toString())
        .rightAngleBracket()
        .element("uid", uid)
        .element("agent_id", agentID)
        .element("user_id", userID)
        .element("service_id", supportLineID)
        .element("shadowing", shadowing.toString())
        .closeElement(this).toString()
}
