/*
 * Defines the comment contract: local lookups, saving and editing keyed by message and comment
 * IDs, plus three pairs of send and edit methods, one pair per comment kind, that announce
 * comments to a chat recipient.
 */
package com.fenteno.web.data.repositories.comment

import com.fenteno.web.domain.entities.CommentEntity
import org.joda.time.DateTime

interface ICommentRepository {
    fun checkMessageHasComments(messageID: String): Boolean

    suspend fun getCommentsForMessage(messageID: String): List<CommentEntity>

    /**
     * The caller supplies the comment ID and time; nothing about them is generated by this method.
     */
    fun saveComment(messageID: String, authorID: String,
                            commentID: String, commentTime: DateTime, comment: String)

    suspend fun getComment(commentID: String): CommentEntity

    /**
     * Changes only the stored text, keeping author, time and message link as they were.
     */
    fun editComment(commentID: String, newText: String)

    /**
     * Each send method takes the text of a new comment; its matching edit method takes the same
     * IDs plus the commentID being changed and the replacement text.
     */
    fun sendNssComment(to: String, messageID: String, currentUserID: String, clientUserID: String, supportLineID: String, commentText: String)

    fun editNssComment(to: String, messageID: String, currentUserID: String, clientUserID: String, supportLineID: String, commentID: String, newText: String)

    fun sendCallComment(to: String, messageID: String, currentUserID: String, clientUserID: String, supportLineID: String, commentText: String)

    fun editCallComment(to: String, messageID: String, currentUserID: String, clientUserID: String, supportLineID: String, commentID: String, newText: String)

    fun sendRdaComment(to: String, messageID: String, currentUserID: String, clientUserID: String, supportLineID: String, commentText: String)

    fun editRdaComment(to: String, messageID: String, currentUserID: String, clientUserID: String, supportLineID: String, commentID: String, newText: String)
}
