/*
 * Presence extension holding only its creation timestamp; everything else is inherited.
 */
package com.fenteno.web.data.xmpp.presences

class ConferencePresence : FentenoPresence {
    override var timestamp = System.currentTimeMillis()
}
