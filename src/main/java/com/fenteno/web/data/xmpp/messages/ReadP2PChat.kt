/*
 * Holds the ids of a chat message, its author and receiver for a read/p2pchat event, built either
 * from explicit values or from an incoming message. toXML writes type, subtype and timestamp as
 * attributes and the four ids as children, using the same child names the parsing constructor
 * reads, so the ids it emits can be parsed back.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jxmpp.util.XmppStringUtils

class ReadP2PChat : FentenoXmppExt {
    /**
     * The -1 default never survives, since both constructors assign timestamp.
     */
    override var timestamp: Long = -1
    val uid: String
    val messageId: String
    val authorId: String
    val receiverId: String
    val xmppResource: String?

    constructor(timestamp: Long, uid: String, messageId: String, authorId: String, receiverId: String) {
        this.timestamp = timestamp
        this.uid = uid
        this.messageId = messageId
        this.authorId = authorId
        this.receiverId = receiverId
        // Null for locally built instances, since only a parsed message has a sender to take a
        // resource from.
        xmppResource = null
    }

    constructor(message: Message) {
        val extensionElement = message.getExtension(
            "fenteno",
            "jabber:client"
        ) as StandardExtensionElement

        timestamp = message.timeMillis(extensionElement)

        uid = extensionElement.getFirstElement("uid").text
        messageId = extensionElement.getFirstElement("message_id").text
        authorId = extensionElement.getFirstElement("author_id").text
        receiverId = extensionElement.getFirstElement("receiver_id").text
        // Keeps the resource part of the sender's full JID, so user@host/web gives web.
        xmppResource = XmppStringUtils.parseResource(message.from.toString())
    }

    override fun toXML(): CharSequence = XmlStringBuilder(this)
        .attribute("type", type)
        .attribute("subtype", subtype)
        .attribute("timestamp", timestamp.toString())
        .rightAngleBracket()
        .element("uid", uid)
        .element("message_id", messageId)
        .element("author_id", authorId)
        .element("receiver_id", receiverId)
        .closeElement(this)
        .toString()

    companion object {
        const val subtype = "p2pchat"
        const val type = "read"
    }
}
