/*
 * Holds the fields and serialization shared by the comment extensions; subclasses supply type and
 * subtype by overriding the abstract properties. One protected constructor builds an outbound
 * comment from ids with empty text. The other reads a received Message's fenteno extension along
 * with its body. toXML writes the ids under type, subtype and timestamp attributes but never the
 * text.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

/**
 * Comment extension.
 */

sealed class Comment : FentenoXmppExt {
    /**
     * Marker with no members; the call-updated and nss-updated subclasses implement it.
     */
    interface Updated {
    }

    abstract val type: String
    abstract val subtype: String

    /**
     * Defaults to the current time in whole seconds; this initializer runs before each constructor
     * body, so the Message constructor's assignment replaces it.
     */
    override var timestamp: Long = System.currentTimeMillis() / 1000

    /**
     * Ext id
     */
    val uid: String

    val commentID: String

    val clientUserID: String
    val supportLineID: String

    val authorID: String

    /**
     * Comment text
     */
    val text: String

    protected constructor(
        uid: String,
        commentID: String,
        authorID: String,
        clientUserID: String,
        supportLineID: String
    ) {
        this.uid = uid
        this.commentID = commentID

        this.clientUserID = clientUserID
        this.supportLineID = supportLineID

        this.authorID = authorID

        this.text = ""
    }

    /**
     * Throws if the extension is absent or not a StandardExtensionElement, or if any required
     * child is missing.
     */
    protected constructor(message: Message) {
        val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        val uidElement = ext.getFirstElement("uid")
        uid = uidElement!!.text

        val commentIDElement = ext.getFirstElement("comment_uid")
        commentID = commentIDElement!!.text

        timestamp = timeMillis(message, ext)

        val userIdNode = ext.getFirstElement("user_id")
        clientUserID = userIdNode!!.text

        val supportLineIDNode = ext.getFirstElement("service_id")
        supportLineID = supportLineIDNode!!.text

        val authorNode = ext.getFirstElement("author_id")
        authorID = authorNode!!.text

        // The text comes from the message body, not from the extension element.
        text = message.body
    }

    override fun toXML(): CharSequence {
        return XmlStringBuilder(this)
            .attribute("type", type)
            .attribute("subtype", subtype)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("comment_uid", commentID)
            .element("author_id", authorID)
            .element("user_id", clientUserID)
            .element("service_id", supportLineID)
            .closeElement(this)
            .toString()
    }
}
