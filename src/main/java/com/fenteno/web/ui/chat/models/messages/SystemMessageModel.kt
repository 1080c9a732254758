/*
 * Wraps a message entity whose body is a plain service string, always marked as not own and shown
 * as a SYSTEM chat item. Copy, quote and forward all draw on systemMessage: the display variants
 * return it as is, while the send variants pass it as the body lambda to getQuoteOrForwardText
 * along with an author label and messageTime. The class is open so subclasses can change the item
 * type and add their own fields to equality.
 */
package com.fenteno.web.ui.chat.models.messages

import androidx.annotation.StringRes
import com.fenteno.web.R
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.ui.chat.interfaces.ICopyableMessage
import com.fenteno.web.ui.chat.interfaces.IForwardableMessage
import com.fenteno.web.ui.chat.models.ChatItemType
import com.fenteno.web.ui.chat.models.MessageAuthorModel
import com.fenteno.web.utils.Utils

open class SystemMessageModel(
    authorModel: MessageAuthorModel,
    messageEntity: MessageEntity,
    val systemMessage: String
) : BaseMessageModel(
    isOwn = false,
    author = authorModel,
    messageEntity = messageEntity
), ICopyableMessage, IForwardableMessage {

    override val type: ChatItemType get() {
        return ChatItemType.SYSTEM
    }

    override val quoteAuthorName get() = author.name

    override val quoteTextToDisplay get() = systemMessage

    /**
     * Quoting labels the text with the bare author name, whereas forwarding uses the localized
     * forwarded-from string built from that name.
     */
    override val quoteTextToSend get() = getQuoteOrForwardText(author.name, messageTime) { systemMessage }

    override fun canBeQuoted() = true

    override val copyText get() = systemMessage

    @get:StringRes
    override val forwardMenuTextResource get() = R.string.activity_chat_message_menu_forward

    override val forwardAuthorName get() = Utils.getString(R.string.activity_chat_forwarded_from, author.name)

    override val forwardTextToDisplay get() = systemMessage

    override val forwardTextToSend get() = getQuoteOrForwardText(forwardAuthorName, messageTime) { systemMessage }

    override fun canBeForwarded() = true

    /**
     * Base fields are compared first through super.equals and then the message string; subclasses
     * chain onto this the same way.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SystemMessageModel) return false
        if (!super.equals(other)) return false

        if (systemMessage != other.systemMessage) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + systemMessage.hashCode()
        return result
    }

}
