/*
 * Models the "nss"/"get" request, either built locally or parsed from the "fenteno" element, and
 * serializes it back with toXML. Unlike NssAppointed, the timestamp here is in milliseconds. The
 * parsing constructor stamps the current time instead of reading it from the message.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class NssGet : FentenoXmppExt {

    companion object {
        const val type = "nss"
        const val subtype = "get"
    }

    /**
     * The constant's name is its wire form. valueOf parses "call", and toXML writes the enum
     * through attribute, giving "call" again.
     */
    enum class Event {
        call
    }

    override var timestamp: Long
    val bevent: Event
    val messageId: String
    val userId: String
    val supportLineId: String

    constructor(event: Event, messageId: String, userId: String, supportLineId: String) {
        // This is milliseconds since the epoch, not the seconds used by NssAppointed's local
        // constructor.
        this.timestamp = System.currentTimeMillis()
        this.bevent = event
        this.messageId = messageId
        this.userId = userId
        this.supportLineId = supportLineId
    }

    constructor(message: Message) {
        // Parsing ignores any timestamp carried by the message and records the local receipt time
        // instead.
        this.timestamp = System.currentTimeMillis()

        val extensionElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        val beventString = extensionElement.getAttributeValue("bevent")
        // Any bevent other than exactly "call", including a missing attribute, makes this line
        // throw.
        bevent = Event.valueOf(beventString)

        messageId = extensionElement.getFirstElement("uid").text
        userId = extensionElement.getFirstElement("user_id").text
        supportLineId = extensionElement.getFirstElement("service_id").text
    }

    /**
     * messageId is written back as the uid child, mirroring the getFirstElement("uid") read in the
     * parsing constructor.
     */
    override fun toXML(): CharSequence =
        XmlStringBuilder(this)
            .attribute("type", type)
            .attribute("subtype", subtype)
            .attribute("timestamp", timestamp.toString())
            .attribute("bevent", bevent)
            .rightAngleBracket()
            .element("uid", messageId)
            .element("user_id", userId)
            .element("service_id", supportLineId)
            .closeElement(this)
            .toString()
}
