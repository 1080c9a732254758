/*
 * Base model for a chat message: it copies the id, type, status and state from a MessageEntity and
 * holds the sender and whether the message is one's own. Status changes never touch an instance in
 * place; setMessageRead and setMessageSent return a changed shallow clone. Because equals and
 * hashCode cover status and time, the clone and the original no longer compare equal. Subclasses
 * supply the item type and may replace the menu text resource.
 */
package com.fenteno.web.ui.chat.models.messages

import com.fenteno.web.R
import com.fenteno.web.data.enums.MessageState
import com.fenteno.web.data.enums.MessageStatus
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import com.fenteno.web.ui.chat.interfaces.IMessage
import com.fenteno.web.ui.chat.interfaces.IQuotableMessage
import com.fenteno.web.ui.chat.models.ChatItemType
import com.fenteno.web.ui.chat.models.MessageAuthorModel
import com.fenteno.web.utils.toLocal
import java.util.Calendar
import org.joda.time.DateTime

abstract class BaseMessageModel(
        val isOwn: Boolean,
        val author: MessageAuthorModel,
        messageEntity: MessageEntity
) : IMessage, IQuotableMessage, Cloneable {
    /**
     * Fields are taken from the entity once, when the model is built, and are not read from it
     * again.
     */
    public override val messageID: String = messageEntity.messageID
    public override var messageTime: DateTime = messageEntity.messageTime.toLocal()
    private val currentYear = Calendar.getInstance().get(Calendar.YEAR)
    val messageType: ChatMessageType = messageEntity.messageType
    var status: MessageStatus = messageEntity.status
    val state: MessageState = messageEntity.state
    abstract val type: ChatItemType
    /**
     * Subclasses may override this, as CallMessageModel does for calls.
     */
    open val aboutMenuTextResource: Int get() = R.string.activity_chat_message_menu_about_message

    /**
     * Object.clone makes a shallow copy, so the clone shares author and other referenced objects
     * with this instance.
     */
    public override fun clone(): Any = super.clone()

    /**
     * Builds a block of a separator, an author line with the time as dd.MM.yyyy HH:mm in brackets,
     * an optional body line, and a closing separator. With an empty body the block has only three
     * lines.
     */
    fun getQuoteOrForwardText(authorName: String, time: DateTime, body: () -> String): String {
        val text = body()
        val builder = StringBuilder("====================")
                .append("\n")
                .append(authorName)
                .append(" ")
                .append("[${time.toString("dd.MM.yyyy HH:mm")}]")
        // The body line is only added when there is text to show
        if (text.isNotEmpty()) {
            builder.append("\n").append(text)
        }
        return builder
                .append("\n")
                .append("====================")
                .toString()
    }

    /**
     * True only for sent or read messages; any other status counts as not remote.
     */
    val isRemote get() = status == MessageStatus.IS_SENT || status == MessageStatus.IS_READ

    /**
     * Returns a clone with the new status and leaves this instance unchanged, so the two compare
     * unequal.
     */
    fun setMessageRead(): BaseMessageModel = (clone() as BaseMessageModel).apply {
        status = MessageStatus.IS_READ
    }

    /**
     * Besides the status, the clone takes the sent time in place of the old message time.
     */
    fun setMessageSent(sentTime: DateTime): BaseMessageModel = (clone() as BaseMessageModel).apply {
        status = MessageStatus.IS_SENT
        messageTime = sentTime
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BaseMessageModel) return false

        if (this.isOwn != other.isOwn) return false
        if (this.author != other.author) return false
        if (this.messageID != other.messageID) return false
        if (this.messageType != other.messageType) return false
        // Times are compared by instant in millis, so equal instants in different zones or
        // chronologies still match.
        if (this.messageTime.millis != other.messageTime.millis) return false
        if (this.status != other.status) return false
        if (this.state != other.state) return false

        return true
    }

    /**
     * Uses the same seven fields as equals, so equal models always hash alike.
     */
    override fun hashCode(): Int {
        var result: Int = isOwn.hashCode()
        result = 31 * result + author.hashCode()
        result = 31 * result + messageID.hashCode()
        result = 31 * result + messageType.hashCode()
        result = 31 * result + messageTime.millis.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + state.hashCode()
        return result
    }
}
