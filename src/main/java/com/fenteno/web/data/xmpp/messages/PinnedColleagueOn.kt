/*
 * Carries the pinning of a colleague, built either locally with a fresh random uid or from the uid
 * and colleague_id children of a received fenteno extension. It shares the pinned_colleague type
 * with the unpin message, and the on subtype that toXML writes is what tells the two apart on the
 * wire.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class PinnedColleagueOn : FentenoXmppExt {

    override var timestamp : Long = System.currentTimeMillis() / 1000
    val uid: String
    val colleagueID: String

    constructor(agentID : String) {
        uid = UUID.randomUUID().toString()
        colleagueID = agentID
    }

    constructor(message: Message) {

        val extensionElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        uid = extensionElement.getFirstElement("uid").text
        // The timestamp keeps the current seconds from construction, since no incoming attribute
        // is read.
        colleagueID = extensionElement.getFirstElement("colleague_id").text
    }

    override fun toXML(): CharSequence {
        return XmlStringBuilder(this)
            .attribute("type", type)
            .attribute("subtype", subtype)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("colleague_id", colleagueID)
            .closeElement(this)
            .toString()
    }

    companion object {
        const val type = "pinned_colleague"
        const val subtype = "on"
    }
}
