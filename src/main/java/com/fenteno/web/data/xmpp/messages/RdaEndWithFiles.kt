/*
 * Parses an rda end_withtransferfiles notice from a Message's fenteno extension, keeping the
 * transfer counts and sizes as raw strings. All parsing happens in init, and each element is read
 * with [0], so any missing one throws during construction. generateMessageTextBody then writes the
 * agents, the duration and the four transfer values back out as XML.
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
 *         <subtype>end_withtransferfiles</subtype>
 *         <src_agent>...</src_agent>
 *         <dst_agent>...</dst_agent>
 *         <service_id>entox</service_id>
 *         <duration>00:01:30</duration>
 *         <download_files_count>5</download_files_count>
 *         <upload_files_count>5</upload_files_count>
 *         <download_files_size>5</download_files_size>
 *         <upload_files_size>5</upload_files_size>
 *     </fenteno>
 *
 *
 * Завершение консультации с передачей файлов
 *
 *
 */
class RdaEndWithFiles(message: Message): FentenoXmppExt {
    override var timestamp: Long
    private val extensionElement: StandardExtensionElement
    val uid: String
    val supportLineID: String
    val from: String
    val to: String
    val duration: String?
    val downloadFilesCount: String
    val uploadFilesCount: String
    val downloadFilesSize: String
    val uploadFilesSize: String

    init {
        // Construction fails when the fenteno extension is absent or is not a
        // StandardExtensionElement.
        extensionElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        timestamp = timeMillis(message, extensionElement)

        uid = extensionElement.getElements("uid")[0].text
        supportLineID = extensionElement.getElements("service_id")[0].text

        from = extensionElement.getElements("src_agent")[0].text
        to = extensionElement.getElements("dst_agent")[0].text

        // duration is typed nullable but is read with [0], so the element must still be present;
        // its text, such as 00:01:30, is kept as is.
        duration = extensionElement.getElements("duration")[0].text

        // Counts and sizes stay unparsed text, so a value such as 5 is kept as "5" and no number
        // check happens here.
        downloadFilesCount = extensionElement.getElements("download_files_count")[0].text
        uploadFilesCount = extensionElement.getElements("upload_files_count")[0].text

        downloadFilesSize = extensionElement.getElements("download_files_size")[0].text
        uploadFilesSize = extensionElement.getElements("upload_files_size")[0].text
    }

    /**
     * Outgoing element names differ from incoming ones: download_files_count is written as
     * downloadfiles_count, and the other three follow the same pattern, so readers of the body
     * must use the written names.
     */
    fun generateMessageTextBody(): String {
        return XmlStringBuilder(this)
            .rightAngleBracket()
            .element("from", from)
            .element("to", to)
            .element("duration", duration)
            .element("downloadfiles_count", downloadFilesCount)
            .element("uploadfiles_count", uploadFilesCount)
            .element("downloadfiles_size", downloadFilesSize)
            .element("uploadfiles_size", uploadFilesSize)
            .closeElement(this).toString()
    }

    companion object {
        const val subtype = "end_withtransferfiles"
        const val type = "rda"
    }
}
