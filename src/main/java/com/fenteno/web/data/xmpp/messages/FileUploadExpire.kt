/*
 * Parses a file expiry notice from the same custom extension into string fields, and also keeps
 * the parsed element itself. Init reads every field, and a missing extension, attribute or child
 * element throws, so a partial instance is never built. generateMessageTextBody produces the short
 * from, filename, filesize body element that the upload classes share.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class FileUploadExpire(message: Message) : FentenoXmppExt {
    private val extensionElement: StandardExtensionElement
    override var timestamp: Long
    val uid: String
    val authorID: String  // File sender from id
    val userID: String
    val supportLineID: String
    val md5: String
    val fileName: String
    val filePubID: String
    val fileID: String

    init {
        extensionElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        timestamp = extensionElement.getAttributeValue("timestamp").toLong()
        uid = extensionElement.getElements("uid")[0].text
        authorID = extensionElement.getElements("author_id")[0].text
        userID = extensionElement.getElements("user_id")[0].text
        supportLineID = extensionElement.getElements("service_id")[0].text
        md5 = extensionElement.getElements("md5")[0].text
        fileName = extensionElement.getElements("file_name")[0].text
        filePubID = extensionElement.getElements("file_pub_id")[0].text
        fileID = extensionElement.getElements("file_id")[0].text
    }

    /**
     * Nothing about the file's size is read from the expiry notice, so the body always carries
     * filesize 0. This keeps the same element shape as the other upload messages.
     */
    public fun generateMessageTextBody(): String {
        return XmlStringBuilder(this)
            .rightAngleBracket()
            .element("from", authorID)
            .element("filename", fileName)
            .element("filesize", "0")
            .closeElement(this)
            .toString()
    }

    companion object {
        const val type = "upload"
        const val subtype = "fileexpire"
    }

}
