/*
 * The init block casts the extension, sets timestamp from timeMillis, and then copies uid, agent
 * id, conference id and duration as text, so construction fails if any of these is missing.
 * generateMessageTextBody wraps only the duration in a fragment, without type attributes.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

/**
 * Receive-only view of a conference end notice. Every field comes from the "fenteno" extension.
 */
class ConferenceCallEnd (message: Message): FentenoXmppExt {
    val uid: String
    val agentId: String
    val conferenceId: String
    val duration: String
    private val extensionElement: StandardExtensionElement

    override var timestamp: Long
    companion object {
        const val type = "conference"
        const val subtype = "call_end"
    }

    init {
        this.extensionElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

        this.timestamp = timeMillis(message, this.extensionElement)

        // Each field takes the first child of that name. getElements yields a list, so a missing
        // child makes the indexing throw instead of giving null.
        this.uid = this.extensionElement.getElements("uid")[0].text
        this.agentId = this.extensionElement.getElements("agent_id")[0].text
        this.conferenceId = this.extensionElement.getElements("conference_id")[0].text
        // Duration stays a string; no unit or numeric check is applied here.
        this.duration = this.extensionElement.getElements("duration")[0].text
    }

    fun generateMessageTextBody(): String {
        return XmlStringBuilder(this)
                .rightAngleBracket()
                .element("duration", this.duration)
                .closeElement(this)
                .toString()
    }
}
