/*
 * Models an upload-deletion notice. Two constructors build an outgoing notice from caller values,
 * one for a direct transfer and one for a support-line transfer. A third constructor parses an
 * incoming message. toXML writes the extension with type "upload" and subtype "deleted", and
 * generateMessageTextBody writes the shorter body element.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt

import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class FileUploadDeleted: FentenoXmppExt {
    /**
     * Measured in seconds, unlike the milliseconds used by FileUploadCancel. No constructor
     * assigns it, even the parsing one, so it always holds the creation time.
     */
    override var timestamp: Long = System.currentTimeMillis() / 1000
    val uid: String
    val authorID: String
    val userID: String
    val md5: String
    val fileName: String
    val fileSize: String
    val supportLineID: String

    /**
     * The current user becomes the author, and the recipient becomes userID.
     */
    constructor(fileTransferID: String, currentUserID: String, recipientID: String, md5: String, fileName: String, fileSize: String){
        uid = fileTransferID
        this.authorID = currentUserID
        this.userID = recipientID
        this.md5 = md5
        this.fileName = fileName
        this.fileSize = fileSize
        // Direct transfer without a support line
        this.supportLineID = "00000000-0000-0000-0000-000000000000"
    }

    /**
     * Support-line variant: the client user is stored as userID, and supportLineID comes from the
     * caller instead of the fixed default.
     */
    constructor(fileTransferID: String, currentUserID: String, clientUserID: String, supportLineID: String, md5: String, fileName: String, fileSize: String){
        uid = fileTransferID
        this.authorID = currentUserID
        this.userID = clientUserID
        this.supportLineID = supportLineID
        this.md5 = md5
        this.fileName = fileName
        this.fileSize = fileSize
    }

    constructor(message: Message) {
        // Throws if the fenteno extension is absent. Each child read below is required and throws
        // IndexOutOfBoundsException when missing.
        val element = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        uid = element.getElements("uid")[0].text
        authorID = element.getElements("author_id")[0].text
        userID = element.getElements("user_id")[0].text
        supportLineID = element.getElements("service_id")[0].text
        // md5 is not read from the incoming message. It stays empty, so toXML on a parsed instance
        // writes an empty md5 element.
        md5 = ""
        fileName = element.getElements("file_name")[0].text
        fileSize = element.getElements("filesize")[0].text
    }

    /**
     * Children are written in a different order from FileUploadCancel, with author_id after md5.
     * The incoming timestamp is not carried over; the local creation time is written instead.
     */
    override fun toXML(): CharSequence {
        return XmlStringBuilder(this)
            .attribute("type", type)
            .attribute("subtype", subtype)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("user_id", userID)
            .element("service_id", supportLineID)
            .element("md5", md5)
            .element("author_id", authorID)
            .element("file_name", fileName)
            .element("filesize", fileSize)
            .closeElement(this)
            .toString()
    }

    /**
     * Same body shape as the cancel notice: sender, file name and size only.
     */
    fun generateMessageTextBody(): String {
        return XmlStringBuilder(this).rightAngleBracket()
            .element("from", authorID)
            .element("filename", fileName)
            .element("filesize", fileSize)
            .closeElement(this)
            .toString()
    }

    companion object {
        const val type = "upload"
        const val subtype = "deleted"
    }
}
