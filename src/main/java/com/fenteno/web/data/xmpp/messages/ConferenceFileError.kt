/*
 * Parses a conference file_error stanza's fenteno extension into string fields and a timestamp.
 * toXML writes them back with type and subtype attributes, and generateMessageTextBody builds a
 * reduced body element.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ConferenceFileError(message: Message) : FentenoXmppExt {
    val uid: String
    /**
     * The init block runs after this initializer and replaces the value with the parsed timestamp
     * attribute.
     */
    override var timestamp: Long = System.currentTimeMillis()
    val conferenceID: String
    val errorType: String
    val authorID: String
    val md5: String
    val fileName: String
    /**
     * Kept as raw text, so toXML and the body copy it unchanged with no numeric parsing.
     */
    val fileSize: String
    override fun toXML(): CharSequence {
        val xml = XmlStringBuilder(this)
            .attribute("type", type)
            .attribute("subtype", subtype)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("conference_id", conferenceID)
            .element("error_type", errorType)
            .element("author_id", authorID)
            .element("hash", md5)
            .element("file_name", fileName)
            .element("filesize", fileSize)
            .closeElement(this).toString()
        return xml
    }

    init {
        val fenteno = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        // A missing timestamp attribute or a value that is not a number throws here and ends
        // construction.
        timestamp = fenteno.getAttributeValue("timestamp").toLong()

        // Each required child is read at index 0, so a missing child throws
        // IndexOutOfBoundsException. When a child repeats, only its first occurrence is used.
        uid = fenteno.getElements("uid")[0].text
        conferenceID = fenteno.getElements("conference_id")[0].text
        errorType = fenteno.getElements("error_type")[0].text
        authorID = fenteno.getElements("author_id")[0].text
        md5 = fenteno.getElements("hash")[0].text
        fileName = fenteno.getElements("file_name")[0].text
        fileSize = fenteno.getElements("filesize")[0].text
    }

    /**
     * Carries only sender, file name and size, with none of the type, subtype, timestamp or
     * error_type data.
     */
    fun generateMessageTextBody(): String {
        return XmlStringBuilder(this)
            .rightAngleBracket()
            .element("from", authorID)
            .element("filename", fileName)
            .element("filesize", fileSize)
            .closeElement(this).toString()
    }

    companion object {
        const val subtype = "file_error"
        const val type = "conference"
    }
}
