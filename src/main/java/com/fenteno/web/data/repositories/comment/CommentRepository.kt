/*
 * Keeps message comments in the local database and sends comment creation and edit notices over
 * XMPP. Reads go through the comment DAO and pair each stored row with its author's short agent
 * record from the agent repository. Storage and sending are separate. The send and edit methods
 * only post a groupchat message and never touch the database. saveComment and editComment change
 * only local rows. A caller that wants a comment both stored and announced must call both sides.
 */
package com.fenteno.web.data.repositories.comment

import com.fenteno.web.data.database.models.CommentRoom
import com.fenteno.web.data.repositories.agent.IAgentRepository
import com.fenteno.web.data.xmpp.messages.CommentCall
import com.fenteno.web.data.xmpp.messages.CommentCallUpdated
import com.fenteno.web.data.xmpp.messages.CommentNss
import com.fenteno.web.data.xmpp.messages.CommentNssUpdated
import com.fenteno.web.data.xmpp.messages.CommentRda
import com.fenteno.web.data.xmpp.messages.CommentRdaUpdated
import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.domain.entities.CommentEntity
import com.fenteno.web.domain.new_arch.exceptions.EntityNotCreatedException
import com.fenteno.web.services.database.DatabaseService
import com.fenteno.web.services.xmpp.XmppService
import org.jivesoftware.smack.packet.Message
import org.joda.time.DateTime

class CommentRepository(
    private val dbService: DatabaseService,
    private val agentRepository: IAgentRepository,
    private val xmppService: XmppService
) : ICommentRepository {
    /**
     * Loads the full comment list for the message just to test it for emptiness, so the cost grows
     * with the number of comments.
     */
    override fun checkMessageHasComments(messageID: String): Boolean {
        return !dbService.remoteCache.commentDao.getAllByMessageID(messageID).isEmpty()
    }

    override suspend fun getCommentsForMessage(messageID: String): List<CommentEntity> {
        val result = mutableListOf<CommentEntity>()
        dbService.remoteCache.commentDao.getAllByMessageID(messageID).forEach {
            // Resolves each author one at a time, so a message with five comments makes five
            // getAgentShort calls in sequence; the result keeps the DAO's row order.
            result.add(CommentEntity(it, agentRepository.getAgentShort(it.authorID)))
        }
        return result
    }

    /**
     * Writes through insertOrUpdate, so saving a row the DAO already holds updates it rather than
     * failing.
     */
    override fun saveComment(messageID: String, authorID: String, commentID: String, commentTime: DateTime, comment: String) {
        dbService.remoteCache.commentDao.insertOrUpdate(CommentRoom(messageID, authorID, commentID, commentTime, comment))
    }

    override suspend fun getComment(commentID: String): CommentEntity {
        // An unknown ID is an error here, unlike editComment, which silently does nothing for an
        // unknown ID.
        val commentRoom = dbService.remoteCache.commentDao.getByID(commentID) ?: throw EntityNotCreatedException("Couldn't find comment with id $commentID", commentID)
        return CommentEntity(commentRoom, agentRepository.getAgentShort(commentRoom.authorID))
    }

    override fun editComment(commentID: String, newText: String) {
        val commentDao = dbService.remoteCache.commentDao
        // Read and write share one transaction, so no other write can land between getByID and
        // update; an unknown ID leaves the database unchanged.
        dbService.remoteCache.runInTransaction {
            commentDao.getByID(commentID)?.also {
                it.comment = newText
                commentDao.update(it)
            }
        }
    }

    /**
     * Posts a groupchat message whose body is the comment text and whose single CommentNss
     * extension carries the message, author, client and support line IDs; the spread passes the
     * typed array as the vararg.
     */
    override fun sendNssComment(to: String, messageID: String, currentUserID: String, clientUserID: String, supportLineID: String, commentText: String) {
        xmppService.sendMessageAsync(to, Message.Type.groupchat,
            *arrayOf<FentenoXmppExt>(CommentNss(messageID, currentUserID, clientUserID, supportLineID)), body = commentText)
    }

    /**
     * Same as sendNssComment, but CommentNssUpdated also carries commentID to identify the comment
     * whose text is replaced.
     */
    override fun editNssComment(to: String, messageID: String, currentUserID: String, clientUserID: String, supportLineID: String, commentID: String, newText: String) {
        xmppService.sendMessageAsync(to, Message.Type.groupchat,
            *arrayOf<FentenoXmppExt>(CommentNssUpdated(messageID, commentID, currentUserID, clientUserID, supportLineID)), body = newText)
    }

    /**
     * Same shape as sendNssComment, with a CommentCall extension.
     */
    override fun sendCallComment(to: String, messageID: String, currentUserID: String, clientUserID: String, supportLineID: String, commentText: String) {
        xmppService.sendMessageAsync(to, Message.Type.groupchat,
            *arrayOf<FentenoXmppExt>(CommentCall(messageID, currentUserID, clientUserID, supportLineID)), body = commentText)
    }

    /**
     * Edit form for call comments, adding commentID through CommentCallUpdated.
     */
    override fun editCallComment(to: String, messageID: String, currentUserID: String, clientUserID: String, supportLineID: String, commentID: String, newText: String) {
        xmppService.sendMessageAsync(to, Message.Type.groupchat,
            *arrayOf<FentenoXmppExt>(CommentCallUpdated(messageID, commentID, currentUserID, clientUserID, supportLineID)), body = newText)
    }

    /**
     * Same shape as the other send methods, with a CommentRda extension.
     */
    override fun sendRdaComment(to: String, messageID: String, currentUserID: String, clientUserID: String, supportLineID: String, commentText: String) {
        xmppService.sendMessageAsync(to, Message.Type.groupchat,
            *arrayOf<FentenoXmppExt>(CommentRda(messageID, currentUserID, clientUserID, supportLineID)), body = commentText)
    }

    /**
     * Edit form for Rda comments, adding commentID through CommentRdaUpdated.
     */
    override fun editRdaComment(to: String, messageID: String, currentUserID: String, clientUserID: String, supportLineID: String, commentID: String, newText: String) {
        xmppService.sendMessageAsync(to, Message.Type.groupchat,
            *arrayOf<FentenoXmppExt>(CommentRdaUpdated(messageID, commentID, currentUserID, clientUserID, supportLineID)), body = newText)
    }
}
