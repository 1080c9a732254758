/*
 * Models an edit of a file comment sent between two agents, either built locally for sending or
 * parsed from a received Message. The outgoing constructor makes a fresh random uid and stamps the
 * current time in seconds, for example 1234567 ms becomes 1234. The incoming constructor copies
 * each child of the fenteno extension and takes the time from timeMillis. toXML writes the same
 * child names that the parsing constructor reads, so a serialized edit can be parsed back.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class P2PFileCommentEdit : FentenoXmppExt {
    override var timestamp: Long = System.currentTimeMillis() / 1000
    val uid: String
    val messageID: String
    val authorAgentID: String
    val recipientAgentID: String
    val comment: String
    val timeIsUp: Boolean

    constructor(messageID: String, authorID: String, recipientID: String, comment: String) {

        uid = UUID.randomUUID().toString()
        this.messageID = messageID
        authorAgentID = authorID
        recipientAgentID = recipientID
        this.comment = comment
        // A locally created edit never starts out timed out.
        timeIsUp = false
    }

    constructor(message: Message) {

        val extensionElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement


        timestamp = timeMillis(message, extensionElement)
        uid = extensionElement.getFirstElement("uid").text
        messageID = extensionElement.getFirstElement("message_id").text
        authorAgentID = extensionElement.getFirstElement("author_id").text
        recipientAgentID = extensionElement.getFirstElement("recepient_id").text
        // A missing comment element yields an empty comment instead of an error.
        comment = extensionElement.getFirstElement("comment")?.text ?: ""
        // A message of error type marks the edit as timed out.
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
            .element("recepient_id", recipientAgentID)
            .element("comment", comment)
            .closeElement(this)
            .toString()
    }

    companion object {
        const val type = "p2pchat"
        const val subtype = "file_comment_edit"
    }
}
