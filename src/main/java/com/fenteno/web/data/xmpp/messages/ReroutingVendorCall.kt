/*
 * Reads a call-rerouted-to-vendor event from an incoming message's fenteno extension and presents
 * it as a support-line chat entry of type CALL_REDIRECT_TO_VENDOR_OR_FRANCH. Every property is
 * read eagerly, top to bottom, while the object is built. The chat text is then built as an XML
 * fragment from five of those properties, so those properties must stay declared above it.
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

/**
 * Parsed from the fenteno extension in the jabber:client namespace. A missing extension, a
 * missing child element or a non-numeric timestamp throws during construction.
 */
class ReroutingVendorCall(message: Message): FentenoXmppExt, SupportLineChatXmppMessage {
    private val extensionElement: StandardExtensionElement = (message.getExtension("fenteno", "jabber:client") as StandardExtensionElement)
    override var timestamp = extensionElement.getAttributeValue("timestamp").toLong()
    override val messageId: String = extensionElement.getElements("uid")[0].text
    override val supportLineId: String = extensionElement.getElements("service_id")[0].text
    val from: String = extensionElement.getElements("src_agent")[0].text
    val to: String = extensionElement.getElements("dst_agent")[0].text
    override val ownerUserId: String = extensionElement.getElements("user_id")[0].text
    val vendorID = extensionElement.getElements("vendor_id")[0].text
    val treatmentId : String = extensionElement.getElements("treatment_id")[0].text
    val agentDomain : String = extensionElement.getElements("agent_domain")[0].text
    val rerouteAgent : String = extensionElement.getElements("reroute_agent")[0].text
    val duration : String = extensionElement.getElements("duration")[0].text
    /**
     * The initialized child must follow the pattern yyyy-MM-dd HH:mm:ss, with a space between date
     * and time and a 24-hour clock.
     */
    val initialized = extensionElement.getElements("initialized")[0].text.toDateTime("yyyy-MM-dd HH:mm:ss")

    companion object {
        const val type = "rerouting-vendor"
        const val subtype = "call"
    }

    override val authorId: String = from

    /**
     * Comes from timeMillis on the message and extension, not from the timestamp property, so the
     * two values can differ.
     */
    override val messageTime: DateTime = DateTime(message.timeMillis(extensionElement))

    /**
     * Kotlin runs property initializers in declaration order. This call therefore sees from, to,
     * duration, vendorID and rerouteAgent already set, and moving it above them would pass unset
     * values into the builder.
     */
    override val text: String = generateMessageTextBody()

    override val messageType: ChatMessageType = ChatMessageType.CALL_REDIRECT_TO_VENDOR_OR_FRANCH



    /**
     * The builder starts from this extension's element, and rightAngleBracket closes the opening
     * tag with no attributes. Five children follow in fixed order: from, to, duration, vendor and
     * reroute. closeElement then writes the matching end tag.
     */
    private fun generateMessageTextBody(): String {
        return XmlStringBuilder(this)
            .rightAngleBracket()
            .element("from", from)
            .element("to", to)
            .element("duration", duration)
            .element("vendor", vendorID)
            .element("reroute", rerouteAgent)
            .closeElement(this).toString()
    }
}
