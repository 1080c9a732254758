/*
 * Models a chat text message whose full text is split once into parts at construction, and derives
 * quote, forward, copy, edit, delete and reroute behaviour from those parts. Display paths pick
 * the last non-empty text part and decode emoji, while send paths join every part's quoted text
 * under a header from getQuoteOrForwardText. Edit and delete rights depend on ownership, the XMPP
 * connection and the seconds elapsed since messageTime.
 */
package com.fenteno.web.ui.chat.models.messages

import androidx.annotation.StringRes
import com.fenteno.web.R
import com.fenteno.web.data.enums.MessageState
import com.fenteno.web.data.enums.MessageStatus
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.inputview.emoji.EmojiDecoder
import com.fenteno.web.ui.chat.interfaces.ICopyableMessage
import com.fenteno.web.ui.chat.interfaces.IEditableMessage
import com.fenteno.web.ui.chat.interfaces.IForwardableMessage
import com.fenteno.web.ui.chat.interfaces.IHighlightMessage
import com.fenteno.web.ui.chat.interfaces.IMessagePart
import com.fenteno.web.ui.chat.interfaces.IReroutableMessage
import com.fenteno.web.ui.chat.models.ChatItemType
import com.fenteno.web.ui.chat.models.MessageAuthorModel
import com.fenteno.web.ui.chat.models.MessagePartTextItem
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.xmpp.XmppController

import org.joda.time.DateTime
import org.joda.time.DateTimeConstants

