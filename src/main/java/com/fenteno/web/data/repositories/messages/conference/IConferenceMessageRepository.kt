package com.fenteno.web.data.repositories.messages.conference

import com.fenteno.web.data.enums.MessageStatus
import com.fenteno.web.data.enums.QueryDirection
import com.fenteno.web.data.repositories.messages.base.IBaseMessageRepository
import com.fenteno.web.domain.entities.LoadChatHistoryResult
import com.fenteno.web.domain.entities.enums.SortType
import com.fenteno.web.domain.entities.messages.ConferenceMessageEntity
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.domain.entities.searchmessages.SearchResultEntity
import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import com.fenteno.web.domain.new_arch.enums.ConferencePermissionLevel
import org.joda.time.DateTime

/**
 * Lookups by message id take no conference id, so they are not limited to one conference.
 */
interface IConferenceMessageRepository : IBaseMessageRepository {
    fun deleteOldCachedMessages(conferenceId: String, date: DateTime)

    fun getMessageByID(messageId: String): ConferenceMessageEntity?
    fun getMessagesByIDs(messageIds: Collection<String>): List<ConferenceMessageEntity>
    fun getLastMessage(conferenceId: String): ConferenceMessageEntity?

    fun getCachedHistoryAfterTime(conferenceId: String, afterDate: Long): List<MessageEntity>
    /**
     * Same as the overload above, but also takes a count.
     */
    fun getCachedHistoryAfterTime(conferenceId: String, afterDate: Long, count: Int): List<MessageEntity>
    fun getCachedHistoryBeforeTime(conferenceId: String, beforeDate: Long, count: Int): List<MessageEntity>
    fun getCachedHistoryLastMessages(conferenceId: String, count: Int): List<MessageEntity>
    /**
     * Without a conference id this overload is not limited to one conference and returns the
     * concrete conference entity type. The scoped overload below returns the base MessageEntity.
     */
    fun getInProgressMessages(type: ChatMessageType): List<ConferenceMessageEntity>
    fun getInProgressMessages(conferenceId: String, type: ChatMessageType): List<MessageEntity>

    /**
     * Writes take a DateTime, while the cache queries above take the date as a Long, so callers
     * convert between the two.
     */
    fun writeMessageToCache(
        conferenceId: String,
        fromId: String,
        type: ChatMessageType,
        text: String,
        date: DateTime,
        extra: String,
        status: MessageStatus,
    ): ConferenceMessageEntity

    fun updateMessageStatus(messageId: String, status: MessageStatus)
    /**
     * No message id is passed, so the conference and the Long date are the only keys that pick the
     * message. The updated entity is returned.
     */
    fun setMessageIsSent(conferenceId: String, date: Long): ConferenceMessageEntity
    fun setMessageIsRead(conferenceId: String, messageId: String, date: Long)

    /**
     * Suspends and, unlike the other conference send methods, returns an entity rather than
     * nothing.
     */
    suspend fun sendTextXmppMessage(conferenceId: String, message: ConferenceMessageEntity): ConferenceMessageEntity
    suspend fun sendMessageByApi(conferenceId: String, text: String, extra: String)

    /**
     * Not suspend, unlike sendReadMarkByApi, so it can be called outside a coroutine.
     */
    fun sendLastReadMessage(conferenceId: String, fromId: String, text: String, extra: String, messageId: String)
    suspend fun sendReadMarkByApi(conferenceId: String, messageId: String)

    suspend fun sendMessageDeleteXmppMessage(
        conferenceId: String,
        fromId: String,
        text: String,
        messageId: String
    )

    /**
     * Not suspend, unlike the other system-message senders.
     */
    fun sendLeaveSystemXmppMessage(conferenceId: String, fromId: String, messageId: String)
    suspend fun sendAddMembersSystemXmppMessage(
        conferenceId: String,
        fromId: String,
        text: String,
        memberIds: Collection<String>
    )

    suspend fun sendRemoveMemberSystemXmppMessage(
        conferenceId: String,
        fromId: String,
        text: String,
        messageId: String,
    )

    suspend fun sendCloseSystemXmppMessage(conferenceId: String, fromId: String, messageId: String)

    suspend fun sendMessageEditXmppMessage(
        conferenceId: String,
        fromId: String,
        text: String,
        extra: String,
        messageId: String,
    )

    suspend fun sendFileDeleteXmppMessage(
        conferenceId: String,
        fromId: String,
        text: String,
        fileId: String,
        messageId: String,
        name: String,
        extra: String
    )

    suspend fun sendFileCommentEditXmppMessage(jid: String, conferenceId: String, authorId: String, messageId: String, commentText: String?)
    suspend fun sendPermissionSystemXmppMessage(
        conferenceId: String,
        fromId: String,
        text: String,
        messageId: String,
        level: ConferencePermissionLevel
    )

    suspend fun loadChatHistory(conferenceId: String, time: DateTime?, direction: QueryDirection, limit: Int, forceUpdate: Boolean): LoadChatHistoryResult

    suspend fun searchChatMessages(
        conferenceId: String,
        query: String,
        direction: SortType,
        page: Int,
        pageSize: Int,
    ): SearchResultEntity

    /**
     * The result is nullable, so callers must handle the case where no message comes back.
     */
    suspend fun requestAndSaveMessage(
        conferenceId: String,
        messageId: String
    ): ConferenceMessageEntity?
}
