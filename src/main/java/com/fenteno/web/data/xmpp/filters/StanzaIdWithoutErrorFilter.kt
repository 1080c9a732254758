/*
 * Narrows ID matching to stanzas that have no error, so an error reply carrying the awaited ID is
 * rejected.
 */
package com.fenteno.web.data.xmpp.filters

import org.jivesoftware.smack.filter.StanzaIdFilter
import org.jivesoftware.smack.packet.Stanza

class StanzaIdWithoutErrorFilter: StanzaIdFilter {
    constructor(id: String): super(id)

    constructor(stanza: Stanza): super(stanza)

    override fun accept(stanza: Stanza): Boolean {
        return super.accept(stanza) && stanza.error == null
    }
}
