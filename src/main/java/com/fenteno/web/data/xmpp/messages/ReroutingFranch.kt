/*
 * Represents a rerouting request for a franchise chat that is either parsed from an incoming
 * stanza or built locally to be sent. Both constructors assign the same set of val fields. The
 * parsing constructor reads them from the fenteno extension, while the local one generates a
 * random uid and takes the rest from its arguments. toXML produces the outgoing extension with
 * type, subtype and timestamp attributes. generateMessageTextBody produces a shorter from, to and
 * vendor body.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ReroutingFranch : FentenoXmppExt {
    /**
     * Starts at 0, and only the parsing constructor overwrites it. A locally built instance
     * therefore serializes timestamp="0" unless a caller assigns the value first.
     */
    override var timestamp : Long = 0
    val uid : String
    val currentSpecialistAgentID : String
    val newSpecialistAgentID : String
    val franchID : String
    val clientAgentID : String
    val supportLineID : String

    /**
     * Parses an incoming stanza. Each child is read as its first occurrence, and an absent child
     * or a missing fenteno extension throws.
     */
    constructor(message: Message) {
        val extension =
            message.getExtension(
                "fenteno",
                "jabber:client"
            ) as StandardExtensionElement

        uid = extension.getElements("uid").get(0).text
        timestamp = message.timeMillis(extension)
        franchID = extension.getElements("franch_id").get(0).text
        currentSpecialistAgentID = extension.getElements("src_agent").get(0).text
        newSpecialistAgentID = extension.getElements("dst_agent").get(0).text
        clientAgentID = extension.getElements("user_id").get(0).text
        supportLineID = extension.getElements("service_id").get(0).text
    }
    /**
     * Builds an outgoing request. Each call gets a fresh random UUID string as uid, and
     * currentUserID becomes the source agent.
     */
    constructor(currentUserID : String, franchID: String, clientAgentID: String, supportLineID: String) {
        this.uid = UUID.randomUUID().toString()
        this.currentSpecialistAgentID = currentUserID
        // Fixed value that toXML never writes, since it emits no dst_agent; it appears only as the
        // to element of generateMessageTextBody.
        this.newSpecialistAgentID = "00000000-0000-0000-0000-000000000000"
        this.franchID = franchID
        this.clientAgentID = clientAgentID
        this.supportLineID = supportLineID
    }

    /**
     * Attributes must be added before rightAngleBracket ends the start tag. The children then
     * follow in the fixed order uid, src_agent, user_id, service_id, franch_id.
     */
    override fun toXML(): CharSequence =
        XmlStringBuilder(this)
            .attribute("type", ReroutingFranch.type)
            .attribute("subtype", ReroutingFranch.subtype)
            .attribute("timestamp", this.timestamp.toString())
            .rightAngleBracket()
            .element("uid", this.uid)
            .element("src_agent", this.currentSpecialistAgentID)
            .element("user_id", this.clientAgentID)
            .element("service_id", this.supportLineID)
            .element("franch_id", this.franchID)
            .closeElement(this)
            .toString()

    companion object {
        const val type = "rerouting"
        const val subtype = "franchuserchat"
    }

    fun generateMessageTextBody() =
        XmlStringBuilder(this@ReroutingFranch)
            .rightAngleBracket()
            .element("from", currentSpecialistAgentID)
            .element("to", newSpecialistAgentID)
            .element("vendor", franchID)
            .closeElement(this@ReroutingFranch)
            .toString()
}
