/*
 * Reads an incoming p2pchat need_logout message and keeps only the timestamp attribute of its
 * fenteno extension, replacing the default of current seconds.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

class P2PChatNeedLogout (message: Message) : FentenoXmppExt{
    override var timestamp: Long = System.currentTimeMillis() / 1000

    init {
        val extensionElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        // Throws if the attribute is missing or not a whole number.
        timestamp = extensionElement.getAttributeValue("timestamp").toLong()

    }

    companion object {
        const val type = "p2pchat"
        const val subtype = "need_logout"
    }
}
