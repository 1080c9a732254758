/*
 * Parses a new-upload notice from the custom extension and serializes it back. Unlike the error
 * notice, the size is parsed to a Long and an optional treatment_id child is allowed. toXML writes
 * the same element names the constructor reads, including hash for md5 and nns_id for nssID, so
 * parsing and serializing stay symmetric. The timestamp comes from the message through timeMillis
 * rather than from a raw attribute.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class FileUploadNew(message: Message) : FentenoXmppExt {
    override var timestamp = System.currentTimeMillis()
    val uid: String
    val authorID: String  // File sender from id
    val nssID: String
    val userID: String
    val supportLineID: String
    val md5: String
    val fileName: String
    val fileSize: Long
    val treatmentID: String?

    init {
        val extension = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        timestamp = message.timeMillis(extension)
        uid = extension.getElements("uid")[0].text
        authorID = extension.getElements("author_id")[0].text
        nssID = extension.getElements("nns_id")[0].text
        userID = extension.getElements("user_id")[0].text
        supportLineID = extension.getElements("service_id")[0].text
        md5 = extension.getElements("hash")[0].text
        fileName =
            extension.getElements("file_name")[0].text
        // A size element with null text becomes 0, and non-numeric text throws
        // NumberFormatException. For example, "2048" gives 2048L, while "2kb" aborts construction.
        fileSize =
            extension.getElements("filesize")[0].text?.toLong()
                ?: 0
        // Only this child may be absent. An empty list yields null instead of the index error that
        // the other reads would throw.
        treatmentID =
            extension.getElements("treatment_id").let { if (it.size > 0) it[0].text else null }
    }

    override fun toXML(): CharSequence {
        val builder = XmlStringBuilder(this)
            .attribute("type", type)
            .attribute("subtype", subtype)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("author_id", authorID)
            .element("nns_id", nssID)
            .element("user_id", userID)
            .element("service_id", supportLineID)
            .element("hash", md5)
            .element("file_name", fileName)
            .element("filesize", fileSize.toString())
        // Written only when present, after filesize, so a notice parsed without treatment_id also
        // serializes without it.
        treatmentID?.let {
            builder.element("treatment_id", it)

        }
        return builder.closeElement(this).toString()
    }

    public fun generateMessageTextBody(): String {
        return XmlStringBuilder(this)
            .rightAngleBracket()
            .element("from", authorID)
            .element("filename", fileName)
            .element("filesize", fileSize.toString())
            .closeElement(this).toString()
    }

    companion object {
        const val type = "upload"
        const val subtype = "new"
    }

}
