/*
 * Describes a conference file delete event for a file identified by hash, name and size, exchanged
 * as a "fenteno" extension. The six-argument constructor builds an outgoing event and the Message
 * constructor parses an incoming one; both fill the fields that toXML writes back.
 * generateMessageTextBody renders a shorter element of the same name with the author, file name
 * and size under "from", "filename" and "filesize".
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ConferenceFileDelete: FentenoXmppExt {

    companion object {
        const val type = "conference"
        const val subtype = "file_delete"
    }
    /**
     * This holds seconds for locally built events; the parsing constructor overwrites it with the
     * raw "timestamp" attribute in whatever unit the sender used.
     */
    override var timestamp: Long = System.currentTimeMillis() / 1000
    val uid: String
    val conferenceID: String
    val authorID: String
    val md5: String
    val fileName: String
    val fileSize: String

    constructor(messageID: String,
                conferenceID: String,
                md5: String,
                currentUserID: String,
                fileName: String,
                fileSize: String
    ) {
        // The caller's message id becomes the uid directly, so no random UUID is generated for
        // this event.
        this.uid = messageID
        this.conferenceID = conferenceID
        authorID = currentUserID
        this.md5 = md5
        this.fileName = fileName
        this.fileSize = fileSize
    }

    constructor(message: Message) {
        val el = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

        uid = el.getElements("uid")[0].text
        conferenceID = el.getElements("conference_id")[0].text
        authorID = el.getElements("author_id")[0].text
        // "hash" is optional here; without it a parsed instance serializes with an empty hash.
        md5 = el.getElements("hash").firstOrNull()?.text ?: ""
        fileName = el.getElements("file_name")[0].text
        fileSize = el.getElements("filesize")[0].text
        // The timestamp is read after the children, so a missing or non-numeric attribute throws
        // only once all required children have been found.
        timestamp = el.getAttributeValue("timestamp").toLong()
    }

    override fun toXML(): CharSequence {
        // Here hash comes before conference_id, which differs from the cancel event's order; the
        // parser looks children up by name, so the order does not affect round trips through this
        // class.
        return XmlStringBuilder(this)
            .attribute("type", type)
            .attribute("subtype", subtype)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("hash", md5)
            .element("conference_id", conferenceID)
            .element("author_id", authorID)
            .element("file_name", fileName)
            .element("filesize", fileSize)
            .closeElement(this)
            .toString()
    }

    fun generateMessageTextBody(): String {
        return XmlStringBuilder(this)
            .rightAngleBracket()
            .element("from", authorID)
            .element("filename", fileName)
            .element("filesize", fileSize)
            .closeElement(this)
            .toString()
    }


}
