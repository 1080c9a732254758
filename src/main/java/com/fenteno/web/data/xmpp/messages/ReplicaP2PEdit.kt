/*
 * Models an edit of a one-to-one chat message as an XMPP extension: it carries its own random uid
 * alongside the id of the edited message, plus author and recipient ids, and the parsing
 * constructor reads the same children that toXML writes.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ReplicaP2PEdit : FentenoXmppExt {
    override fun toXML(): CharSequence {
        // Text is not written here; a received edit takes its text from the message body, while a
        // locally built one keeps an empty string.
        val xml = XmlStringBuilder(this)
            .attribute("type", type)
            .attribute("subtype", subtype)
            .attribute("timestamp", "$timestamp")
            .rightAngleBracket()
            .element("uid", uid)
            .element("message_id", messageID)
            .element("author_id", authorAgentId)
            .element("recepient_id", recipientAgentId)
            .closeElement(this)
        return xml.toString()
    }

    /**
     * Seconds when built locally, e.g. 12345678 ms gives 12345; a parsed edit uses the result of
     * timeMillis instead.
     */
    override var timestamp = System.currentTimeMillis().div(1000)
    val uid: String
    val messageID: String
    val authorAgentId: String
    val recipientAgentId: String
    val text: String
    val timeIsUp: Boolean

    constructor(messageID: String, authorID: String, recipientID: String) {
        this.uid = UUID.randomUUID().toString()
        this.messageID = messageID
        this.authorAgentId = authorID
        this.recipientAgentId = recipientID
        this.text = ""
        this.timeIsUp = false
    }

    constructor(message: Message) {
        val extension = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        this.timestamp = timeMillis(message, extension)
        this.uid = extension.getElements("uid")[0].text
        this.messageID = extension.getElements("message_id")[0].text
        this.authorAgentId = extension.getElements("author_id")[0].text
        this.recipientAgentId = extension.getElements("recepient_id")[0].text
        this.text = message.body
        // True only when the stanza arrived with the error type.
        this.timeIsUp = (message.type == Message.Type.error)
    }

    companion object {
        const val type = "p2pchat"
        const val subtype = "replica_edit"
    }
}
