package com.fenteno.web.ui.supportlines.models

import com.fenteno.web.inputview.emoji.EmojiDecoder

class UserHintsModel(
    text: String,
    override val requestID: String,
    override val answerID: String
) : IUserHintsSelectionItem {
    /**
     * Decoded once at construction, so getTitle always returns the decoded text.
     */
    private val text = EmojiDecoder.decode(text, EmojiDecoder.Target.CHAT_MESSAGE_TEXT)

    private var isSelected: Boolean = false

    override fun isSelected(): Boolean = isSelected

    override fun setSelected(isSelected: Boolean) {
        this.isSelected = isSelected
    }

    override fun getTitle(): CharSequence = text

    override fun getItemType(): Int = 5

    /**
     * Selection state takes part in equals and hashCode, so calling setSelected changes both.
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
