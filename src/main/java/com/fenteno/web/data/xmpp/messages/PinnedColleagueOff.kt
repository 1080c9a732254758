/*
 * Carries the unpinning of a colleague. One constructor builds an outgoing notice with a fresh
 * random uid. The other reads uid and colleague_id from the fenteno extension of a received
 * message. toXML writes the type, subtype and timestamp attributes, then the same two children
 * that the parsing constructor expects.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class PinnedColleagueOff : FentenoXmppExt {

    override var timestamp : Long = System.currentTimeMillis() / 1000
    val uid: String
    val colleagueID: String

    constructor(agentID : String) {
        uid = UUID.randomUUID().toString()
        colleagueID = agentID
    }

    /**
     * The timestamp attribute is not read here, so a parsed instance keeps the time at which it
     * was constructed.
     */
    constructor(message: Message) {

        val extensionElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        uid = extensionElement.getFirstElement("uid").text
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
        const val subtype = "off"
    }
}
