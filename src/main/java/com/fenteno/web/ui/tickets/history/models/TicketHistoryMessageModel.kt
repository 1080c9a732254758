/*
 * Presents one ticket-history entry as a chat text message, splitting the full text into message
 * parts once at construction and deriving from them the copy, edit, quote and highlight views that
 * the chat interfaces ask for. Edit and delete permission both depend on the item being a plain
 * message, the XMPP connection being up, the sender being the current user and the message age, in
 * whole seconds, being below the window passed in. Highlighting is fixed to an empty state, so
 * copying highlight entries returns the same instance.
 */
package com.fenteno.web.ui.tickets.history.models

import com.fenteno.web.data.enums.MessageState
import com.fenteno.web.data.enums.MessageStatus
import com.fenteno.web.domain.entities.TicketHistoryItemEntity
import com.fenteno.web.domain.entities.enums.TicketHistoryItemType
import com.fenteno.web.inputview.emoji.EmojiDecoder
import com.fenteno.web.ui.chat.interfaces.ICopyableMessage
import com.fenteno.web.ui.chat.interfaces.IEditableMessage
import com.fenteno.web.ui.chat.interfaces.IHighlightMessage
import com.fenteno.web.ui.chat.interfaces.IMessagePart
import com.fenteno.web.ui.chat.models.ChatItemType
import com.fenteno.web.ui.chat.models.MessageAuthorModel
import com.fenteno.web.ui.chat.models.MessagePartTextItem
import com.fenteno.web.ui.chat.models.messages.BaseMessageModel
import com.fenteno.web.ui.chat.models.messages.ITextMessage
import com.fenteno.web.utils.xmpp.XmppController
import org.joda.time.DateTime

class TicketHistoryMessageModel(
    own: Boolean,
    authorModel: MessageAuthorModel,
    messageEntity: TicketHistoryItemEntity,
    private val secondsToEditOrDelete: Int,
    override val fullMessageText: String
) : BaseMessageModel(own, authorModel, messageEntity),
    ITextMessage,
    ICopyableMessage,
    IEditableMessage,
    IHighlightMessage {

    private val historyItemType = messageEntity.type
    /**
     * Computed once from the immutable text, so every getter below works on the same part list.
     */
    override val messageParts: List<IMessagePart> = IMessagePart.splitMessage(fullMessageText)
    override val highlightEntries: Set<String> = emptySet()
    override val highlightQuery: String? = null
    override val hintsCount: Int = 0

    /**
     * Arguments are ignored: highlight entries and query stay empty and no copy is made.
     */
    override fun copyHighlightEntries(entries: Set<String>?, query: String?): IHighlightMessage {
        return this
    }

    override val copyText: String get() = fullMessageText

    override val editableTextToDisplay: CharSequence get() {
        // When not quote-only at least one non-empty text part exists, so last() on the filtered
        // list cannot throw here.
        return if (isQuoteOnly())
            ""
        else
            EmojiDecoder.decode(
                messageParts
                    .filterIsInstance<MessagePartTextItem>()
                    .last()
                    .text.toString(),
                EmojiDecoder.Target.CHAT_MESSAGE_QUOTE
            )
    }

    override fun getEditedTextToSend(newText: String): String {
        // Null when every text part is empty, which sends the call to the exception branch.
        val quoteText =
            messageParts.lastOrNull { it is MessagePartTextItem && it.text.isNotEmpty() }?.quotedText
        return if (quoteText != null) {
            // With a separator line of twenty '=' characters, everything after the last separator
            // plus newline is swapped for the new text. If the separator has no newline after it,
            // replaceAfterLast returns the text unchanged.
            if (fullMessageText.contains("===================="))
                fullMessageText.replaceAfterLast(
                    "====================" + "\n",
                    newText
                )
            else
                fullMessageText.replace(quoteText.toString(), newText)
        } else
            throw IllegalArgumentException("No text message part in editable message")
    }

    override val originalText: String get() = editableTextToDisplay.toString()

    override fun canBeEdited(): Boolean {
        // Example: with a 600-second window, a message sent 300 seconds ago passes (300 < 600),
        // one sent 600 seconds ago does not.
        return historyItemType == TicketHistoryItemType.MESSAGE &&
                !isQuoteOnly() &&
                XmppController.isConnected &&
                getTimeLeftForEditOrDelete() < secondsToEditOrDelete &&
                isOwn
    }

    override fun canBeDeleted(): Boolean {
        // Because && binds tighter than ||, an IN_PROGRESS message is deletable on its own,
        // without the type, connection, age or ownership checks.
        return status == MessageStatus.IN_PROGRESS ||
                historyItemType == TicketHistoryItemType.MESSAGE &&
                XmppController.isConnected &&
                getTimeLeftForEditOrDelete() < secondsToEditOrDelete &&
                isOwn
    }

    override val type: ChatItemType get() = ChatItemType.TEXT

    override val quoteAuthorName: String get() = author.name

    override val quoteTextToDisplay: CharSequence get() {
        return when {
            // A single part is returned as is, without emoji decoding.
            messageParts.size == 1 -> messageParts.first().text
            // Prefers the last non-empty text part and falls back to the last part of any kind.
            messageParts.size > 1 -> EmojiDecoder.decode(
                (messageParts.lastOrNull { it is MessagePartTextItem && it.text.isNotEmpty() }
                    ?: messageParts.last()).text.toString(),
                EmojiDecoder.Target.CHAT_MESSAGE_QUOTE
            )
            else -> ""
        }
    }

    override val quoteTextToSend: String get() {
        return getQuoteOrForwardText(author.name, messageTime) {
            messageParts.joinToString("\n") { it.quotedText }
        }
    }

    override fun canBeQuoted() = messageParts.isNotEmpty() && state != MessageState.DELETED

    private fun isQuoteOnly() = messageParts.none { it is MessagePartTextItem && it.text.isNotEmpty() }

    // Seconds elapsed since the message was sent
    private fun getTimeLeftForEditOrDelete(): Long {
        // Each time is truncated to whole seconds before subtracting, e.g. now 10.9 s and sent 9.1
        // s gives 10 − 9 = 1.
        return (DateTime.now().millis / 1000) - (messageTime.millis / 1000)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class, so subclasses never compare equal.
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as TicketHistoryMessageModel

        if (secondsToEditOrDelete != other.secondsToEditOrDelete) return false
        if (fullMessageText != other.fullMessageText) return false
        if (historyItemType != other.historyItemType) return false
        if (messageParts != other.messageParts) return false
        // Highlight entries and query are left out because they are always empty.
        if (hintsCount != other.hintsCount) return false

        return true
    }

    /**
     * Mixes the same fields that equals compares, keeping equal models at equal hash codes.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + secondsToEditOrDelete
        result = 31 * result + fullMessageText.hashCode()
        result = 31 * result + historyItemType.hashCode()
        result = 31 * result + messageParts.hashCode()
        result = 31 * result + hintsCount
        return result
    }

    /**
     * Raises visibility to public.
     */
    public override fun clone() = super.clone()
}
