/*
 * Models a conference exit event as a "fenteno" extension, either parsed from a received Message
 * or created locally for the current user. Locally created instances get a random UUID as uid,
 * while parsed ones keep the sender's uid, agent_id, conference_id and timestamp. toXML emits the
 * full element with type, subtype and timestamp attributes, and generateMessageTextBody emits a
 * reduced element of the same name with only the agent id under "name".
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ConferenceExit: FentenoXmppExt {

    companion object {
        const val type = "conference"
        const val subtype = "exit"
    }
    val uid: String
    val agentID: String
    val conferenceID: String
    /**
     * The id-based constructor leaves this at 0; only parsing fills it in, and toXML writes
     * whatever value it holds.
     */
    override var timestamp: Long = 0L

    /**
     * Parses a received message. Throws if the "fenteno" extension or any of uid, agent_id or
     * conference_id is missing. Only the first child of each name is read.
     */
    constructor(message: Message) {
        val el = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        uid = el.getElements("uid")[0].text
        agentID = el.getElements("agent_id")[0].text
        conferenceID = el.getElements("conference_id")[0].text
        timestamp = timeMillis(message, el)
    }

    constructor(currentUserID: String, conferenceID: String) {
        this.uid = UUID.randomUUID().toString()
        this.agentID = currentUserID
        this.conferenceID = conferenceID
    }

    override fun toXML(): CharSequence {
        return XmlStringBuilder(this)
            .attribute("type", type)
            .attribute("subtype", subtype)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("agent_id", agentID)
            .element("conference_id", conferenceID)
            .closeElement(this)
            .toString()
    }

    fun generateMessageTextBody(): String {
        return XmlStringBuilder(this)
            .rightAngleBracket()
            .element("name", agentID)
            .closeElement(this)
            .toString()
    }

}
