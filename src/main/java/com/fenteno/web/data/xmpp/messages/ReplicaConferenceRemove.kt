/*
 * Models removal of a conference message as an XMPP extension, built either locally with a new
 * random uid or from a received Message; toXML emits the same uid, message_id, author_id and
 * conference_id children that the parsing constructor reads back.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ReplicaConferenceRemove : FentenoXmppExt {
    override fun toXML(): CharSequence {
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
     * Seconds for a locally built removal; e.g. 12345678 ms is written as 12345, which the parsing
     * constructor turns back into 12345000 ms.
     */
    override var timestamp = System.currentTimeMillis().div(1000)
    val uid: String
    val conferenceID: String
    val authorID: String
    val messageID: String
    val timeIsUp: Boolean

    constructor(messageID: String, conferenceID: String, currentUserID: String) {
        this.uid = UUID.randomUUID().toString()
        this.conferenceID = conferenceID
        this.authorID = currentUserID
        this.messageID = messageID
        this.timeIsUp = false
    }

    constructor(message: Message) {
        // The cast throws if the fenteno extension is absent or is not a StandardExtensionElement,
        // and each [0] lookup throws when its child element is missing.
        val extension = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        this.uid = extension.getElements("uid")[0].text
        this.messageID = extension.getElements("message_id")[0].text
        // Reads the raw attribute, written in seconds, and converts it to milliseconds.
        // A missing or non-numeric attribute throws.
        this.timestamp = extension.getAttributeValue("timestamp").toLong() * 1000
        this.authorID = extension.getElements("author_id")[0].text
        this.conferenceID = extension.getElements("conference_id")[0].text
        // An error-type stanza marks the removal as timed out; locally built removals always start
        // with false.
        this.timeIsUp = (message.type == Message.Type.error)
    }

    companion object {
        val type: String = "conference"
        val subtype: String = "replica_remove"
    }
}
