/*
 * Carries an edit of a file comment in a conference, addressed by message id, as a "fenteno"
 * extension. The four-argument constructor builds an outgoing edit with a random uid. The Message
 * constructor parses an incoming edit and records whether the stanza had the error type. toXML
 * serializes the uid, message id, author id, conference id and comment; unlike the other events
 * here, this class has no text-body helper.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ConferenceFileCommentEdit: FentenoXmppExt {

    companion object {
        const val type = "conference"
        const val subtype = "file_comment_edit"
    }

    /**
     * The local default is in seconds, for example 5000 ms gives 5; the parsing constructor
     * replaces it with the result of timeMillis.
     */
    override var timestamp: Long = System.currentTimeMillis() / 1000
    val uid: String
    val messageID: String
    val authorAgentID: String
    val conferenceID: String
    val comment: String
    val timeIsUp: Boolean

    constructor(messageID: String,
                authorID: String,
                conferenceID: String,
                comment: String) {
        uid = UUID.randomUUID().toString()
        this.messageID = messageID
        authorAgentID = authorID
        this.conferenceID = conferenceID
        this.comment = comment
        timeIsUp = false
    }

    constructor(message: Message) {
        val el = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        timestamp = timeMillis(message, el)

        uid = el.getFirstElement("uid").text
        messageID = el.getFirstElement("message_id").text
        authorAgentID = el.getFirstElement("author_id").text
        conferenceID = el.getFirstElement("conference_id").text
        // A missing comment child yields an empty string, whereas the other getFirstElement
        // lookups throw when a child is missing because .text is read on null.
        comment = el.getFirstElement("comment")?.text ?: ""
        // Only an error-type stanza sets this to true; locally built edits always start false.
        timeIsUp = message.type == Message.Type.error
    }

    override fun toXML(): CharSequence {
        return XmlStringBuilder(this)
            .attribute("type", type)
            .attribute("subtype", subtype)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("message_id", messageID)
            .element("author_id", authorAgentID)
            .element("conference_id", conferenceID)
            .element("comment", comment)
            .closeElement(this)
            .toString()
    }

}
