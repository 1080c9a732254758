/*
 * Models a shadowing switch for a ticket. It can be built locally for sending, with xmppResource
 * null, or parsed from an incoming message along with the sender's resource. toXML writes the
 * three values back out but never writes xmppResource.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jxmpp.util.XmppStringUtils

class TicketShadowing : FentenoXmppExt {

    companion object {
        const val type = "shadowing"
        const val subtype = "service-request"
    }

    /**
     * The default is in seconds, so 12_345 ms becomes 12. Only a locally built object keeps it,
     * because the message constructor overwrites it.
     */
    override var timestamp: Long = System.currentTimeMillis() / 1000
    val authorID: String
    val ticketID: String
    val isEnabled: Boolean
    val xmppResource: String?

    constructor(authorID: String, ticketID: String, isEnabled: Boolean) {
        this.authorID = authorID
        this.ticketID = ticketID
        this.isEnabled = isEnabled
        xmppResource = null
    }

    constructor(message: Message) {
        val smackExt = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

        timestamp = timeMillis(message, smackExt)
        authorID = smackExt.getFirstElement("author_id").text
        ticketID = smackExt.getFirstElement("ticket_id").text
        // toBoolean is true only for "true" in any letter case, so "yes" or "1" give false.
        isEnabled = smackExt.getFirstElement("is_enabled").text.toBoolean()
        // Takes the part after the slash of the sender's address, so "user@host/web" gives "web".
        xmppResource = XmppStringUtils.parseResource(message.from.toString())
    }

    /**
     * rightAngleBracket ends the opening tag, so the attributes must come before it and the child
     * elements after it.
     */
    override fun toXML(): CharSequence = XmlStringBuilder(this)
        .attribute("type", type)
        .attribute("subtype", subtype)
        .attribute("timestamp", "${timestamp}")
        .rightAngleBracket()
        .element("author_id", authorID)
        .element("ticket_id", ticketID)
        .element("is_enabled", isEnabled.toString())
        .closeElement(this)
        .toString()

}
