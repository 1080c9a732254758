/*
 * Declares the contract for sending XMPP messages that carry FentenoXmppExt payloads: three
 * suspending sends that yield a Stanza, two of which may yield null, and one non-suspending send
 * that returns nothing.
 */
package com.fenteno.web.services.xmpp

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.filter.StanzaFilter
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.Stanza

interface IXmppService {
    /**
     * Because exts is a vararg placed before body, callers must pass body as a named argument.
     */
    suspend fun sendMessageSync(
        to: String,
        type: Message.Type,
        vararg exts: FentenoXmppExt,
        body: String? = null
    ): Stanza

    suspend fun sendMessageWithForcedAnswer(
        to: String,
        type: Message.Type,
        vararg exts: FentenoXmppExt,
        body: String? = null
    ): Stanza?

    suspend fun sendMessageWithFilter(
        to: String,
        type: Message.Type,
        filter: StanzaFilter,
        vararg exts: FentenoXmppExt,
        body: String? = null
    ): Stanza?

    fun sendMessageAsync(to: String, type: Message.Type, vararg exts: FentenoXmppExt, body: String? = null)
}
