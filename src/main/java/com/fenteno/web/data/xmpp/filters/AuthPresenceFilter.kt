/*
 * Matches stanzas by ID like its parent StanzaIdFilter, and also records whether any stanza from
 * the current user's localpart carries call="1" in its x extension.
 */
package com.fenteno.web.data.xmpp.filters

import org.jivesoftware.smack.filter.StanzaIdFilter
import org.jivesoftware.smack.packet.Stanza
import org.jivesoftware.smack.packet.StandardExtensionElement

class AuthPresenceFilter(id: String, private val currentUserID: String): StanzaIdFilter(id) {
    var hasCall: Boolean = false
        private set

    override fun accept(stanza: Stanza): Boolean {
        val who = stanza.from?.localpartOrNull
        if (who?.toString() == currentUserID) {
            val x = stanza.getExtension("x", "jabber:client") as? StandardExtensionElement
            val rawHasCall = x?.getAttributeValue("call") ?: "0"
            if (rawHasCall == "1") {
                hasCall = true
            }
        }

        // The call flag is checked before the ID match, so a stanza with another ID can still set
        // it, and nothing resets it.
        return super.accept(stanza)
    }
}
