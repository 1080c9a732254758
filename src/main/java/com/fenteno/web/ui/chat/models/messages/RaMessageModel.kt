/*
 * Models a chat item of type RDA that carries a title, a message body and a comments flag on top
 * of the base message. Quoting is always allowed and uses the title alone, both in the displayed
 * quote and in the text sent. The message body and hasComments take part only in equality and
 * hashing.
 */
package com.fenteno.web.ui.chat.models.messages

import com.fenteno.web.R
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.ui.chat.models.ChatItemType
import com.fenteno.web.ui.chat.models.MessageAuthorModel

class RaMessageModel(
    isRead: Boolean,
    authorModel: MessageAuthorModel,
    messageEntity: MessageEntity,
    val hasComments: Boolean,
    val title: String,
    val message: String
) : BaseMessageModel(isRead, authorModel, messageEntity) {
    override val quoteAuthorName: String get() {
        return author.name
    }

    override val quoteTextToDisplay: CharSequence get() {
        return title
    }

    override val quoteTextToSend: String get() {
        return getQuoteOrForwardText(author.name, messageTime) { title }
    }

    /**
     * No state check is made here, unlike the DELETED check in PartnerNotificationMessageModel.
     */
    override fun canBeQuoted(): Boolean {
        return true
    }

    override val aboutMenuTextResource: Int get() {
        return R.string.activity_chat_message_menu_about_remote_access
    }

    override val type: ChatItemType get() {
        return ChatItemType.RDA
    }

    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * All three own fields must match as well as the base fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RaMessageModel) return false
        if (!super.equals(other)) return false
        if (hasComments != other.hasComments) return false
        if (title != other.title) return false
        if (message != other.message) return false
        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + hasComments.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + message.hashCode()
        return result
    }
}
