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
    fun getMessageByID(messageId: String): P2PMessageEntity?
    fun getMessagesByIDs(messageIds: Collection<String>): List<P2PMessageEntity>
    fun getLastMessage(chatId: String): P2PMessageEntity?

    fun getCachedHistoryAfterTime(chatId: String, afterDate: Long): List<MessageEntity>
    fun getCachedHistoryAfterTime(chatId: String, afterDate: Long, count: Int): List<MessageEntity>
    fun getCachedHistoryBeforeTime(chatId: String, beforeDate: Long, count: Int): List<MessageEntity>
    fun getCachedHistoryLastMessages(chatId: String, count: Int): List<MessageEntity>
    /**
     * Without a chat id this overload is not limited to one chat and returns P2PMessageEntity. The
     * chat-scoped overload returns MessageEntity.
     */
    fun getInProgressMessages(type: ChatMessageType): List<P2PMessageEntity>
    fun getInProgressMessages(chatId: String, type: ChatMessageType): List<MessageEntity>

    /**
     * Both fromId and toId are stored, and unlike sendMessage there is no extra argument.
     */
    fun writeMessageToCache(
        chatId: String,
        fromId: String,
        toId: String,
        text: String,
        type: ChatMessageType,
        date: DateTime,
        status: MessageStatus,
    ): P2PMessageEntity

    fun updateMessageStatus(messageId: String, status: MessageStatus)
    fun setMessageIsSent(chatId: String, date: Long): P2PMessageEntity
    /**
     * Takes only the chat and the date and no message id, unlike the conference version, which
     * also takes a message id.
     */
    fun setMessageIsRead(chatId: String, date: Long)

    /**
     * Suspends and returns the resulting P2PMessageEntity, while sendMessageByApi below returns
     * nothing.
     */
    suspend fun sendMessage(
        chatId: String,
        fromId: String,
        toId: String,
        date: DateTime,
        text: String,
        extra: String,
    ): P2PMessageEntity

    suspend fun sendMessageByApi(chatId: String, text: String, extra: String)

    /**
     * Takes an AgentEntity instead of separate id and text arguments, and is not suspend.
     */
    fun sendLastReadMessage(chatId: String, agent: AgentEntity, messageId: String)
    suspend fun sendReadMarkByApi(chatId: String, messageId: String)

    suspend fun sendMessageDeleteXmppMessage(
        chatId: String,
        fromId: String,
        text: String,
        messageId: String
    )

    suspend fun sendMessageEditXmppMessage(
        chatId: String,
        fromId: String,
        text: String,
        extra: String,
        messageId: String,
    )

    suspend fun sendFileDeleteXmppMessage(
        chatId: String,
        fromId: String,
        text: String,
        fileId: String,
        messageId: String,
        name: String,
        extra: String
    )

    suspend fun sendFileCommentEditXmppMessage(
        chatId: String,
        fromId: String,
        commentId: String,
        fileId: String,
        messageId: String,
    )

    suspend fun loadChatHistory(
        chatId: String,
        queryDate: DateTime,
        queryDirection: QueryDirection,
        count: Int,
        includeQueryMessage: Boolean,
    ): LoadChatHistoryResult

    suspend fun searchChatMessages(
        chatId: String,
        query: String,
        direction: SortType,
        page: Int,
        pageSize: Int,
    ): SearchResultEntity

    /**
     * The result is nullable, so callers must handle the case where no message comes back.
     */
    suspend fun requestAndSaveMessage(
        chatId: String,
        messageId: String
    ): P2PMessageEntity?
}
