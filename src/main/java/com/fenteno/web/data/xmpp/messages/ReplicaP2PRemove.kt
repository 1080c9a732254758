/*
 * Builds and parses the XMPP payload that asks for a peer-to-peer chat message to be removed. The
 * first constructor makes an outgoing request with a fresh random uid and timeIsUp false. The
 * second reads the same fields back from a received Message's "fenteno" extension, and toXML
 * writes them under the names that constructor reads.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import java.util.UUID

/**
 * Удаление peer-to-peer сообщения
 */
class ReplicaP2PRemove : FentenoXmppExt {
    /**
     * Whole seconds, not milliseconds; for example 12_345 ms gives 12. The parsing constructor
     * replaces this default with the received attribute.
     */
    override var timestamp = System.currentTimeMillis() / 1000

    val uid: String
    val messageID: String
    val authorID: String
    val recipientID: String
    val timeIsUp: Boolean

    constructor(messageID: String, currentUserID: String, recipientID: String) {
        uid = UUID.randomUUID().toString()
        this.messageID = messageID
        this.authorID = currentUserID
        this.recipientID = recipientID
        timeIsUp = false
    }

    constructor(message: Message) {
        // If the "fenteno" extension is absent, ext is null and the first !! below throws.
        val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement?

        val uid = ext?.getElements("uid")
        // Only the first matching child is read; any further uid elements are ignored.
        this.uid = uid!![0].text

        val message_id = ext?.getElements("message_id")
        messageID = message_id!![0].text

        // The timestamp attribute must be present and numeric: a missing one fails on !!, and a
        // non-numeric one fails in toLong.
        timestamp = ext?.getAttributeValue("timestamp")!!.toLong()

        val authorID = ext?.getElements("author_id")
        this.authorID = authorID!![0].text

        // "recepient_id" must match the name toXML writes, or a round trip fails here.
        val recipientID = ext?.getElements("recepient_id")
        this.recipientID = recipientID!![0].text
        // An error-type message yields timeIsUp true; any other type yields false.
        timeIsUp = message.type == Message.Type.error
    }

    override fun toXML(): CharSequence {
        // Attributes must come before rightAngleBracket closes the opening tag, and the children
        // follow inside the element until closeElement.
        return XmlStringBuilder(this)
                .attribute("type", ReplicaP2PRemove.type)
                .attribute("subtype", ReplicaP2PRemove.subtype)
                .attribute("timestamp", timestamp.toString())
                .rightAngleBracket()
                .element("uid", uid)
                .element("message_id", messageID)
                .element("author_id", authorID)
                .element("recepient_id", recipientID)
                .closeElement(this)
                .toString()
    }

    companion object {
        val type = "p2pchat"
        val subtype = "replica_remove"
    }
}
