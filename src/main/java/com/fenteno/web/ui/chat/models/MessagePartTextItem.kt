/*
 * Plain text part of a message: it is emoji-decoded, given URL spans and trimmed once at
 * construction.
 */
package com.fenteno.web.ui.chat.models

import com.fenteno.web.inputview.emoji.EmojiDecoder
import com.fenteno.web.ui.chat.interfaces.IMessagePart
import com.fenteno.web.utils.UrlUtils

class MessagePartTextItem(text: String?) : IMessagePart {

    override val text: CharSequence = UrlUtils.spanUrls(EmojiDecoder.decode(text, EmojiDecoder.Target.CHAT_MESSAGE_TEXT)).trim()
    override val quotedText: CharSequence
        get() = text.trim()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        if (other !is MessagePartTextItem) return false

        if (this.text != other.text) return false

        return true
    }

    /**
     * Hashes only text, the sole field that equals compares.
     */
    override fun hashCode(): Int {
        return text.hashCode()
    }
}
