/*
 * Parses an upload-completion notice. Besides the required file fields, it can carry optional
 * preview links, a comment, voice-record data, and, for bot-originated messages, a keyboard of
 * button rows. The constructor is the only place that fills botMenuData; getFormattedBotMenu and
 * generateMessageTextBody only read it. toXML rebuilds the extension and writes each optional part
 * only when it is present, and generateMessageTextBody writes a body that includes the comment and
 * the keyboard.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.data.xmpp.models.VoiceRecordElement
import com.fenteno.web.domain.entities.supportlines.BotMenuItem
import com.fenteno.web.utils.timeMillis

import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class FileUploadDone(message: Message): FentenoXmppExt {
    override var timestamp: Long = System.currentTimeMillis()
    /**
     * One inner list per keyboard row. Filled only when isFromBot is true.
     */
    val botMenuData = arrayListOf<List<BotMenuItem>>()
    val uid: String
    val authorID: String
    val userID: String
    val supportLineID: String
    val md5: String
    val fileID: String
    val fileUrl: String?
    val fileName: String
    val fileSize: Long
    val filePreview: String
    val filePreviewMD5: String
    val filePreviewHigh: String
    val previewSizes: String
    val comment: String?
    val isFromBot: Boolean
    val duration: Int?
    val signal: List<Int>?

    init {
        val element = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

        timestamp = message.timeMillis(element)
        // getFirstElement gives null for an absent child. Required fields read .text directly, so
        // a missing uid, author_id, user_id, service_id, md5, link or file_name throws
        // NullPointerException.
        uid = element.getFirstElement("uid").text
        authorID = element.getFirstElement("author_id").text
        userID = element.getFirstElement("user_id").text
        supportLineID = element.getFirstElement("service_id").text
        md5 = element.getFirstElement("md5").text
        fileID = element.getFirstElement("link").text
        fileUrl = element.getFirstElement("file_url")?.text
        fileName = element.getFirstElement("file_name").text
        // A missing filesize element throws. An element with null text becomes 0, and non-numeric
        // text throws NumberFormatException.
        fileSize = element.getFirstElement("filesize").text?.toLong() ?: 0L

        // Preview fields default to "" so that toXML can skip them with isNotEmpty checks.
        filePreview = element.getFirstElement("preview_link")?.text ?: ""
        filePreviewMD5 = element.getFirstElement("preview_md5")?.text ?: ""
        filePreviewHigh = element.getFirstElement("preview_link_hi")?.text ?: ""
        previewSizes = element.getFirstElement("preview_hi_sizes")?.text ?: ""
        comment = element.getFirstElement("comment")?.text

        // Only an exact "bevent" value of "bot" marks the message as coming from a bot.
        isFromBot = element.getAttributeValue("bevent") == "bot"

        val audioRecord = element.getFirstElement("audio_message")
        if (audioRecord != null) {
            // duration and signal are each optional. signal is a comma-separated list: "3,7,12"
            // becomes [3, 7, 12], and any non-integer piece throws.
            duration = audioRecord.getFirstElement("duration")?.text?.toInt()
            signal = audioRecord.getFirstElement("signal")?.text?.split(",")?.map { it.toInt() }
        } else {
            duration = null
            signal = null
        }

        if (isFromBot) {
            // Each row child becomes one list of buttons. A button's id may be null, but its text
            // child is required.
            element.getFirstElement("keyboard")?.getElements("row")?.forEach { row ->
                botMenuData.add(
                    row.getElements("button").map {
                        BotMenuItem(
                            it.getFirstElement("id")?.text,
                            it.getFirstElement("text").text
                        )
                    }
                )
            }
        } else {
            botMenuData.clear()
        }
    }

    override fun toXML(): CharSequence {
        // file_url is written only when it is non-null, because optElement skips null values.
        val xml = XmlStringBuilder(this)
            .attribute("type", type)
            .attribute("subtype", subtype)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("author_id", authorID)
            .element("user_id", userID)
            .element("service_id", supportLineID)
            .element("md5", md5)
            .element("link", fileID)
            .optElement("file_url", fileUrl)
            .element("file_name", fileName)
            .element("filesize", fileSize.toString())

        if (filePreview.isNotEmpty()) xml.element("preview_link", filePreview)
        if (filePreviewMD5.isNotEmpty()) xml.element("preview_md5", filePreviewMD5)
        if (filePreviewHigh.isNotEmpty()) xml.element("preview_link_hi", filePreviewHigh)
        if (previewSizes.isNotEmpty()) xml.element("preview_hi_sizes", previewSizes)

        comment?.takeIf { it.isNotEmpty() }?.let { xml.element("comment", it) }
        // The voice record is written only when both duration and signal were parsed. If only one
        // of them is present, it is dropped from the output.
        if (duration != null && signal != null) xml.element(VoiceRecordElement(duration, signal))

        return xml.closeElement(this)
    }

    companion object {
        const val type = "upload"
        const val subtype = "done"
    }

    /**
     * Keeps only the button texts and drops the ids. Rows [{id "a", "Yes"}, {"No"}] and [{"Help"}]
     * become [["Yes", "No"], ["Help"]].
     */
    fun getFormattedBotMenu(): List<List<String>> {
        return botMenuData.map { it.map { item -> item.text } }
    }

    /**
     * Adds the comment only if it is non-empty. The keyboard is written as nested
     * keyboard/row/button elements, each button with its id (when set) followed by its text.
     */
    fun generateMessageTextBody(): String {
        return XmlStringBuilder(this)
            .rightAngleBracket()
            .element("from", authorID)
            .element("filename", fileName)
            .element("filesize", fileSize.toString())
            .apply {
                comment?.takeIf { it.isNotEmpty() }?.let { element("comment", it) }
            }
            .apply {
                // For a message not from a bot, botMenuData is empty, so no keyboard element is
                // written.
                if (botMenuData.isNotEmpty()) {
                    openElement("keyboard")
                    botMenuData.forEach { row: List<BotMenuItem> ->
                        openElement("row")
                        row.forEach { item: BotMenuItem ->
                            openElement("button")
                            item.id?.let { id: String ->
                                element("id", id)
                            }

                            element("text", item.text)

                            closeElement("button")
                        }
                        closeElement("row")
                    }
                    closeElement("keyboard")
                }
            }
            .closeElement(this)
            .toString()
    }


}
