/*
 * Builds an outbound goodcall talkstart extension from an agent, a user and a support line id,
 * with no parsing constructor. toXML writes the ids as agent_id, service_id and user_id children
 * under type, subtype and timestamp attributes.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.util.XmlStringBuilder

class CallTalkStart(
        val agentId: String,
        val userId: String,
        val supportLineId: String
) : FentenoXmppExt {

    /**
     * Stamped with the construction time in milliseconds.
     */
    override var timestamp: Long = System.currentTimeMillis()

    companion object {
        const val type = "goodcall"
        const val subtype = "talkstart"
    }

    override fun toXML(): CharSequence {
        return XmlStringBuilder(this)
                .attribute("type", type)
                .attribute("subtype", subtype)
                .attribute("timestamp", timestamp.toString())
                .rightAngleBracket()
                .element("agent_id", agentId)
                .element("service_id", supportLineId)
                .element("user_id", userId)
                .closeElement(this)
                .toString()
    }
}
