/*
 * Models moving a client's conversation to another support line, either built locally or parsed
 * from a received Message. The local constructor fills the ids from its arguments and a fresh
 * UUID. The parsing constructor reads the fenteno extension and works out direction from which
 * line received the message. toXML serialises the request, and generateMessageTextBody renders a
 * summary whose service_id depends on direction.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis

import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ReroutingOtherSupportLine : FentenoXmppExt {


    enum class Direction {
        from,
        to
    }

    /**
     * For locally built objects this defaults to the current time in seconds; the parsing
     * constructor overwrites it.
     */
    override var timestamp: Long = System.currentTimeMillis() / 1000
    val uid: String
    val clientAgentID: String // кто обратился
    val currentSpecialistAgentID: String // специалист отправитель
    val srcSupportLineID: String // линия(line) отправитель
    val dstSupportLineID: String // новая линия(line) получатель
    val messageReceiverSupportLineID: String
    val direction: Direction
    val quote: String?

    companion object {
        const val type = "rerouting"
        const val subtype = "otherservice"
    }

    constructor(
        clientAgentID: String,
        currentUserID: String,
        supportLineID: String,
        newSupportLineID: String,
        quote: String?
    ) {
        uid = java.util.UUID.randomUUID().toString()
        this.clientAgentID = clientAgentID
        this.currentSpecialistAgentID = currentUserID
        this.srcSupportLineID = supportLineID
        dstSupportLineID = newSupportLineID
        this.messageReceiverSupportLineID = supportLineID
        direction = Direction.from
        this.quote = quote
    }


    constructor(message: Message) {
        val extension = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        uid = extension.getElements("uid")[0].text

        timestamp = message.timeMillis(extension)
        clientAgentID = extension.getElements("user_id")[0].text
        currentSpecialistAgentID = extension.getElements("src_agent")[0].text
        srcSupportLineID = extension.getElements("src_service_id")[0].text
        dstSupportLineID = extension.getElements("dst_service_id")[0].text
        messageReceiverSupportLineID = extension.getElements("service_id")[0].text
        // Direction comes from matching the receiving line. If it equals src_service_id the result
        // is to; if it equals dst_service_id the result is from. Because the checks run in that
        // order, equal src and dst lines give to, and any other value throws.
        direction = when (messageReceiverSupportLineID) {
            srcSupportLineID -> Direction.to
            dstSupportLineID -> Direction.from
            else -> throw IllegalArgumentException("Wrong destination")
        }
        // The citation child is optional: any exception while reading it, such as indexing an
        // empty child list, leaves quote null.
        quote = try {
            extension.getElements("citation")[0].text
        } catch (ex: Exception) {
            null
        }
    }

    override fun toXML(): CharSequence {
        // The type, subtype and timestamp attributes come first, then the children. service_id is
        // filled from srcSupportLineID rather than messageReceiverSupportLineID, though the two
        // are equal for locally built objects. citation is appended only when quote is non-null.
        val xml = XmlStringBuilder(this)
            .attribute("type", type)
            .attribute("subtype", subtype)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("src_agent", currentSpecialistAgentID)
            .element("user_id", clientAgentID)
            .element("service_id", srcSupportLineID)
            .element("src_service_id", srcSupportLineID)
            .element("dst_service_id", dstSupportLineID).let {
                if (quote != null) it.element("citation", quote)
                else it
            }
            .closeElement(this)
        return xml.toString()
    }

    fun generateMessageTextBody(): String {
        // The direction element is written as the enum constant's text, so the lowercase from and
        // to appear verbatim.
        val xmlBody =
            XmlStringBuilder(this)
                .rightAngleBracket()
                .element("agent_id", currentSpecialistAgentID)
                .element(
                    "service_id", when (direction) {
                        // The summary names the line at the far end from the receiver. A message
                        // received on its src line (to) shows dst, and one received on its dst
                        // line (from) shows src.
                        Direction.to -> dstSupportLineID
                        Direction.from -> srcSupportLineID
                    }
                )
                .element("direction", direction)
                .closeElement(this).toString()
        return xmlBody
    }
}