class TextMessageModel(
    isOwn: Boolean,
    authorModel: MessageAuthorModel,
    messageEntity: MessageEntity,
    private val secondsToEditOrDelete: Int,
    override val fullMessageText: String,
    override var hintsCount: Int
) : BaseMessageModel(
    isOwn = isOwn,
    author = authorModel,
    messageEntity = messageEntity
), ITextMessage, ICopyableMessage, IForwardableMessage, IEditableMessage, IReroutableMessage, IHighlightMessage {

    override val messageParts: List<IMessagePart> = IMessagePart.splitMessage(fullMessageText)

    override val type: ChatItemType get() {
        return ChatItemType.TEXT
    }

    override var highlightEntries: Set<String>? = null
        set(value) {
            // Only terms found case-insensitively in the full text are kept, and an empty result
            // is stored as null: {"foo","bar"} over "Foo baz" keeps {"foo"}, while {"bar"} alone
            // becomes null.
            field = value?.filterTo(mutableSetOf()) { fullMessageText.contains(it, ignoreCase = true) }
                ?.takeIf { it.isNotEmpty() }
        }
    override var highlightQuery: String? = null

    override fun copyHighlightEntries(entries: Set<String>?, query: String?): IHighlightMessage {
        // The entries go through the filtering setter of the cloned model, so the copy holds only
        // terms that occur in its text.
        return clone().also {
            it.highlightEntries = entries
            it.highlightQuery = query
        }
    }

    override fun clone(): TextMessageModel {
        return super.clone() as TextMessageModel
    }

    override val quoteAuthorName get() = author.name

    /**
     * A single part is returned raw; with several, the last non-empty text part is decoded for the
     * quote target, falling back to the last part of any kind when none qualifies.
     */
    override val quoteTextToDisplay get() = when {
        messageParts.size == 1 -> messageParts.first().text
        messageParts.size > 1 -> {
            val targetPart = messageParts.findLast { it is MessagePartTextItem && it.text.isNotEmpty() } ?: messageParts.last()
            EmojiDecoder.decode(targetPart.text.toString(), EmojiDecoder.Target.CHAT_MESSAGE_QUOTE)
        }
        else -> ""
    }

    override fun canBeQuoted() = messageParts.isNotEmpty() && state != MessageState.DELETED

    override val quoteTextToSend get() = getQuoteOrForwardText(
        quoteAuthorName,
        messageTime
    ) { messageParts.joinToString("\n") { it.quotedText } }

    @get:StringRes
    override val forwardMenuTextResource get() = R.string.activity_chat_message_menu_forward

    override val forwardAuthorName get() = Utils.getString(R.string.activity_chat_forwarded_from, author.name)

    override fun canBeForwarded() = messageParts.isNotEmpty()

    override val forwardTextToDisplay get() = quoteTextToDisplay

    override val forwardTextToSend get() = getQuoteOrForwardText(
        forwardAuthorName,
        messageTime
    ) { messageParts.joinToString("\n") { it.quotedText } }

    /**
     * Editing needs a non-empty text part, a live connection, ownership and fewer elapsed seconds
     * than the limit: with a 300-second limit, a message sent 120 seconds ago passes and one sent
     * 300 seconds ago does not.
     */
    override fun canBeEdited() = !isQuoteOnly()
            && XmppController.isConnected
            && getTimeLeftForEditOrDelete() < secondsToEditOrDelete
            && isOwn

    /**
     * A message still in progress can be deleted whatever its connection, ownership or age;
     * otherwise the same age, connection and ownership checks as editing apply.
     */
    override fun canBeDeleted() = status == MessageStatus.IN_PROGRESS
            || (XmppController.isConnected && getTimeLeftForEditOrDelete() < secondsToEditOrDelete && isOwn)

    override val editableTextToDisplay: CharSequence get() {
        return if (isQuoteOnly()) {
            ""
        } else {
            // isQuoteOnly being false guarantees a non-empty text part exists, so last() always
            // has a text item to return here.
            val editableMessage = messageParts.filterIsInstance<MessagePartTextItem>().last().text.toString()
            return EmojiDecoder.decode(editableMessage, EmojiDecoder.Target.CHAT_MESSAGE_QUOTE)
        }
    }

    override val copyText: String get() = fullMessageText

    override val originalText: String get() {
        return editableTextToDisplay.toString()
    }

    /**
     * Throws IllegalArgumentException when no non-empty text part exists. With a separator,
     * everything after the last separator-plus-newline becomes newText and the quoted header
     * stays; if that exact delimiter is absent, replaceAfterLast returns the text unchanged.
     * Otherwise every occurrence of the last part's quoted text is replaced.
     */
    override fun getEditedTextToSend(newText: String): String {
        val lastTextMessagePart = messageParts
            .findLast { it is MessagePartTextItem && it.text.isNotEmpty() }
            ?.quotedText
            ?.toString()
            ?: throw IllegalArgumentException("No text message part in editable message")

        return if (fullMessageText.contains("====================")) {
            fullMessageText.replaceAfterLast("====================\n", newText)
        } else {
            fullMessageText.replace(lastTextMessagePart, newText)
        }
    }

    override val rerouteQuoteText: String get() {
        // The result is one line: separator, author name, the time as [dd.MM.yyyy HH:mm], each
        // part's quoted text after a space, then a closing separator.
        val rerouteQuoteText = StringBuilder("====================")

        rerouteQuoteText
            .append(author.name)
            .append(" ")
            .append("[${messageTime.toString("dd.MM.yyyy HH:mm")}]")

        messageParts.forEach {
            rerouteQuoteText
                .append(" ").append(it.quotedText)
        }
        return rerouteQuoteText.append("====================").toString()
    }


    // Seconds elapsed since the message was sent
    private fun getTimeLeftForEditOrDelete() =
        DateTime.now().millis / DateTimeConstants.MILLIS_PER_SECOND -
                messageTime.millis / DateTimeConstants.MILLIS_PER_SECOND

    private fun isQuoteOnly() =
        messageParts.none { it is MessagePartTextItem && it.text.isNotEmpty() }

    /**
     * Highlight fields and hintsCount take part in equality, so a highlighted clone or a changed
     * hint count is unequal to the model it came from.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextMessageModel) return false
        if (!super.equals(other)) return false

        if (secondsToEditOrDelete != other.secondsToEditOrDelete) return false
        if (fullMessageText != other.fullMessageText) return false
        if (highlightEntries != other.highlightEntries) return false
        if (highlightQuery != other.highlightQuery) return false
        if (hintsCount != other.hintsCount) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + secondsToEditOrDelete
        result = 31 * result + fullMessageText.hashCode()
        result = 31 * result + (highlightEntries?.hashCode() ?: 0)
        result = 31 * result + (highlightQuery?.hashCode() ?: 0)
        result = 31 * result + hintsCount.hashCode()
        return result
    }
}
