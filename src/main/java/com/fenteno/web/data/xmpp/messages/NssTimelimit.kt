/*
 * Parses a received message's "fenteno" extension into a treatment's ids and start time inside the
 * init block. It mirrors NssRerouteTimelimit without the organization and the source agent, and
 * its body names the user instead.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis
import com.fenteno.web.utils.toDateTime
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.joda.time.DateTime

class NssTimelimit(message: Message): FentenoXmppExt {
    companion object {
        const val type = "nss"
        const val subtype = "timelimit"
    }

    val uid: String
    val initialized: DateTime
    val treatmentID: String
    val userID: String
    val supportLineID: String

    override var timestamp: Long = 0

    init {
        timestamp = System.currentTimeMillis() / 1000
        val mess = message.getExtension<StandardExtensionElement>("fenteno", "jabber:client")
        val fentenoExt = mess as StandardExtensionElement
        this.uid = fentenoExt.getFirstElement("uid").text
        // Every child is required: an absent one makes .text throw, and !! fails construction when
        // toDateTime returns null.
        this.initialized = fentenoExt.getFirstElement("initialized").text.toDateTime("yyyy-MM-dd HH:mm:ss")!!
        this.treatmentID = fentenoExt.getFirstElement("treatment_id").text
        this.userID = fentenoExt.getFirstElement("user_id").text
        this.supportLineID = fentenoExt.getFirstElement("service_id").text

        // This overrides the seconds value assigned at the start of init.
        timestamp = timeMillis(message, mess)
    }

    /**
     * Wraps userID in a name element inside this extension's element.
     */
    fun generateMessageTextBody(): String {
        return XmlStringBuilder(this)
                .rightAngleBracket()
                .element("name", userID)
                .closeElement(this).toString()
    }
}
