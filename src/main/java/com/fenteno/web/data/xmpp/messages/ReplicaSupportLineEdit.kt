/*
 * Builds and parses the XMPP payload for editing a message in a support line. The outgoing
 * constructor creates a request with a random uid, empty text and timeIsUp false. The parsing
 * constructor reads the ids from the "fenteno" extension, text from the message body and timeIsUp
 * from the message type. toXML writes the ids and timestamp but not text.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import java.util.UUID

/**
 * Редактирование сообщения в линии поддержки
 */
class ReplicaSupportLineEdit : FentenoXmppExt {
    override var timestamp = System.currentTimeMillis() / 1000

    val uid: String
    val messageID: String
    val authorID: String
    val supportLineID: String
    val clientUserID: String
    val text: String
    val timeIsUp: Boolean

    /**
     * Takes supportLineID before clientUserID, the reverse of ReplicaSupportLineRemove's
     * constructor, so positional calls can't be copied between the two classes.
     */
    constructor(messageID: String, currentUserID: String, supportLineID: String, clientUserID: String) {
        uid = UUID.randomUUID().toString()
        this.messageID = messageID
        this.authorID = currentUserID
        this.supportLineID = supportLineID
        this.clientUserID = clientUserID
        text = ""
        timeIsUp = false
    }

    constructor(message: Message) {
        // ext is null when the extension is missing, and the first !! below then throws.
        val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement?
        timestamp = message.timeMillis(ext)

        val uid = ext?.getElements("uid")
        this.uid = uid!![0].text

        val message_id = ext?.getElements("message_id")
        messageID = message_id!![0].text

        val authorID = ext?.getElements("author_id")
        this.authorID = authorID!![0].text

        // The support line id is carried as "service_id" and the client user as "user_id", the
        // same names toXML writes.
        val supportLineID = ext?.getElements("service_id")
        this.supportLineID = supportLineID!![0].text

        val clientUserID = ext?.getElements("user_id")
        this.clientUserID = clientUserID!![0].text
        // message.body is a Java platform type, so a message without a body makes this assignment
        // to a non-null String throw.
        text = message.body
        // An error-type message yields timeIsUp true; any other type yields false.
        timeIsUp = message.type == Message.Type.error
    }

    override fun toXML(): CharSequence {
        return XmlStringBuilder(this)
                .attribute("type", ReplicaSupportLineEdit.type)
                .attribute("subtype", ReplicaSupportLineEdit.subtype)
                .attribute("timestamp", timestamp.toString())
                .rightAngleBracket()
                .element("uid", uid)
                .element("message_id", messageID)
                .element("author_id", authorID)
                .element("user_id", clientUserID)
                .element("service_id", supportLineID)
                .closeElement(this)
                .toString()
    }

    companion object {
        /**
         * Shares type "service" with ReplicaSupportLineRemove, so only subtype tells an edit from
         * a removal.
         */
        val type = "service"
        val subtype = "replica_edit"
    }
}
