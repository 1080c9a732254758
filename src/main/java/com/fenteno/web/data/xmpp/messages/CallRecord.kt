/*
 * Receive-only model of a "comment"/"record" payload, whose single constructor reads the record
 * identifiers, agents, user and record link from the "fenteno" extension of a Message.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

class CallRecord : FentenoXmppExt {
    /**
     * This is never replaced from the message, so it reflects when the object was parsed.
     */
    override var timestamp: Long = System.currentTimeMillis()

    val uid: String
    val recordID: String
    val supportLineID: String
    val from: String
    val to: String
    val userID: String
    val recordLink: String

    constructor(message: Message) {
        val ext =
            message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        uid = ext.getFirstElement("uid").text
        // The record id comes from the comment_uid child.
        recordID = ext.getFirstElement("comment_uid").text
        supportLineID = ext.getFirstElement("service_id").text
        from = ext.getFirstElement("src_agent").text
        to = ext.getFirstElement("dst_agent").text
        userID = ext.getFirstElement("user_id").text
        recordLink = ext.getFirstElement("record_link").text
    }

    companion object {
        const val type = "comment"
        const val subtype = "record"
    }
}
