/*
 * Parses an upload error notice from the custom extension of a chat message into string fields,
 * and can write it back out. The constructor reads one attribute and eight child elements. toXML
 * writes the same element names in the same order, plus the companion's type and subtype as
 * attributes, so a parsed notice serializes back to an equivalent element. generateMessageTextBody
 * builds a shorter element holding only the sender, file name and size, for use as a message body.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

/**
 * Built from the "fenteno" extension of an incoming message. A missing extension or any missing
 * child element throws here, so only complete error notices yield an instance.
 */
class FileUploadError(message: Message) : FentenoXmppExt {
    /**
     * The current time is only a placeholder, because init replaces it with the timestamp
     * attribute. A missing attribute throws rather than falling back to this value.
     */
    override var timestamp = System.currentTimeMillis()
    val uid: String
    val authorID: String
    val userID: String
    val supportLineID: String
    val errorType: String
    val md5: String
    val fileName: String
    /**
     * Kept as raw text, so a non-numeric size is accepted here and passed through unchanged by
     * both serializers.
     */
    val fileSize: String

    init {
        val extension = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        timestamp = extension.getAttributeValue("timestamp").toLong()
        uid = extension.getElements("uid")[0].text
        authorID = extension.getElements("author_id")[0].text
        userID = extension.getElements("user_id")[0].text
        supportLineID = extension.getElements("service_id")[0].text
        errorType = extension.getElements("error_type")[0].text
        md5 = extension.getElements("md5")[0].text
        fileName =
            extension.getElements("file_name")[0].text
        fileSize =
            extension.getElements("filesize")[0].text
    }

    override fun toXML(): CharSequence {
        return XmlStringBuilder(this)
            .attribute("type", type)
            .attribute("subtype", subtype)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("author_id", authorID)
            .element("user_id", userID)
            .element("service_id", supportLineID)
            .element("error_type", errorType)
            .element("md5", md5)
            .element("file_name", fileName)
            .element("filesize", fileSize)
            .closeElement(this).toString()
    }

    public fun generateMessageTextBody(): String {
        return XmlStringBuilder(this)
            .rightAngleBracket()
            .element("from", authorID)
            .element("filename", fileName)
            .element("filesize", fileSize)
            .closeElement(this).toString()
    }

    companion object {
        const val type = "upload"
        const val subtype = "error"
    }

}
