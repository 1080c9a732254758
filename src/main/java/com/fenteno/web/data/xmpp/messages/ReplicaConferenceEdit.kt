/*
 * Models a conference message edit as an XMPP extension: one constructor builds an outgoing edit
 * with a fresh random uid, the other parses a received Message, and toXML writes the ids into the
 * same child elements that the parsing constructor reads back.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ReplicaConferenceEdit : FentenoXmppExt {
    override fun toXML(): CharSequence {
        // Writes the companion type and subtype plus the timestamp as attributes, then uid,
        // message_id, author_id and conference_id as child elements; text is not written, so a
        // parsed edit takes its text from the message body instead.
        val xml = XmlStringBuilder(this)
            .attribute("type", type)
            .attribute("subtype", subtype)
            .attribute("timestamp", "$timestamp")
            .rightAngleBracket()
            .element("uid", uid)
            .element("message_id", messageID)
            .element("author_id", authorID)
            .element("conference_id", conferenceID)
            .closeElement(this)
        return xml.toString()
    }

    /**
     * Seconds by default, e.g. 12345678 ms becomes 12345; the parsing constructor replaces it with
     * the result of timeMillis.
     */
    override var timestamp = System.currentTimeMillis().div(1000)
    val uid: String
    val authorID: String
    val conferenceID: String
    val messageID: String
    val text: String
    val timeIsUp: Boolean

    constructor(messageID: String, currentUserID: String, conferenceID: String) {
        this.uid = UUID.randomUUID().toString()
        this.authorID = currentUserID
        this.conferenceID = conferenceID
        this.messageID = messageID
        this.text = ""
        this.timeIsUp = false
    }

    constructor(message: Message) {
        val extension = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        this.timestamp = timeMillis(message, extension)
        this.uid = extension.getElements("uid")[0].text
        this.messageID = extension.getElements("message_id")[0].text
        this.authorID = extension.getElements("author_id")[0].text
        this.conferenceID = extension.getElements("conference_id")[0].text
        this.text = message.body
        this.timeIsUp = (message.type == Message.Type.error)
    }

    companion object {
        val type: String = "conference"
        val subtype: String = "replica_edit"
    }
}
