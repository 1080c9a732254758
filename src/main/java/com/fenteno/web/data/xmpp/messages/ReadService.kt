/*
 * Models a read receipt as an extension element, either built from explicit values for sending or
 * parsed from a received Message. The Message constructor pulls each field from a child of the
 * "fenteno" extension, and toXML writes the same children back, so parsing and serializing use
 * matching names. The XMPP resource is known only for parsed receipts.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jxmpp.util.XmppStringUtils

/**
 * Read receipt with type "read" and subtype "service". The message constructor requires the
 * "fenteno" extension and every child it reads; a missing one throws.
 */
class ReadService : FentenoXmppExt {


    companion object {
        const val type = "read"
        const val subtype = "service"
    }

    /**
     * Both constructors overwrite this initializer, so -1 is never seen after construction.
     */
    override var timestamp = -1L
    val uid: String
    val ownerUserId: String
    val supportLineId: String
    val messageId: String
    val receiverId: String
    /**
     * Resource part of the sender's full JID, and null for locally built receipts. Neither it nor
     * subscriptionID is serialized; subscriptionID joins owner and support line, so "u1" and "s2"
     * give "u1-s2".
     */
    val xmppResource: String?
    val subscriptionID
        get() = "$ownerUserId-$supportLineId"

    constructor(
        timestamp: Long,
        uid: String,
        ownerUserId: String,
        supportLineId: String,
        messageId: String,
        receiverId: String,
    ) {
        this.timestamp = timestamp
        this.uid = uid
        this.ownerUserId = ownerUserId
        this.supportLineId = supportLineId
        this.messageId = messageId
        this.receiverId = receiverId
        xmppResource = null
    }

    constructor(
        message: Message,
    ) {
        // The cast throws if the message has no such extension.
        val e = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

        this.timestamp = message.timeMillis(e)
        this.uid = e

            .getFirstElement("uid").text
        this.ownerUserId = e
            .getFirstElement("owner_user_id").text
        this.supportLineId = e
            .getFirstElement("service_id").text
        this.messageId = e
            .getFirstElement("message_id").text
        this.receiverId = e
            .getFirstElement("receiver_id").text
        this.xmppResource = XmppStringUtils.parseResource(message.from.toString())
    }

    /**
     * Attributes must be written before rightAngleBracket closes the start tag. supportLineId goes
     * out under the name service_id.
     */
    override fun toXML(): CharSequence {
        return XmlStringBuilder(this)
            .attribute("type", type)
            .attribute("subtype", subtype)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("owner_user_id", ownerUserId)
            .element("service_id", supportLineId)
            .element("message_id", messageId)
            .element("receiver_id", receiverId)
            .closeElement(this)
            .toString()
    }

}
