/*
 * Read receipt for a service request (subtype "service-request"), either holding values given for
 * sending or parsed from the "fenteno" extension of a received Message. toXML emits the same
 * receiver_id, ticket_id and at children that the parser reads.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jxmpp.util.XmppStringUtils

class ReadTicket : FentenoXmppExt {

    companion object {
        const val type = "read"
        const val subtype = "service-request"
    }


    /**
     * Only the Message constructor replaces this value. The three-argument constructor keeps the
     * current time in whole seconds, so 12345 ms becomes 12.
     */
    override var timestamp: Long = System.currentTimeMillis() / 1000
    val receiverID: String
    val ticketID: String
    val at: String

    val xmppResource: String?

    constructor(
        receiverID: String,
        ticketID: String,
        at: String
    ) {
        this.receiverID = receiverID
        this.ticketID = ticketID
        this.at = at
        this.xmppResource = null
    }

    constructor(message: Message) {
        // The cast throws when the extension is missing, and each getFirstElement(...).text throws
        // when its child is missing.
        val e = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

        this.timestamp = message.timeMillis(e)

        this.receiverID = e
            .getFirstElement("receiver_id").text
        this.ticketID = e
            .getFirstElement("ticket_id").text
        this.at = e
            .getFirstElement("at").text
        // Resource part of the sender's JID. It is null for locally built instances and toXML does
        // not write it.
        this.xmppResource = XmppStringUtils.parseResource(message.from.toString())
    }

    override fun toXML(): CharSequence {
        return XmlStringBuilder(this)
            .attribute("type", type)
            .attribute("subtype", subtype)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("receiver_id", receiverID)
            .element("ticket_id", ticketID)
            .element("at", at)
            .closeElement(this)
            .toString()
    }
}
