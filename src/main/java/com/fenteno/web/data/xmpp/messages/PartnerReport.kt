/*
 * Parses a received partner report from the fenteno extension of a Message. It uses the
 * notification layout, with a typed_data child in place of the description fields. Fields are set
 * once in init, and the timestamp is taken last from timeMillis.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class PartnerReport(message: Message) : FentenoXmppExt {

    override var timestamp: Long = System.currentTimeMillis() / 1000
    val uid: String
    val partnerReportID: String
    val clientUserID: String
    val supportLineID: String
    val theme: String
    val text: String
    val typedData: String

    init {
        val extensionElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        uid = extensionElement.getFirstElement("uid").text
        partnerReportID = extensionElement.getFirstElement("partner_report_id").text
        clientUserID = extensionElement.getFirstElement("user_id").text
        supportLineID = extensionElement.getFirstElement("service_id").text
        theme = extensionElement.getFirstElement("theme").text
        text = extensionElement.getFirstElement("text").text
        // typed_data is kept as raw text, and nothing here parses it.
        typedData = extensionElement.getFirstElement("typed_data").text
        timestamp = timeMillis(message, extensionElement)
    }
    /**
     * The body holds only the report ID, with no type or timestamp attributes.
     */
    fun generateMessageTextBody(): String {
        return XmlStringBuilder(this)
            .rightAngleBracket()
            .element("partner_report_id", partnerReportID)
            .closeElement(this)
            .toString()
    }

    companion object {
        val type = "partner-report"
        val subtype = "chat"
    }
}
