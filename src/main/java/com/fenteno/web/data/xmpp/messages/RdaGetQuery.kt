/*
 * Represents an rda_get query; the constructor ignores the message and stamps the object with the
 * local clock.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message

class RdaGetQuery(message: Message): FentenoXmppExt {
    override var timestamp: Long

    init {
        timestamp = System.currentTimeMillis()
    }

    companion object {
        const val subtype = "query"
        const val type = "rda_get"
    }
}
