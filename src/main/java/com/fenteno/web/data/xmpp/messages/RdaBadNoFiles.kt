package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

/**
 * 	<fenteno xmlns='jabber:client'>
 *          <datetime>20210110070606</datetime>
 *          <uid>P428704</uid>
 *          <treatment_id>3719723</treatment_id>
 *     <type>rda</type>
 *          <subtype>bad_no_files</subtype>
 *          <src_agent>...</src_agent>
 *      <dst_agent>...</dst_agent>
 *      <service_id>entox</service_id>
 *  </fenteno>
 *
 *
 * Завершение консультации в случае отсутствия скачанных клиентом файлов
 *
 *
 */
class RdaBadNoFiles(message: Message): FentenoXmppExt {
    override var timestamp: Long
    val uid: String
    val treatmentID : String?
    val srcAgent: String
    val dstAgent: String
    val supportLineID: String
    val from: String

    init {
        // Construction fails if the message has no "fenteno" extension in namespace
        // jabber:client, or if it was not parsed as a StandardExtensionElement.
        val extension = message.getExtension<StandardExtensionElement>("fenteno", "jabber:client")
        val extensionElement = extension as StandardExtensionElement
        timestamp = timeMillis(message, extensionElement)
        uid = extensionElement.getFirstElement("uid").text
        // treatment_id may be absent and then gives null. uid, src_agent, dst_agent and service_id
        // are read without a null check.
        treatmentID = extensionElement.getFirstElement("treatment_id")?.text

        srcAgent = extensionElement.getFirstElement("src_agent").text
        dstAgent = extensionElement.getFirstElement("dst_agent").text
        supportLineID = extensionElement.getFirstElement("service_id").text
        // This is the local part of the sender's JID. localpartOrThrow throws when the JID has
        // none.
        from = message.from.localpartOrThrow.toString()
    }

    fun generateMessageTextBody(): String {
        return XmlStringBuilder(this)
            .rightAngleBracket()
            .element("from", srcAgent)
            .element("to", dstAgent)
            .closeElement(this).toString()
    }

    companion object {
        val type = "rda"
        val subtype = "bad_no_files"
    }
}
