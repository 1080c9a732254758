/*
 * Turns a comment entity into a display model. It copies the author, text and local time, and
 * flags whether the current user wrote the comment. Comments sort by time. The stored text goes
 * through the emoji decoder only when it is read for display or for editing.
 */
package com.fenteno.web.ui.messageinfo.models

import com.fenteno.web.domain.entities.CommentEntity
import com.fenteno.web.inputview.emoji.EmojiDecoder
import com.fenteno.web.ui.chat.models.MessageAuthorModel
import com.fenteno.web.utils.toLocal
import org.joda.time.DateTime

class MessageInfoCommentModel(
    entity: CommentEntity, currentUserID: String
) : Comparable<MessageInfoCommentModel> {

    val id: String = entity.commentID
    val author = MessageAuthorModel(
        entity.authorAgent.id,
        entity.authorAgent.avatarOriginal,
        entity.authorAgent.avatarSmall,
        entity.authorAgent.surnameName
    )
    val text: String = entity.text
    val time: DateTime = entity.time.toLocal()
    /**
     * True only when the given current user ID matches the author id copied from the entity.
     */
    val isOwn = currentUserID == author.id

    // Ordered by time, then by id for comments with the same time
    override fun compareTo(other: MessageInfoCommentModel): Int {
        // Example: two comments with equal times and ids "a" and "b" fall back to id order, so "a"
        // sorts first; zero is returned only when both time and id match.
        val compareTo = time.compareTo(other.time)
        return if (compareTo == 0) id.compareTo(other.id)
        else compareTo
    }

    /**
     * All five fields are compared, isOwn included, so the same comment built for a different
     * current user is not equal; hashCode folds in the same fields in the same order to stay
     * consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MessageInfoCommentModel) return false

        if (id != other.id) return false
        if (author != other.author) return false
        if (text != other.text) return false
        if (time != other.time) return false
        if (isOwn != other.isOwn) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + author.hashCode()
        result = 31 * result + text.hashCode()
        result = 31 * result + time.hashCode()
        result = 31 * result + isOwn.hashCode()
        return result
    }

    /**
     * Each getter decodes with its own target, one for display and one for the edit field; the
     * stored text is left unchanged.
     */
    fun getTextForDisplay(): CharSequence {
        return EmojiDecoder.decode(text, EmojiDecoder.Target.CHAT_MESSAGE_TEXT)
    }

    fun getTextForEdit(): CharSequence {
        return EmojiDecoder.decode(text, EmojiDecoder.Target.CHAT_EDIT_TEXT)
    }
}
