/*
 * Parses an rda end_withouttransferfiles notice from a Message's fenteno extension into agents,
 * uid, service id and duration, and rebuilds a short XML body from them. Every field is read in
 * init with [0], so a missing element makes construction throw rather than leave a field unset.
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
 *         <subtype>end_withouttransferfiles</subtype>
 *         <src_agent>...</src_agent>
 *         <dst_agent>...</dst_agent>
 *         <service_id>entox</service_id>
 *         <duration>00:01:30</duration>
 *     </fenteno>
 *
 *
 * Завершение консультации в случае отсутствия скачанных клиентом файлов
 *
 *
 */
class RdaEndWithoutFiles(message: Message): FentenoXmppExt {
    override var timestamp: Long
    private val extensionElement: StandardExtensionElement
    val uid: String
    val supportLineID: String
    val from: String
    val to: String
    val duration: String?

    init {
        // Construction fails when the fenteno extension is absent or is not a
        // StandardExtensionElement.
        extensionElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        timestamp = timeMillis(message, extensionElement)

        uid = extensionElement.getElements("uid")[0].text
        supportLineID = extensionElement.getElements("service_id")[0].text

        from = extensionElement.getElements("src_agent")[0].text
        to = extensionElement.getElements("dst_agent")[0].text

        // The duration text, for example 00:01:30, is stored without any parsing into a time
        // value.
        duration = extensionElement.getElements("duration")[0].text
    }

    /**
     * The body carries from, to and duration inside this object's own element; uid, service id and
     * timestamp are not written.
     */
    fun generateMessageTextBody(): String {
        return XmlStringBuilder(this)
            .rightAngleBracket()
            .element("from", from)
            .element("to", to)
            .element("duration", duration)
            .closeElement(this).toString()
    }

    /**
     * These are the same values as the type and subtype elements in the sample above.
     */
    companion object {
        const val subtype = "end_withouttransferfiles"
        const val type = "rda"
    }
}
