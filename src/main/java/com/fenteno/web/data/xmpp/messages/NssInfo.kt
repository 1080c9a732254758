/*
 * Turns a received Smack message into a read-only record of a treatment: its ids, its start time
 * and a timestamp. The one constructor reads all of them from the message's "fenteno" extension.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.toDateTime
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.joda.time.DateTime

class NssInfo: FentenoXmppExt {
    companion object {
        const val type = "nss"
        const val subtype = "info"
    }

    val uid: String
    val initialized: DateTime
    val treatmentID: String
    val agentID: String
    val userID: String
    val supportLineID: String

    override var timestamp: Long = 0

    constructor(message: Message) {
        // If the "fenteno" extension in the "jabber:client" namespace is absent, this cast
        // throws.
        val fentenoExt = message.getExtension<StandardExtensionElement>("fenteno", "jabber:client")
        // Each field takes the first child with the given name, and an absent child makes [0]
        // throw IndexOutOfBoundsException.
        this.uid = fentenoExt.getElements("uid")[0].text
        // The !! throws if toDateTime returns null, so construction fails rather than leaving the
        // date unset.
        this.initialized = fentenoExt.getElements("initialized")[0].text.toDateTime(
            "yyyy-MM-dd HH:mm:ss")!!
        this.treatmentID = fentenoExt.getElements("treatment_id")[0].text
        this.agentID = fentenoExt.getElements("agent_id")[0].text
        this.userID = fentenoExt.getElements("user_id")[0].text
        this.supportLineID = fentenoExt.getElements("service_id")[0].text
        // The attribute text is used as sent, and non-numeric text throws NumberFormatException.
        timestamp = fentenoExt.getAttributeValue("timestamp").toLong()
    }
}
