/*
 * Models a conference create event parsed from a received Message's "fenteno" extension; unlike
 * the close and exit classes, it has no constructor for building one locally. The init block reads
 * the first uid, agent_id and conference_id children and the timestamp, and toXML writes them back
 * out. generateMessageTextBody produces a smaller element of the same name that carries only the
 * agent id as "name".
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ConferenceCreate(message: Message): FentenoXmppExt {

    companion object {
        const val type = "conference"
        const val subtype = "create"
    }
    val uid: String
    val agentID: String
    val conferenceID: String
    override var timestamp: Long = 0L

    init {
        // The cast throws if the extension is absent or is not a StandardExtensionElement, and
        // each [0] lookup throws when that child is missing.
        val el = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        uid = el.getElements("uid")[0].text
        agentID = el.getElements("agent_id")[0].text
        conferenceID = el.getElements("conference_id")[0].text
        timestamp = timeMillis(message, el)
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
