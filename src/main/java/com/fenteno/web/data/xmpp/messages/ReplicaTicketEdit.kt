/*
 * Builds and parses the XMPP payload for editing a message in a ticket. The local constructor sets
 * the three ids with empty text and timeIsUp false. The parsing constructor reads the ids from the
 * "fenteno" extension, text from the body and timeIsUp from the message type. toXML writes only
 * the ids and timestamp.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

/**
 * Редактирование сообщения в тикете
 */
class ReplicaTicketEdit : FentenoXmppExt {
    override var timestamp = System.currentTimeMillis() / 1000

    val messageID: String
    val authorID: String
    val ticketID: String
    val text: String
    val timeIsUp: Boolean

    constructor(messageID: String, authorID: String, ticketID: String) {
        this.messageID = messageID
        this.authorID = authorID
        this.ticketID = ticketID
        text = ""
        timeIsUp = false
    }

    constructor(message: Message) {
        val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement?
        timestamp = message.timeMillis(ext)
        // A missing extension or "uid" child throws here. After this line ext is smart-cast to
        // non-null for the next two reads.
        messageID = ext?.getFirstElement("uid")!!.text
        authorID = ext.getFirstElement("author_id")!!.text
        ticketID = ext.getFirstElement("ticket_id")!!.text
        // A message with no body makes this assignment to a non-null String throw.
        text = message.body
        // An error-type message yields timeIsUp true; any other type yields false.
        timeIsUp = message.type == Message.Type.error
    }

    override fun toXML(): CharSequence {
        return XmlStringBuilder(this)
                .attribute("type", ReplicaTicketEdit.type)
                .attribute("subtype", ReplicaTicketEdit.subtype)
                .attribute("timestamp", timestamp.toString())
                .rightAngleBracket()
                .element("uid", messageID)
                .element("author_id", authorID)
                .element("ticket_id", ticketID)
                .closeElement(this)
                .toString()
    }

    companion object {
        /**
         * Uses type "service-request", not ReplicaTicket's "replica", so receivers must match both
         * attributes to tell the two apart.
         */
        const val type = "service-request"
        const val subtype = "replica_edit"
    }
}
