/*
 * Parses a franchise call-rerouting event from the fenteno extension into a message that a
 * support-line chat can display. Values read from child elements fill this record and also the
 * SupportLineChatXmppMessage overrides. Among these overrides is text, an XML body built from
 * several of those values. Because property initializers run top to bottom, every value that text
 * reads is declared above it. Any missing child element or an unreadable timestamp aborts
 * construction.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.data.xmpp.models.SupportLineChatXmppMessage
import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import com.fenteno.web.utils.timeMillis
import com.fenteno.web.utils.toDateTime
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.joda.time.DateTime

class ReroutingFranchCall(message : Message) : FentenoXmppExt, SupportLineChatXmppMessage {
    private val extension: StandardExtensionElement =
        message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
    /**
     * Taken straight from the extension's timestamp attribute, so a non-numeric value makes toLong
     * throw NumberFormatException. messageTime, by contrast, is derived through timeMillis.
     */
    override var timestamp: Long = extension.getAttributeValue("timestamp").toLong()
    override val messageId: String = extension.getElements("uid").get(0).text
    override val supportLineId: String = extension.getElements("service_id").get(0).text
    val from: String = extension.getElements("src_agent").get(0).text
    val to: String = extension.getElements("dst_agent").get(0).text
    override val ownerUserId: String = extension.getElements("user_id").get(0).text
    val franchID: String? = extension.getElements("franch_id").get(0).text
    val organizationID: String? = extension.getElements("organization_id").get(0).text
    val treatmentId: String = extension.getElements("treatment_id").get(0).text
    val agentDomain: String = extension.getElements("agent_domain").get(0).text
    val rerouteAgent: String = extension.getElements("reroute_agent").get(0).text
    val agentId: String = extension.getElements("agent_id").get(0).text
    val newCallInfo: String = extension.getElements("new_call_info").get(0).text
    val duration: String = extension.getElements("duration").get(0).text
    /**
     * When toDateTime returns null for the yyyy-MM-dd HH:mm:ss pattern, !! throws and construction
     * stops.
     */
    val initialized: DateTime = extension.getElements("initialized").get(0).text.toDateTime("yyyy-MM-dd HH:mm:ss")!!

    /**
     * Mirrors from, so it must stay below that property or it would copy a value that is not yet
     * set.
     */
    override val authorId = from
    override val messageTime = DateTime(message.timeMillis(extension))
    private fun generateMessageTextBody() =
        XmlStringBuilder(this@ReroutingFranchCall)
            .rightAngleBracket()
            .element("from", from)
            .element("to", to)
            .element("duration", duration)
            .element("vendor", franchID)
            .element("reroute", rerouteAgent)
            .closeElement(this@ReroutingFranchCall)
            .toString()
    /**
     * Evaluated once during construction. It has to remain below from, to, duration, franchID and
     * rerouteAgent, or the builder would read them before they are assigned.
     */
    override val text = generateMessageTextBody()
    override val messageType = ChatMessageType.CALL_REDIRECT_TO_VENDOR_OR_FRANCH

    companion object {
        const val type = "rerouting-franch"
        const val subtype = "call"
    }
}
