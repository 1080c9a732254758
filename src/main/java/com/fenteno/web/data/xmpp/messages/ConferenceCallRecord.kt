/*
 * Parses a received conference recording notice into uid, record id, conference id and link. It
 * only reads: it has no serializer or text body.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

class ConferenceCallRecord (message: Message): FentenoXmppExt {
    val uid: String
    val recordID: String
    val conferenceID: String
    val recordLink: String
    /**
     * Never reassigned from the message, so it holds the time this object was created.
     */
    override var timestamp: Long = System.currentTimeMillis()
    companion object {
        const val type = "comment"
        const val subtype = "confrecord"
    }
    init {
        val extensionElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        this.uid = extensionElement.getFirstElement("uid").text
        // The record id is read from the comment_uid child.
        this.recordID = extensionElement.getFirstElement("comment_uid").text
        this.conferenceID = extensionElement.getFirstElement("conference_id").text
        this.recordLink = extensionElement.getFirstElement("record_link").text
    }
}
