/*
 * Represents an edit to a comment on a file in a support line. It is built either locally for
 * sending or from an incoming message's fenteno extension, and toXML writes it with type, subtype
 * and timestamp attributes plus six child elements. Locally built edits get a random uid and a
 * timestamp in whole seconds. Parsed edits take both from the message and also record whether it
 * arrived as an error.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import java.util.UUID

class SupportLineFileCommentEdit: FentenoXmppExt {
    /**
     * Integer division drops the milliseconds, so 12_345 ms becomes 12.
     */
    override var timestamp: Long = System.currentTimeMillis() / 1000
    val uid : String
    val messageID: String
    val authorAgentID: String
    val supportLineID: String
    val userID: String
    val comment: String
    val timeIsUp: Boolean

    constructor(messageID: String, authorID: String, supportLineID: String, userID: String, comment: String){
        uid = UUID.randomUUID().toString()
        this.messageID = messageID
        this.authorAgentID = authorID
        this.supportLineID = supportLineID
        this.userID = userID
        this.comment = comment
        timeIsUp = false
    }

    constructor(message: Message){
        val extensionElement = (message.getExtension("fenteno","jabber:client") as StandardExtensionElement)
        // Replaces the seconds value above with whatever timeMillis derives from the message and
        // its extension.
        timestamp = message.timeMillis(extensionElement)
        uid = extensionElement.getFirstElement("uid").text
        messageID = extensionElement.getFirstElement("message_id").text
        authorAgentID = extensionElement.getFirstElement("author_id").text
        supportLineID = extensionElement.getFirstElement("service_id").text
        userID = extensionElement.getFirstElement("user_id").text
        // Only the comment child may be absent, and it falls back to an empty string; every other
        // child read here throws when missing.
        comment = extensionElement.getFirstElement("comment")?.text ?: ""
        // An error-type message sets timeIsUp; toXML never writes this flag.
        timeIsUp = message.type == Message.Type.error
    }

    companion object{
        const val type = "service"
        const val subtype = "file_comment_edit"
    }

    override fun toXML(): CharSequence = XmlStringBuilder(this)
        .attribute("type", type)
        .attribute("subtype", subtype)
        .attribute("timestamp", timestamp.toString())
        .rightAngleBracket()
        .element("uid", uid)
        .element("message_id", messageID)
        .element("author_id", authorAgentID)
        .element("service_id", supportLineID)
        .element("user_id", userID)
        .element("comment", comment)
        .closeElement(this).toString()
}
