/*
 * Reads an rda bad_canceled notice from a Message's fenteno extension into typed fields, and can
 * turn the sender and receiver agents back into a small XML body. The init block does all parsing
 * at construction, so a built object has every non-null field filled.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

/**
 *     <fenteno xmlns='jabber:client'>
 *         <datetime>20210110070605</datetime>
 *         <uid>P428704</uid>
 *         <type>rda</type>
 *         <subtype>bad_canceled</subtype>
 *         <src_agent>...</src_agent>
 *         <dst_agent>...</dst_agent>
 *         <treatment_id>3719723</treatment_id>
 *         <service_id>entox</service_id>
 *     </fenteno>
 *
 *
 * Заявка отменена специалистом до ответа клиента
 *
 *
 */
class RdaCanceled(message: Message): FentenoXmppExt {
    override var timestamp: Long
    private val extensionElement: StandardExtensionElement
    val uid: String
    val supportLineID: String
    val from: String
    val to: String
    val treatmentId: String?

    init {
        // The cast throws if the fenteno extension in jabber:client is missing, since null cannot
        // be cast to the non-null StandardExtensionElement type.
        extensionElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        timestamp = timeMillis(message, extensionElement)
        uid = extensionElement.getElements("uid")[0].text
        supportLineID = extensionElement.getElements("service_id")[0].text
        from = extensionElement.getElements("src_agent")[0].text
        to = extensionElement.getElements("dst_agent")[0].text
        val treatmentIdElements = extensionElement.getElements("treatment_id")
        // treatment_id is the one optional element here: with none present treatmentId is null,
        // while every other element read with [0] must exist or construction throws.
        treatmentId = if (treatmentIdElements.size > 0) treatmentIdElements[0].text else null
    }

    /**
     * The body holds only from and to, wrapped in this object's own element.
     */
    fun generateMessageTextBody(): String {
        return XmlStringBuilder(this)
            .rightAngleBracket()
            .element("from", from)
            .element("to", to)
            .closeElement(this).toString()
    }

    companion object {
        const val subtype = "bad_canceled"
        const val type = "rda"
    }
}
