package com.fenteno.web.domain.interactors.messageinfo

import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.data.enums.ChatContactType.*
import com.fenteno.web.data.repositories.client.IClientUserRepository
import com.fenteno.web.data.repositories.comment.ICommentRepository
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository
import com.fenteno.web.data.repositories.messages.conference.IConferenceMessageRepository
import com.fenteno.web.data.repositories.messages.p2p.IP2PMessagesRepository
import com.fenteno.web.data.repositories.messages.supportline.ISupportLineMessageRepository
import com.fenteno.web.data.repositories.messages.ticket.ITicketHistoryRepository
import com.fenteno.web.domain.entities.CommentEntity
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.domain.new_arch.enums.ChatMessageType

/**Класс, реализующий методы интерфейса*/
class MessageInfoInteractor(
    private val currentUserRepository: ICurrentUserRepository,
    private val commentRepository: ICommentRepository,
    private val p2pMessageRepository: IP2PMessagesRepository,
    private val supportLineMessageRepository: ISupportLineMessageRepository,
    private val conferenceMessageRepository: IConferenceMessageRepository,
    private val clientUserRepository: IClientUserRepository,
    private val ticketHistoryRepository: ITicketHistoryRepository
) : IMessageInfoInteractor {

    /**
     * The when is an expression with no else branch, so adding a ChatContactType value will not
     * compile until it is routed to a repository here.
     */
    override suspend fun getMessage(messageID: String,contactType: ChatContactType): MessageEntity =
        when(contactType){
            BUSINESS,COLLEAGUE -> p2pMessageRepository.getMessageByID(messageID)
            // Client-user chats read from the same repository as support lines, because both are
            // support-line conversations.
            SUPPORT_LINE, CLIENT_USER -> supportLineMessageRepository.getMessageByID(messageID)
            TICKET -> ticketHistoryRepository.getMessageByID(messageID)
            CONFERENCE -> conferenceMessageRepository.getMessageByID(messageID)
        }


    override suspend fun getCommentsForMessage(messageID: String): List<CommentEntity> =
        commentRepository.getCommentsForMessage(messageID)

    override suspend fun getCurrentUserID(): String =
        currentUserRepository.getCurrentUserID()

    /**
     * Only SUPPORT_LINE and CLIENT_USER chats accept comments. Any other contact type, or a
     * message type that none of the three checks below match, throws IllegalStateException.
     */
    override suspend fun sendComment(
        subscriptionID: String,
        messageID: String,
        messageType: ChatMessageType,
        contactType: ChatContactType,
        message: String
    ) {
        // The current user is loaded before the contact type is checked, so even a call that ends
        // up throwing makes this repository call first.
        val currentUser = currentUserRepository.getCurrentUser()
        when (contactType) {
            SUPPORT_LINE -> {
                // The checks run in this order and the first match wins. If a message type
                // satisfies more than one check, moving a branch changes which comment kind is
                // sent.
                when {
                    ChatMessageType.isSupportLineQualitySystemMessage(messageType) -> commentRepository.sendNssComment(
                        to = currentUser.id + "-" + subscriptionID + "@conference." + currentUser.agentEntity.xmppDomain,
                        messageID = messageID,
                        currentUserID = currentUser.id,//В данном случае мы отправляем комментарий от себя, поэтому в obj-id и сказать кому не нужно
                        clientUserID = currentUser.id,//В данном случае мы отправляем комментарий от себя, поэтому в obj-id и сказать кому не нужно
                        supportLineID = subscriptionID,
                        commentText = message
                    )
                    ChatMessageType.isRaSystemMessage(messageType) -> commentRepository.sendRdaComment(
                        to = currentUser.id + "-" + subscriptionID + "@conference." + currentUser.agentEntity.xmppDomain,
                        messageID = messageID,
                        currentUserID = currentUser.id,//В данном случае мы отправляем комментарий от себя, поэтому в obj-id и сказать кому не нужно
                        clientUserID = currentUser.id,//В данном случае мы отправляем комментарий от себя, поэтому в obj-id и сказать кому не нужно
                        supportLineID = subscriptionID,
                        commentText = message
                    )
                    ChatMessageType.isCallSystemMessage(messageType) -> commentRepository.sendCallComment(
                        to = currentUser.id + "-" + subscriptionID + "@conference." + currentUser.agentEntity.xmppDomain,
                        messageID = messageID,
                        currentUserID = currentUser.id,//В данном случае мы отправляем комментарий от себя, поэтому в obj-id и сказать кому не нужно
                        clientUserID = currentUser.id,//В данном случае мы отправляем комментарий от себя, поэтому в obj-id и сказать кому не нужно
                        supportLineID = subscriptionID,
                        commentText = message
                    )
                    else -> throw IllegalStateException("This message doesn't support comments: $messageType")
                }
            }
            // A client user comments in the client's own conversation, so every field except
            // userID comes from the client record rather than from the current user.
            CLIENT_USER -> {
                // The client is looked up only in this branch, so support-line comments never
                // trigger this lookup.
                val clientUser = clientUserRepository.getClientUserBySubscriptionID(subscriptionID = subscriptionID)
                when {
                    // clientUserID is the client's agent id, and supportLineID is the client's support line
                    // id rather than the subscription id that the support-line branch sends.
                    ChatMessageType.isSupportLineQualitySystemMessage(messageType) -> commentRepository.sendNssComment(
                        to = clientUser.jid,
                        messageID = messageID,
                        currentUserID = currentUser.id,
                        clientUserID = clientUser.agentEntity.id,
                        supportLineID = clientUser.supportLineID,
                        commentText = message
                    )
                    ChatMessageType.isRaSystemMessage(messageType) -> commentRepository.sendRdaComment(
                        to = clientUser.jid,
                        messageID = messageID,
                        currentUserID = currentUser.id,
                        clientUserID = clientUser.agentEntity.id,
                        supportLineID = clientUser.supportLineID,
                        commentText = message
                    )
                    ChatMessageType.isCallSystemMessage(messageType) -> commentRepository.sendCallComment(
                        to = clientUser.jid,
                        messageID = messageID,
                        currentUserID = currentUser.id,
                        clientUserID = clientUser.agentEntity.id,
                        supportLineID = clientUser.supportLineID,
                        commentText = message
                    )
                    else -> throw IllegalStateException("This message doesn't support comments: $messageType")
                }
            }
            else -> throw IllegalStateException("At this moment comments are available for supportLines only")
        }
    }

    /**
     * This mirrors sendComment branch for branch and adds commentID to choose the comment being
     * replaced. Any change to JIDs, ids or the order of checks in one method must be copied to the
     * other, or edited comments will be sent with different fields than new ones.
     */
    override suspend fun sendEditedComment(
        subscriptionID: String,
        messageID: String,
        messageType: ChatMessageType,
        contactType: ChatContactType,
        message: String,
        commentID: String
    ) {
        // The current user is fetched before the contact type is checked, the same as in
        // sendComment.
        val currentUser = currentUserRepository.getCurrentUser()
        when (contactType) {
            SUPPORT_LINE -> {
                when {
                    // The same JID format and the same currentUserID and clientUserID values as in sendComment
                    // are used here. Only the repository call and commentID differ.
                    ChatMessageType.isSupportLineQualitySystemMessage(messageType) -> commentRepository.editNssComment(
                        to = currentUser.id + "-" + subscriptionID + "@conference." + currentUser.agentEntity.xmppDomain,
                        messageID = messageID,
                        currentUserID = currentUser.id,//В данном случае мы отправляем комментарий от себя, поэтому в obj-id и сказать кому не нужно
                        clientUserID = currentUser.id,//В данном случае мы отправляем комментарий от себя, поэтому в obj-id и сказать кому не нужно
                        supportLineID = subscriptionID,
                        newText = message,
                        commentID = commentID
                    )
                    ChatMessageType.isRaSystemMessage(messageType) -> commentRepository.editRdaComment(
                        to = currentUser.id + "-" + subscriptionID + "@conference." + currentUser.agentEntity.xmppDomain,
                        messageID = messageID,
                        currentUserID = currentUser.id,//В данном случае мы отправляем комментарий от себя, поэтому в obj-id и сказать кому не нужно
                        clientUserID = currentUser.id,//В данном случае мы отправляем комментарий от себя, поэтому в obj-id и сказать кому не нужно
                        supportLineID = subscriptionID,
                        newText = message,
                        commentID = commentID
                    )
                    ChatMessageType.isCallSystemMessage(messageType) -> commentRepository.editCallComment(
                        to = currentUser.id + "-" + subscriptionID + "@conference." + currentUser.agentEntity.xmppDomain,
                        messageID = messageID,
                        currentUserID = currentUser.id,//В данном случае мы отправляем комментарий от себя, поэтому в obj-id и сказать кому не нужно
                        clientUserID = currentUser.id,//В данном случае мы отправляем комментарий от себя, поэтому в obj-id и сказать кому не нужно
                        supportLineID = subscriptionID,
                        newText = message,
                        commentID = commentID
                    )
                    else -> throw IllegalStateException("This message doesn't support comments: $messageType")
                }
            }
            CLIENT_USER -> {
                // The client is resolved by subscriptionID again on every edit, rather than taken
                // from the comment being edited.
                val clientUser = clientUserRepository.getClientUserBySubscriptionID(subscriptionID = subscriptionID)
                when {
                    ChatMessageType.isSupportLineQualitySystemMessage(messageType) -> commentRepository.editNssComment(
                        to = clientUser.jid,
                        messageID = messageID,
                        currentUserID = currentUser.id,
                        clientUserID = clientUser.agentEntity.id,
                        supportLineID = clientUser.supportLineID,
                        newText = message,
                        commentID = commentID
                    )
                    ChatMessageType.isRaSystemMessage(messageType) -> commentRepository.editRdaComment(
                        to = clientUser.jid,
                        messageID = messageID,
                        currentUserID = currentUser.id,
                        clientUserID = clientUser.agentEntity.id,
                        supportLineID = clientUser.supportLineID,
                        newText = message,
                        commentID = commentID
                    )
                    ChatMessageType.isCallSystemMessage(messageType) -> commentRepository.editCallComment(
                        to = clientUser.jid,
                        messageID = messageID,
                        currentUserID = currentUser.id,
                        clientUserID = clientUser.agentEntity.id,
                        supportLineID = clientUser.supportLineID,
                        newText = message,
                        commentID = commentID
                    )
                    else -> throw IllegalStateException("This message doesn't support comments: $messageType")
                }
            }
            else -> throw IllegalStateException("At this moment comments are available for supportLines only")
        }
    }

    override suspend fun getComment(commentID: String): CommentEntity = commentRepository.getComment(commentID)

}
