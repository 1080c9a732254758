package com.fenteno.web.data.xmpp.filters

import org.jivesoftware.smack.filter.StanzaFilter
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.Stanza
import org.jivesoftware.smack.packet.StandardExtensionElement

class SessionMessageFilter: StanzaFilter {
    override fun accept(stanza: Stanza?): Boolean {
        // Only Message stanzas whose fenteno extension has type "session" pass; a null stanza,
        // another stanza kind or a missing extension is rejected.
        if (stanza is Message && isSession(stanza))
            return true

        return false
    }

    private fun isSession(message: Message): Boolean {
        val buhElem = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement?
        val buhType = buhElem?.getAttributeValue("type")

        return buhType == "session"
    }
}
