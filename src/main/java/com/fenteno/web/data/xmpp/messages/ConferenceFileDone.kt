/*
 * Turns a conference file_done stanza into typed fields and back. The init block reads each child
 * of the fenteno extension once. toXML rebuilds the extension with type, subtype and timestamp
 * attributes. generateMessageTextBody emits a reduced element with only sender, name, size and an
 * optional comment. Optional preview and comment values are held as empty or null and left out on
 * output.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.data.xmpp.models.VoiceRecordElement
import com.fenteno.web.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

/**
 * Conference "file_done" event parsed from the message's fenteno extension; toXML writes it back
 * and generateMessageTextBody builds a shorter body.
 */
class ConferenceFileDone(message: Message) : FentenoXmppExt {
    val uid: String
    /**
     * The init block runs after this initializer and always replaces the value with the one from
     * timeMillis.
     */
    override var timestamp: Long = System.currentTimeMillis()
    val conferenceID: String
    val authorID: String
    val md5: String
    val fileName: String
    val fileSize: Long
    val fileID: String
    /**
     * Null when the message has no file_url child, and optElement then writes nothing for it.
     */
    val fileUrl: String?
    val filePreview: String
    val filePreviewHigh: String
    val filePreviewMD5: String
    val previewSizes: String
    /**
     * Null when absent. Both null and empty leave out the comment element, in toXML and in the
     * text body.
     */
    val comment: String?
    val duration: Int?
    val signal: List<Int>?
    override fun toXML(): CharSequence {
        val xml = XmlStringBuilder(this)
            .attribute("type", type)
            .attribute("subtype", subtype)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("author_id", authorID)
            .element("hash", md5)
            .element("link", fileID)
            .optElement("file_url", fileUrl)
            .element("file_name", fileName)
            .element("filesize", fileSize.toString())
            .element("conference_id", conferenceID)
        // Each preview field defaults to an empty string when missing, so it is written only if
        // non-empty. A child that arrived with empty text is therefore not written back.
        if (filePreview.isNotEmpty()) {
            xml.element("preview_link", filePreview)
        }
        if (filePreviewMD5.isNotEmpty()) {
            xml.element("preview_md5", filePreviewMD5)
        }
        if (filePreviewHigh.isNotEmpty()) {
            xml.element("preview_link_hi", filePreviewHigh)
        }
        if (previewSizes.isNotEmpty()) {
            xml.element("preview_hi_sizes", previewSizes)
        }
        if (!comment.isNullOrEmpty()) {
            xml.element("comment", comment)
        }
        // Both values are needed. If audio_message had a duration but no signal child, toXML
        // writes no voice data at all.
        if (duration != null && signal != null)
        {
            xml.element(VoiceRecordElement(duration, signal))
        }
        return xml.closeElement(this).toString()
    }

    init {
        // Throws if the message has no fenteno extension or it is not a StandardExtensionElement.
        val fenteno = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        timestamp = message.timeMillis(fenteno)

        // getFirstElement gives null for a missing child, so a missing required child such as uid
        // fails here on the dereference instead of yielding null.
        uid = fenteno.getFirstElement("uid").text
        fileID = fenteno.getFirstElement("link").text
        fileUrl = fenteno.getFirstElement("file_url")?.text
        md5 = fenteno.getFirstElement("hash").text
        authorID = fenteno.getFirstElement("author_id").text
        fileName = fenteno.getFirstElement("file_name").text
        // Null text gives 0, while text that is not a whole number, such as "12kb", throws
        // NumberFormatException.
        fileSize = fenteno.getFirstElement("filesize").text?.toLong() ?: 0L
        conferenceID = fenteno.getFirstElement("conference_id").text
        filePreview = fenteno.getFirstElement("preview_link")?.text ?: ""
        filePreviewMD5 = fenteno.getFirstElement("preview_md5")?.text ?: ""
        filePreviewHigh = fenteno.getFirstElement("preview_link_hi")?.text ?: ""
        previewSizes = fenteno.getFirstElement("preview_hi_sizes")?.text ?: ""
        comment = fenteno.getFirstElement("comment")?.text

        // Voice messages carry their duration and a comma-separated waveform
        var voice = fenteno.getFirstElement("audio_message")
        if (voice != null)
        {
            this.duration = voice.getFirstElement("duration")?.text?.toInt()
            // Splits the waveform text on commas and parses each part, so "3,17,9" becomes [3, 17,
            // 9]. Any part that is not an integer throws.
            this.signal = voice.getFirstElement("signal")?.text?.split(",")?.map { x -> x.toInt() }
        }
        else
        {
            this.duration = null
            this.signal = null
        }
    }

    fun generateMessageTextBody(): String {
        // Opens the extension's own element and namespace but, unlike toXML, adds no type, subtype
        // or timestamp attributes.
        val builder = XmlStringBuilder(this)
            .rightAngleBracket()
            .element("from", authorID)
            .element("filename", fileName)
            .element("filesize", fileSize.toString())
        if (!comment.isNullOrEmpty()) {
            builder.element("comment", comment)
        }
        builder.closeElement(this)
        return builder.toString()
    }

    companion object {
        const val subtype = "file_done"
        const val type = "conference"
    }
}
