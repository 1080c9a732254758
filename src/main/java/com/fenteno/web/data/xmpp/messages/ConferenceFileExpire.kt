/*
 * Reads a conference file_expire stanza's fenteno extension into fields and builds a reduced body
 * element from them. The extension is held in a private field that the init block reads.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ConferenceFileExpire(message: Message) : FentenoXmppExt {
    /**
     * Must stay declared above the init block, because property initializers and init blocks run
     * in declaration order.
     */
    private val fenteno: StandardExtensionElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
    override var timestamp: Long
    val uid: String
    val conferenceID: String
    val authorID: String
    val md5: String
    val fileName: String
    val filePubID: String
    val fileID: String

    fun generateMessageTextBody(): String {
        return XmlStringBuilder(this)
            .rightAngleBracket()
            .element("from", authorID)
            .element("filename", fileName)
            .element("filesize", "0")
            .closeElement(this).toString()
    }

    companion object {
        const val subtype = "file_expire"
        const val type = "conference"
    }
    init {
        timestamp = fenteno.getAttributeValue("timestamp").toLong()

        // Each child is read at index 0, and a missing one throws IndexOutOfBoundsException.
        uid = fenteno.getElements("uid")[0].text
        conferenceID = fenteno.getElements("conference_id")[0].text
        authorID = fenteno.getElements("author_id")[0].text
        md5 = fenteno.getElements("hash")[0].text
        fileName = fenteno.getElements("file_name")[0].text
        filePubID = fenteno.getElements("file_pub_id")[0].text
        fileID = fenteno.getElements("file_id")[0].text

    }
}
