package com.fenteno.web.ui.supportlines.models

import com.fenteno.web.inputview.emoji.EmojiDecoder

class UserHintsModel(
    text: String,
    override val requestID: String,
    override val answerID: String
) : IUserHintsSelectionItem {
    /**
     * Decoded once at construction, so title always returns the decoded text.
     */
    private val text = EmojiDecoder.decode(text, EmojiDecoder.Target.CHAT_MESSAGE_TEXT)

    override var isSelected: Boolean = false

    override val title: CharSequence get() = text

    override val itemType: Int get() = 5

    /**
     * Selection state takes part in equals and hashCode, so setting isSelected changes both.
     * Don't toggle an instance while it sits in a hash-based set or map key.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserHintsModel) return false

        if (text != other.text) return false
        if (isSelected != other.isSelected) return false
        if (requestID != other.requestID) return false
        if (answerID != other.answerID) return false

        return true
    }

    override fun hashCode(): Int {
        var result = text.hashCode()
        result = 31 * result + isSelected.hashCode()
        result = 31 * result + requestID.hashCode()
        result = 31 * result + answerID.hashCode()
        return result
    }
}
