/*
 * Models a bot rerouting notice over XMPP. The four-argument constructor builds an outgoing one
 * with a new random uid, the Message constructor rebuilds one from the received extension, and
 * toXML writes the tags that constructor reads. Unlike the typing notice, a parsed instance keeps
 * the sender's timestamp instead of the time it was parsed.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import java.util.UUID

class ReroutingBot: FentenoXmppExt {

    companion object {

        const val type = "rerouting"
        const val subtype = "bot"
    }

    override var timestamp: Long = System.currentTimeMillis()
    val uid: String
    val clientAgentID: String
    val supportLineID: String
    val botText: String
    /**
     * Null only on instances built locally. toXML writes null as an empty data tag, so after a
     * round trip it reads back as an empty string rather than null.
     */
    val botData: String?

    constructor(clientAgentID: String, supportLineID: String, botText: String, botData: String?) {

        this.uid = UUID.randomUUID().toString()
        this.clientAgentID = clientAgentID
        this.supportLineID = supportLineID
        this.botText = botText
        this.botData = botData
    }

    constructor(message: Message) {

        val extensionElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        // Replaces the construction-time default, and throws if the timestamp attribute is missing
        // or not a whole number.
        this.timestamp = extensionElement.getAttributeValue("timestamp").toLong()
        this.uid = extensionElement.getFirstElement("uid").text
        // clientAgentID travels in the user_id tag, and each missing tag makes
        // getFirstElement(...).text throw.
        this.clientAgentID = extensionElement.getFirstElement("user_id").text
        this.supportLineID = extensionElement.getFirstElement("service_id").text
        this.botText = extensionElement.getFirstElement("text").text
        this.botData = extensionElement.getFirstElement("data").text
    }

    override fun toXML(): CharSequence {

        // The timestamp attribute and the message's own uid are written.
        return XmlStringBuilder(this)
                .attribute("type", type)
                .attribute("subtype", subtype)
                .attribute("timestamp", timestamp.toString())
                .rightAngleBracket()
                .element("uid", uid)
                .element("user_id", clientAgentID)
                .element("service_id", supportLineID)
                .element("text", botText)
                .element("data", botData ?: "")
                .closeElement(this).toString()
    }

}
