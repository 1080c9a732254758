/*
 * Models a quoted fragment of a message. The author is trimmed into a SpannableString, the text is
 * emoji-decoded, URL-spanned and trimmed, and the date is parsed with the dd.MM.yyyy HH:mm
 * pattern. quotedText rebuilds the quote as plain text from these three values.
 */
package com.fenteno.web.ui.chat.models

import android.text.SpannableString
import com.fenteno.web.inputview.emoji.EmojiDecoder
import com.fenteno.web.ui.chat.interfaces.IMessagePart
import com.fenteno.web.utils.RegexHolder
import com.fenteno.web.utils.UrlUtils
import com.fenteno.web.utils.toDateTime
import com.fenteno.web.utils.toServer
import org.joda.time.DateTime

class MessagePartQuoteItem(author: String?, date: String?, text: String?) : IMessagePart {

    val authorName: CharSequence? = author?.let { SpannableString(it.trim()) }
    override val text = UrlUtils.spanUrls(EmojiDecoder.decode(text, EmojiDecoder.Target.CHAT_MESSAGE_QUOTE)).trim()
    private val formattedDate: DateTime? = date?.toDateTime("dd.MM.yyyy HH:mm")

    override val quotedText: String
        get() {
            val quotedTextBuffer = StringBuilder()
            // The header "Name [date]" plus a newline is added only when the author is non-empty
            // and the date parsed. Otherwise just the text is quoted.
            if (this.authorName != null && this.authorName.isNotEmpty() && this.formattedDate != null) {
                quotedTextBuffer.append(this.authorName).append(" ")
                        .append("[" + this.formattedDate.toServer().toString("dd.MM.yyyy HH:mm") + "]").append("\n")
            }
            quotedTextBuffer.append(this.text)
            // Each match of QUOTES_SUB_PATTERN becomes "> " followed by its first group, and then
            // the whole result is trimmed.
            return RegexHolder.QUOTES_SUB_PATTERN.replace(quotedTextBuffer.toString(), "> $1").trim()
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MessagePartQuoteItem) return false

        if (this.authorName != other.authorName) return false
        // Text is compared as plain strings, so spans don't count. Dates are compared by millis,
        // so only the instant matters and not the zone or chronology.
        if (this.text.toString() != other.text.toString()) return false
        if (this.formattedDate?.millis != other.formattedDate?.millis) return false

        return true
    }

    override fun hashCode(): Int {
        var result = authorName?.hashCode() ?: 0
        result = 31 * result + text.toString().hashCode()
        result = 31 * result + (formattedDate?.millis?.hashCode() ?: 0)
        return result
    }
}
