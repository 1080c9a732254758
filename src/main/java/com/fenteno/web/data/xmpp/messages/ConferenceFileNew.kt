/*
 * Parses a conference file_new stanza's fenteno extension into typed fields and writes them back
 * through toXML with type, subtype and timestamp attributes. generateMessageTextBody emits a
 * shorter element without those attributes.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

/**
 * Conference "file_new" event parsed from the fenteno extension; toXML writes back the same
 * fields.
 */
class ConferenceFileNew(message: Message) : FentenoXmppExt {
    /**
     * The init block replaces this with the value from timeMillis, so the current-time default is
     * not the final value once construction succeeds.
     */
    override var timestamp: Long = System.currentTimeMillis()
    val uid: String
    val conferenceID: String
    val authorID: String
    val md5: String
    val fileName: String
    val fileSize: Long
    override fun toXML(): CharSequence {
        val xml = XmlStringBuilder(this)
            .attribute("type", type)
            .attribute("subtype", subtype)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("conference_id", conferenceID)
            .element("author_id", authorID)
            .element("hash", md5)
            .element("file_name", fileName)
            .element("filesize", fileSize.toString())
            .closeElement(this).toString()
        return xml
    }

    init {
        val fenteno = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        timestamp = message.timeMillis(fenteno)

        // Children are read at index 0, so a missing one throws IndexOutOfBoundsException rather
        // than giving null.
        uid = fenteno.getElements("uid")[0].text
        conferenceID = fenteno.getElements("conference_id")[0].text
        authorID = fenteno.getElements("author_id")[0].text
        md5 = fenteno.getElements("hash")[0].text
        fileName = fenteno.getElements("file_name")[0].text
        // Null text becomes 0, while a value that is not an integer, such as "1.5", throws
        // NumberFormatException.
        fileSize = fenteno.getElements("filesize")[0].text?.toLong() ?: 0L
    }

    /**
     * The result holds only sender, file name and size. A filesize of 2048 is written as the text
     * "2048".
     */
    fun generateMessageTextBody(): String {
        return XmlStringBuilder(this)
            .rightAngleBracket()
            .element("from", authorID)
            .element("filename", fileName)
            .element("filesize", fileSize.toString())
            .closeElement(this)
            .toString()
    }

    companion object {
        const val subtype = "file_new"
        const val type = "conference"
    }
}
