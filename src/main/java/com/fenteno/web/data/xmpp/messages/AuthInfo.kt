/*
 * Builds the outgoing auth-info extension: the constructor captures the session and agent
 * identity, and toXML serializes it as an element with type and subtype attributes followed by one
 * child per field.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.util.XmlStringBuilder

class AuthInfo(
    private val sessionID: String,
    private val agentID: String,
    private val agentType: Int,
    private val partnerID: String?,
    private val organizationID: String?,
    private val agentVersion: String,
    private val appType: Int
) : FentenoXmppExt {
    companion object {
        const val type = "info"
        const val subtype = "auth"
    }

    override var timestamp: Long = System.currentTimeMillis()

    /**
     * Children are written in a fixed order, and optElement writes partner_id and organization_id
     * only when they are non-null, so either may be missing from the output.
     */
    override fun toXML(): CharSequence {
        return XmlStringBuilder(this)
            .attribute("type", type)
            .attribute("subtype", subtype)
            .rightAngleBracket()
            .element("session_id", sessionID)
            .element("agent_id", agentID)
            .element("agent_type", agentType.toString())
            .optElement("partner_id", partnerID)
            .optElement("organization_id", organizationID)
            .element("agent_version", agentVersion)
            .element("app_type", appType.toString())
            .closeElement(this)
            .toString()
    }
}
