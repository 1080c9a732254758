package com.fenteno.web.data.xmpp.filters

import org.jivesoftware.smack.filter.StanzaFilter
import org.jivesoftware.smack.packet.Stanza
import org.jivesoftware.smack.packet.StandardExtensionElement

class P2PReplicaFilter(private val messageId: String): StanzaFilter {
    override fun accept(stanza: Stanza?): Boolean {
        if (stanza == null)
            return false

        val buhOb = stanza.getExtension("fenteno", "jabber:client") as StandardExtensionElement?
        val type = buhOb?.getAttributeValue("type")
        val subtype = buhOb?.getAttributeValue("subtype")
        val uid = buhOb?.getFirstElement("uid")?.text

        // Matches only the p2p chat echo for messageId; stanzas without the fenteno extension
        // have null fields and never match.
        return type == "replica" && subtype == "p2pchatecho" && uid == messageId
    }
}
