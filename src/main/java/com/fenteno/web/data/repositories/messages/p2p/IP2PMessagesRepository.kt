/*
 * Declares the contract for one-to-one chats, where every conversation is keyed by the other
 * party's recipientID rather than a chat ID. Plain functions cover the local store, including
 * lookups, cached history pages, in-progress lists, writes and status changes. Suspend functions
 * cover sending over XMPP or an API, editing and deleting messages and files, loading server
 * history, searching, and fetching one message. sendLastReadMessage is the one send that is not
 * suspend.
 */
package com.fenteno.web.data.repositories.messages.p2p

import com.fenteno.web.data.enums.MessageStatus
import com.fenteno.web.data.enums.QueryDirection
import com.fenteno.web.data.repositories.messages.base.IBaseMessageRepository
import com.fenteno.web.domain.entities.LoadChatHistoryResult
import com.fenteno.web.domain.entities.agents.AgentEntity
import com.fenteno.web.domain.entities.enums.SortType
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.domain.entities.messages.P2PMessageEntity
import com.fenteno.web.domain.entities.searchmessages.SearchResultEntity
import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import org.joda.time.DateTime

interface IP2PMessagesRepository : IBaseMessageRepository {
    fun getMessageByID(messageID: String): P2PMessageEntity
    fun getMessagesByIDs(messageIDs: Collection<String>): List<P2PMessageEntity>
    /**
     * Keyed by recipientID, and the result is nullable.
     */
    fun getLastMessage(recipientID: String): P2PMessageEntity?

    fun getCachedHistoryAfterTime(recipientID: String, timestamp: Long): List<MessageEntity>
    /**
     * Limited overload of the unbounded query above. Together with the before and last-messages
     * reads it allows paging in either direction from a timestamp.
     */
    fun getCachedHistoryAfterTime(recipientID: String, timestamp: Long, limit: Int): List<MessageEntity>
    fun getCachedHistoryBeforeTime(recipientID: String, timestamp: Long, limit: Int): List<MessageEntity>
    fun getCachedHistoryLastMessages(recipientID: String, limit: Int): List<MessageEntity>
    /**
     * As in the conference contract, only the overload without an ID returns the concrete P2P
     * entity type.
     */
    fun getInProgressMessages(messageType: ChatMessageType): List<P2PMessageEntity>
    fun getInProgressMessages(recipientID: String, messageType: ChatMessageType): List<MessageEntity>

    /**
     * Both author and recipient ids are stored, and unlike sendMessage there is no file id.
     */
    fun writeMessageToCache(messageId: String, text: String, authorAgentId: String, recipientAgentId: String, messageType: ChatMessageType, messageTime: DateTime, status: MessageStatus): P2PMessageEntity

    fun updateMessageStatus(messageId: String, status: MessageStatus)
    /**
     * The result is nullable, so callers must handle getting no entity back.
     */
    fun setMessageIsSent(messageId: String, timestamp: Long): P2PMessageEntity?
    fun setMessageIsRead(recipientID: String, timestamp: Long)
    /**
     * Takes the message fields one by one rather than an entity, and returns a nullable
     * P2PMessageEntity.
     */
    suspend fun sendMessage(xmppJid: String, messageID: String, text: String, messageTime: DateTime, userID: String, recipientID: String): P2PMessageEntity?

    suspend fun sendMessageByApi(recipientID: String, messageID: String, text: String)
    /**
     * Takes the recipient as an AgentEntity rather than an ID, and is a plain function, not
     * suspend.
     */
    fun sendLastReadMessage(currentUserID: String, recipientAgent: AgentEntity, messageID: String)
    suspend fun sendReadMarkByApi(recipientID: String, messageID: String)
    /**
     * Addressed by IDs plus a domain rather than a jid, as is the edit below.
     */
    suspend fun sendMessageDeleteXmppMessage(recipientID: String, authorID: String, domain: String, messageID: String)
    /**
     * The edit is addressed by threadID and domain.
     */
    suspend fun sendMessageEditXmppMessage(messageID: String, authorID: String, domain: String, newText: String, threadID: String)
    /**
     * fileSize is passed as a String, as in the other message contracts.
     */
    suspend fun sendFileDeleteXmppMessage(fromId: String, toUserID: String, domain: String, fileId: String, fileChecksum: String, fileName: String, fileSize: String)
    suspend fun sendFileCommentEditXmppMessage(fromId: String, toUserID: String, xmppJid: String, messageId: String, comment: String)
    /**
     * A null time is allowed. saveToCache decides whether loaded history is also stored locally.
     */
    suspend fun loadChatHistory(recipientID: String, time: DateTime?, direction: QueryDirection, limit: Int, saveToCache: Boolean): LoadChatHistoryResult

    /**
     * Paged by offset and limit.
     */
    suspend fun searchChatMessages(recipientID: String, query: String, type: SortType, offset: Int, limit: Int): SearchResultEntity

    suspend fun requestAndSaveMessage(recipientID: String, messageID: String): P2PMessageEntity
}
