package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

/**
 * Removal notice for a ticket replica. The timestamp here is in seconds; the other message classes
 * in this package use milliseconds.
 */
class ReplicaTicketRemove : FentenoXmppExt {

    companion object {

        val type = "service-request"
        val subtype = "replica_remove"
    }

    // Timestamp in seconds
    override var timestamp: Long = System.currentTimeMillis() / 1000

    // Uid of the message special item
    private val messageID: String

    // Uid of the author
    private val authorID: String

    // Ticket uid
    private val ticketID: String

    // Time is up flag (true when the message came with the error type)
    private val timeIsUp: Boolean

    /**
     * simple constructor
     */
    constructor(messageID: String, authorID: String, ticketID: String) {

        // Locally built notices are never flagged as time-is-up; only the incoming path can set
        // it.
        this.messageID = messageID
        this.authorID = authorID
        this.ticketID = ticketID
        this.timeIsUp = false
    }

    // get all informations from raw xmpp message
    constructor(message: Message) {

        // Throws if the message has no "fenteno" extension or any of the three tags is absent.
        val extensionElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        messageID = extensionElement.getFirstElement("uid").text
        authorID = extensionElement.getFirstElement("author_id").text
        ticketID = extensionElement.getFirstElement("ticket_id").text
        // Taken from the stanza type, not from the payload, so an error reply counts as
        // time-is-up.
        timeIsUp = message.type == Message.Type.error
    }

    fun getMessageID(): String {
        return messageID
    }

    fun getAuthorID(): String {
        return authorID
    }

    fun getTicketID(): String {
        return ticketID
    }

    fun getTimeIsUp(): Boolean {
        return timeIsUp
    }

    /**
     * function that represents this chat item values
     * in correct xml format to send XMPP Server
     */
    override fun toXML(): CharSequence {

        // The timestamp goes out in seconds, e.g. 12345 ms becomes "12".
        return XmlStringBuilder(this).attribute("type", type)
                .attribute("subtype", subtype)
                .attribute("timestamp", timestamp.toString())
                .rightAngleBracket()
                .element("uid", messageID)
                .element("author_id", authorID)
                .element("ticket_id", ticketID)
                .closeElement(this).toString()
    }
}
