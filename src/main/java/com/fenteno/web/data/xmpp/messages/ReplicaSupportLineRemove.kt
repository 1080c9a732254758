/*
 * Builds and parses the XMPP payload that removes a message from a support line. The outgoing
 * constructor assigns a random uid and sets timeIsUp false. The parsing constructor reads every id
 * and the timestamp attribute from the "fenteno" extension. toXML emits them under the same
 * element names, so an instance it writes can be read back by the parsing constructor.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import java.util.UUID

/**
 * Удаление сообщения в линии поддержки
 */
class ReplicaSupportLineRemove : FentenoXmppExt {
    /**
     * Seconds since the epoch, for example 12_345 ms becomes 12. It is overwritten when an
     * instance is parsed from a Message.
     */
    override var timestamp = System.currentTimeMillis() / 1000

    val uid: String
    val messageID: String
    val authorID: String
    val clientUserID: String
    val supportLineID: String
    val timeIsUp: Boolean

    /**
     * Takes clientUserID before supportLineID, the reverse of ReplicaSupportLineEdit's
     * constructor.
     */
    constructor(messageID: String, currentUserID: String, clientUserID: String, supportLineID: String) {
        uid = UUID.randomUUID().toString()
        this.messageID = messageID
        this.authorID = currentUserID
        this.clientUserID = clientUserID
        this.supportLineID = supportLineID
        timeIsUp = false
    }

    constructor(message: Message) {
        // A missing "fenteno" extension leaves ext null, and the first !! below throws
        // NullPointerException.
        val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement?

        val uid = ext?.getElements("uid")
        this.uid = uid!![0].text

        val message_id = ext?.getElements("message_id")
        messageID = message_id!![0].text

        // Unlike the edit class, the timestamp is read straight from the attribute. A missing
        // attribute fails on !!, and non-digits fail in toLong.
        timestamp = ext?.getAttributeValue("timestamp")!!.toLong()

        val authorID = ext?.getElements("author_id")
        this.authorID = authorID!![0].text

        val supportLineID = ext?.getElements("service_id")
        this.supportLineID = supportLineID!![0].text

        val clientUserID = ext?.getElements("user_id")
        this.clientUserID = clientUserID!![0].text
        // An error-type message yields timeIsUp true; any other type yields false.
        timeIsUp = message.type == Message.Type.error
    }

    override fun toXML(): CharSequence {
        // Attributes must be set before rightAngleBracket ends the opening tag. Children are
        // written in the order uid, message_id, author_id, user_id, service_id.
        return XmlStringBuilder(this)
                .attribute("type", ReplicaSupportLineRemove.type)
                .attribute("subtype", ReplicaSupportLineRemove.subtype)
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
        val type = "service"
        /**
         * Differs from ReplicaSupportLineEdit only in this subtype; both use type "service".
         */
        val subtype = "replica_remove"
    }
}
