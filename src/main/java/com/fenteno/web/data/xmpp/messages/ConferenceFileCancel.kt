/*
 * Represents a received conference file cancel event, parsed in the init block from the message's
 * "fenteno" extension. It keeps the uid, the conference and author ids, and the file's hash, name
 * and size, all as strings, and toXML writes them back as child elements. generateMessageTextBody
 * builds a shorter element of the same name with the author, file name and size, using the child
 * names "from" and "filename" instead of "author_id" and "file_name".
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ConferenceFileCancel(message: Message): FentenoXmppExt {

    companion object {
        const val type = "conference"
        const val subtype = "file_cancel"
    }
    /**
     * The init block always overwrites this default with the "timestamp" attribute, which it reads
     * directly rather than through timeMillis.
     */
    override var timestamp: Long = System.currentTimeMillis()
    val uid: String
    val conferenceID: String
    val authorID: String
    val md5: String
    val fileName: String
    val fileSize: String

    init {
        val el = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        // This throws if the attribute is missing or is not a whole number, so a malformed event
        // fails before any child is read.
        timestamp = el.getAttributeValue("timestamp").toLong()

        uid = el.getElements("uid")[0].text
        conferenceID = el.getElements("conference_id")[0].text
        authorID = el.getElements("author_id")[0].text
        md5 = el.getElements("hash")[0].text
        fileName = el.getElements("file_name")[0].text
        fileSize = el.getElements("filesize")[0].text
    }

    override fun toXML(): CharSequence {
        return XmlStringBuilder(this)
            .attribute("type", type)
            .attribute("subtype", subtype)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("conference_id", conferenceID)
            .element("author_id", authorID)
            .element("hash", md5)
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
