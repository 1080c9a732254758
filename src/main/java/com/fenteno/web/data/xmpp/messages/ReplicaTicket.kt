/*
 * Represents a message posted in a ticket, whether built locally or parsed from a received
 * Message. The local constructor sets only the three ids and leaves transactionID and text empty
 * and xmppResource null. The parsing constructor also reads transaction_id, the body text and the
 * sender's JID resource. toXML writes uid, author_id and ticket_id, plus the type, subtype and
 * timestamp attributes.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jxmpp.util.XmppStringUtils

/**
 * Сообщение в тикете
 */
class ReplicaTicket : FentenoXmppExt {
    override var timestamp = System.currentTimeMillis() / 1000

    val messageID: String
    val authorID: String
    val ticketID: String
    val transactionID: String
    val text: String
    /**
     * This is the resource part of the sender's full JID, for example "phone" for
     * "user@host/phone". It is null for locally built instances.
     */
    val xmppResource: String?

    constructor(messageID: String, authorID: String, ticketID: String) {
        this.messageID = messageID
        this.authorID = authorID
        this.ticketID = ticketID
        transactionID = ""
        text = ""
        xmppResource = null
    }

    constructor(message: Message) {
        val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement?
        timestamp = message.timeMillis(ext)
        // messageID is carried as "uid". Once this !! passes, ext is smart-cast to non-null, so
        // the lines below call it without ?.
        messageID = ext?.getFirstElement("uid")!!.text
        authorID = ext.getFirstElement("author_id")!!.text
        ticketID = ext.getFirstElement("ticket_id")!!.text
        transactionID = ext.getFirstElement("transaction_id")!!.text
        // message.body is a platform type, so a message with no body makes this non-null
        // assignment throw.
        text = message.body
        xmppResource = XmppStringUtils.parseResource(message.from.toString())
    }

    override fun toXML(): CharSequence {
        // Attributes go before rightAngleBracket. The single child "uid" carries messageID.
        return XmlStringBuilder(this)
                .attribute("type", ReplicaTicket.type)
                .attribute("subtype", ReplicaTicket.subtype)
                .attribute("timestamp", timestamp.toString())
                .rightAngleBracket()
                .element("uid", messageID)
                .element("author_id", authorID)
                .element("ticket_id", ticketID)
                .closeElement(this)
                .toString()
    }

    companion object {
        const val type = "replica"
        const val subtype = "ticket"
    }
}
