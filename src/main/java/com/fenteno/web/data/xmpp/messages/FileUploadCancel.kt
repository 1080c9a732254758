/*
 * Reads an upload-cancellation notice from the fenteno extension of an incoming Smack message and
 * can write it back out as XML. The constructor takes the timestamp attribute and seven required
 * child texts. toXML writes those same child names back with type "upload" and subtype "cancel",
 * so its output parses back to the same values. generateMessageTextBody builds a shorter element
 * for the message body.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt

import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class FileUploadCancel(message: Message): FentenoXmppExt {

    /**
     * The default is always replaced in init. The replacement throws if the timestamp attribute is
     * missing or is not numeric.
     */
    override var timestamp: Long = System.currentTimeMillis()
    val uid: String
    val authorID: String
    val userID: String
    val supportLineID: String
    val md5: String
    val fileName: String
    val fileSize: String

    init {
        // Throws if the message has no fenteno extension in the jabber:client namespace, or if
        // that extension is not a StandardExtensionElement.
        val element = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        timestamp = element.getAttributeValue("timestamp").toLong()
        // Only the first matching child is used. A missing child makes [0] throw
        // IndexOutOfBoundsException.
        uid = element.getElements("uid")[0].text
        authorID = element.getElements("author_id")[0].text
        userID = element.getElements("user_id")[0].text
        supportLineID = element.getElements("service_id")[0].text
        md5 = element.getElements("md5")[0].text
        fileName = element.getElements("file_name")[0].text
        fileSize = element.getElements("filesize")[0].text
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
            .element("md5", md5)
            .element("file_name", fileName)
            .element("filesize", fileSize)
            .closeElement(this)
            .toString()
    }

    /**
     * The body carries only author, file name and size, under tag names ("from", "filename") that
     * differ from the extension's own.
     */
    fun generateMessageTextBody(): String {
        return XmlStringBuilder(this).rightAngleBracket()
            .element("from", authorID)
            .element("filename", fileName)
            .element("filesize", fileSize)
            .closeElement(this)
            .toString()
    }

    /**
     * Written as attributes by toXML; these constants are not read back when parsing.
     */
    companion object {
        const val type = "upload"
        const val subtype = "cancel"
    }
}
