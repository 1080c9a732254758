/*
 * Builds a chat item for a partner notification from a support-line message, resolving tags in the
 * title, text, button text and button link against a replacement agent and counterpart. The
 * resolved text feeds copying, forwarding and quoting through notificationPart. Highlight state
 * sits in two private fields that are set only on the copy returned by copyHighlightEntries, so
 * the instance it is called on keeps its own values. equals and hashCode include that highlight
 * state, so a copy with different highlights compares unequal to its source.
 */
package com.fenteno.web.ui.chat.models.messages

import com.fenteno.web.R
import com.fenteno.web.data.enums.MessageState
import com.fenteno.web.domain.entities.PartnerNotificationEntity
import com.fenteno.web.domain.entities.agents.AgentEntity
import com.fenteno.web.domain.entities.counterparts.CounterpartEntity
import com.fenteno.web.domain.entities.messages.SupportLineMessageEntity
import com.fenteno.web.inputview.emoji.EmojiDecoder
import com.fenteno.web.ui.chat.interfaces.ICopyableMessage
import com.fenteno.web.ui.chat.interfaces.IForwardableMessage
import com.fenteno.web.ui.chat.interfaces.IHighlightMessage
import com.fenteno.web.ui.chat.models.ChatItemType
import com.fenteno.web.ui.chat.models.MessageAuthorModel
import com.fenteno.web.ui.chat.models.MessagePartTextItem
import com.fenteno.web.utils.Utils
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

class PartnerNotificationMessageModel : BaseMessageModel, ICopyableMessage,
    IForwardableMessage, IHighlightMessage {
    val notificationID: String
    val notificationTitle: String
    val notificationText: String
    val buttonText: String
    val buttonLink: String?
    val notificationPart: MessagePartTextItem
    private var highlightEntriesField: Set<String>? = null
    private var highlightQueryField: String? = null

    /**
     * Passes false as the base constructor's first argument, the position RaMessageModel fills
     * with its isRead flag.
     */
    constructor(
        authorModel: MessageAuthorModel,
        messageEntity: SupportLineMessageEntity,
        notificationEntity: PartnerNotificationEntity,
        replacementAgentEntity: AgentEntity,
        replacementCounterpartEntity: CounterpartEntity
    ) : super(false, authorModel, messageEntity) {
        notificationID = notificationEntity.id
        notificationTitle = PartnerNotificationEntity.replaceTags(
            notificationEntity.theme, replacementAgentEntity, replacementCounterpartEntity
        )
        notificationText = PartnerNotificationEntity.replaceTags(
            notificationEntity.text, replacementAgentEntity, replacementCounterpartEntity
        )
        buttonText = PartnerNotificationEntity.replaceTags(
            notificationEntity.descriptionHint, replacementAgentEntity, replacementCounterpartEntity
        )
        // Keeps the link only if okhttp parses it as an http or https URL, otherwise it is null;
        // the stored string is okhttp's parsed form, which can differ from the raw text, for
        // example a lowercased host.
        buttonLink = PartnerNotificationEntity.replaceTags(
            notificationEntity.descriptionLink, replacementAgentEntity, replacementCounterpartEntity
        ).toHttpUrlOrNull()?.toString()
        // Built from the already resolved text, so quotes and forward previews show tags replaced.
        notificationPart = MessagePartTextItem(notificationText)
    }

    override val highlightEntries: Set<String>? get() {
        return highlightEntriesField
    }

    /**
     * Keeps only entries found, ignoring case, in the text or the title, in their given order and
     * without duplicates; an empty result is stored as null, so the field is either null or
     * non-empty. Example: entries "Pay" and "xyz" with text "Please pay now" keep only "Pay".
     */
    fun setHighlightEntries(highlightEntries: Set<String>?) {
        this.highlightEntriesField = if (highlightEntries == null) null
        else LinkedHashSet<String>().apply {
            highlightEntries.forEach {
                if (notificationText.contains(it, true)) add(it)
                if (notificationTitle.contains(it, true)) add(it)
            }
        }.ifEmpty { null }
    }

    override val highlightQuery: String? get() {
        return highlightQueryField
    }

    /**
     * Stored as given, without the filtering applied to entries.
     */
    fun setHighlightQuery(highlightQuery: String?) {
        this.highlightQueryField = highlightQuery
    }

    override val copyText: String get() {
        return notificationText
    }

    override val forwardAuthorName: String get() {
        return Utils.getString(R.string.activity_chat_forwarded_from, author.name)
    }

    override val forwardTextToDisplay: CharSequence get() {
        return EmojiDecoder.decode(notificationPart.text.toString(), EmojiDecoder.Target.CHAT_MESSAGE_QUOTE)
    }

    /**
     * Uses the localized "forwarded from" author line rather than the plain author name used for
     * quotes.
     */
    override val forwardTextToSend: String get() {
        return getQuoteOrForwardText(forwardAuthorName, messageTime) { notificationText }
    }

    /**
     * An empty resolved text disables forwarding.
     */
    override fun canBeForwarded(): Boolean {
        return notificationText.isNotEmpty()
    }

    /**
     * Works on a copy so the source instance is untouched; passing null for either argument clears
     * that value on the copy.
     */
    override fun copyHighlightEntries(highlightEntries: Set<String>?, query: String?): IHighlightMessage {
        return (clone() as PartnerNotificationMessageModel).apply {
            setHighlightEntries(highlightEntries)
            setHighlightQuery(query)
        }
    }

    override val quoteAuthorName: String get() {
        return author.name
    }

    /**
     * Requires non-empty quoted text and a message state other than DELETED.
     */
    override fun canBeQuoted(): Boolean {
        return notificationPart.quotedText.isNotEmpty() && state !== MessageState.DELETED
    }

    override val quoteTextToSend: String get() {
        return getQuoteOrForwardText(quoteAuthorName, messageTime) { notificationPart.quotedText.toString() }
    }

    override val quoteTextToDisplay: CharSequence get() {
        return EmojiDecoder.decode(notificationPart.text.toString(), EmojiDecoder.Target.CHAT_MESSAGE_QUOTE)
    }

    override val aboutMenuTextResource: Int get() {
        return R.string.activity_chat_message_menu_about_message
    }

    override val forwardMenuTextResource: Int get() {
        return R.string.activity_chat_message_menu_forward_text
    }

    override val type: ChatItemType get() {
        return ChatItemType.NOTIFICATION
    }

    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * notificationPart is left out because it is built from notificationText, which is compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PartnerNotificationMessageModel) return false
        if (!super.equals(other)) return false
        if (notificationID != other.notificationID) return false
        if (notificationTitle != other.notificationTitle) return false
        if (notificationText != other.notificationText) return false
        if (buttonText != other.buttonText) return false
        if (buttonLink != other.buttonLink) return false
        if (highlightEntries != other.highlightEntries) return false
        if (highlightQuery != other.highlightQuery) return false
        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + notificationID.hashCode()
        result = 31 * result + notificationTitle.hashCode()
        result = 31 * result + notificationText.hashCode()
        result = 31 * result + buttonText.hashCode()
        result = 31 * result + (buttonLink?.hashCode() ?: 0)
        result = 31 * result + (highlightEntries?.hashCode() ?: 0)
        result = 31 * result + (highlightQuery?.hashCode() ?: 0)
        return result
    }
}
