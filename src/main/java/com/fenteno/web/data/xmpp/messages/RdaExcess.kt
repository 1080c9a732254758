package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

/**
 * <fenteno xmlns='jabber:client'>
 *             <datetime>20210110070606</datetime>
 *             <uid>P428704</uid>
 *             <type>rda</type>
 *             <subtype>bad_excess</subtype>
 *         <src_agent>...</src_agent>
 *         <dst_agent>...</dst_agent>
 *         <service_id>entox</service_id>
 *  </fenteno>
 *
 *  Заявка отменена клиентом т.к. не получила ответа на запрос о возможности консультации и перешла в статус «Излишняя»
 *
 */
class RdaExcess(message: Message): FentenoXmppExt {
    override var timestamp: Long
    private val extensionElement: StandardExtensionElement
    val uid: String
    val supportLineID: String
    val from: String
    val to: String

    init {
        // Construction fails when the fenteno extension is absent or is not a
        // StandardExtensionElement.
        extensionElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        timestamp = timeMillis(message, extensionElement)
        // All four fields are required. Only the first element of each name is read, and an absent
        // one makes [0] throw IndexOutOfBoundsException.
        uid = extensionElement.getElements("uid")[0].text
        supportLineID = extensionElement.getElements("service_id")[0].text
        from = extensionElement.getElements("src_agent")[0].text
        to = extensionElement.getElements("dst_agent")[0].text
    }

    /**
     * The body is this extension's element wrapping <from> and <to>, taken from src_agent and
     * dst_agent.
     */
    fun generateMessageTextBody(): String {
        return XmlStringBuilder(this)
            .rightAngleBracket()
            .element("from", from)
            .element("to", to)
            .closeElement(this).toString()
    }

    companion object {
        const val subtype = "bad_excess"
        const val type = "rda"
    }
}
