/*
 * Holds only the timestamp attribute of a dropped notice, parsed at construction. The default of 0
 * is always overwritten, or construction throws.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

class Dropped(message: Message): FentenoXmppExt {
    override var timestamp: Long = 0

    init {
        timestamp = ((message.getExtension("fenteno", "jabber:client") as StandardExtensionElement).getAttributeValue("timestamp")).toLong()
    }

    companion object {
        const val subtype = "dropped"
        const val type = "dropped"
    }
}
