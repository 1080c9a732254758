/*
 * Declares the contract for conference chat messages: reading and writing a local message store,
 * changing delivery and read state, sending chat and system events over XMPP or an API, and
 * loading or searching server history. Store reads and writes are plain functions. Most sends,
 * history loads, searches and single-message fetches are suspend functions and need a coroutine.
 * sendLastReadMessage and sendLeaveSystemXmppMessage are exceptions that are not suspend. A
 * typical outgoing flow writes an entity with writeMessageToCache, passes it to
 * sendTextXmppMessage, and records the result with setMessageIsSent or updateMessageStatus.
 */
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
 * Implementations must also supply every member of IBaseMessageRepository, in addition to the
 * conference-specific members below.
 */
interface IConferenceMessageRepository : IBaseMessageRepository {
    /**
     * Takes the cutoff as a DateTime, whereas the cached history reads below take time as a Long,
     * so callers convert between the two forms.
     */
    fun deleteOldCachedMessages(conferenceID: String, joinTime: DateTime)

    /**
     * The return type is non-null, so this lookup cannot report a missing ID with null.
     * getLastMessage is the nullable lookup here.
     */
    fun getMessageByID(messageID: String): ConferenceMessageEntity
    fun getMessagesByIDs(messageIDs: Collection<String>): List<ConferenceMessageEntity>
    fun getLastMessage(conferenceID: String): ConferenceMessageEntity?

    fun getCachedHistoryAfterTime(conferenceID: String, time: Long): List<MessageEntity>
    /**
     * Adds a limit to the unbounded overload above. The after, before and last-messages reads let
     * a caller page forward or backward from an anchor, or start from the newest end.
     */
    fun getCachedHistoryAfterTime(conferenceID: String, time: Long, limit: Int): List<MessageEntity>
    fun getCachedHistoryBeforeTime(conferenceID: String, time: Long, limit: Int): List<MessageEntity>
    fun getCachedHistoryLastMessages(conferenceID: String, limit: Int): List<MessageEntity>
    /**
     * Without a conference ID the result is typed as ConferenceMessageEntity. The per-conference
     * overload below returns the base MessageEntity, so callers needing conference fields must
     * cast.
     */
    fun getInProgressMessages(messageType: ChatMessageType): List<ConferenceMessageEntity>
    fun getInProgressMessages(conferenceID: String, messageType: ChatMessageType): List<MessageEntity>

    /**
     * Returns a ConferenceMessageEntity, the type sendTextXmppMessage accepts, so the written
     * entity can be passed straight to the XMPP send.
     */
    fun writeMessageToCache(
        messageId: String,
        conferenceId: String,
        messageType: ChatMessageType,
        authorAgentId: String,
        messageTime: DateTime,
        text: String,
        status: MessageStatus): ConferenceMessageEntity

    fun updateMessageStatus(messageId: String, status: MessageStatus)
    /**
     * The result is nullable, so callers must handle receiving no entity back after marking a
     * message sent.
     */
    fun setMessageIsSent(messageId: String, serverTime: Long): ConferenceMessageEntity?
    fun setMessageIsRead(conferenceID: String, authorID: String, millis: Long)

    /**
     * Takes a whole entity rather than separate fields, and its nullable result must be checked
     * before use.
     */
    suspend fun sendTextXmppMessage(jid: String, entity: ConferenceMessageEntity): ConferenceMessageEntity?
    suspend fun sendMessageByApi(conferenceId: String, authorId: String, messageText: String)

    fun sendLastReadMessage(jid: String, currentUserId: String, conferenceID: String, messageId: String, messageAuthorId: String)
    suspend fun sendReadMarkByApi(conferenceId: String, messageId: String)

    /**
     * Deletes, edits and system events below all address the conference through a jid plus IDs.
     * The add-members call takes a collection, while remove-member and permission calls target one
     * member at a time.
     */
    suspend fun sendMessageDeleteXmppMessage(
        jid: String,
        conferenceId: String,
        authorId: String,
        messageId: String
    )

    fun sendLeaveSystemXmppMessage(jid: String, conferenceID: String, currentUserID: String)
    suspend fun sendAddMembersSystemXmppMessage(
        jid: String,
        conferenceId: String,
        currentUserId: String,
        memberIds: Collection<String>
    )

    suspend fun sendRemoveMemberSystemXmppMessage(
        jid: String,
        conferenceId: String,
        currentUserId: String,
        memberId: String)

    suspend fun sendCloseSystemXmppMessage(jid: String, conferenceId: String, currentUserId: String)

    suspend fun sendMessageEditXmppMessage(
        jid: String,
        conferenceId: String,
        authorId: String,
        messageId: String,
        text: String)

    suspend fun sendFileDeleteXmppMessage(
        jid: String,
        messageID: String,
        conferenceID: String,
        md5: String,
        currentUserID: String,
        fileName: String,
        fileSize: String
    )

    /**
     * The comment edit mirrors sendMessageEditXmppMessage, but carries commentText for a file
     * message.
     */
    suspend fun sendFileCommentEditXmppMessage(jid: String, conferenceId: String, authorId: String, messageId: String, commentText: String)
    suspend fun sendPermissionSystemXmppMessage(
        jid: String,
        conferenceId: String,
        currentUserId: String,
        memberId: String,
        level: ConferencePermissionLevel
    )

    /**
     * A null time is allowed. forceUpdate is this interface's flag, where the P2P and support-line
     * versions take saveToCache.
     */
    suspend fun loadChatHistory(conferenceId: String, time: DateTime?, direction: QueryDirection, limit: Int, forceUpdate: Boolean): LoadChatHistoryResult

    /**
     * Results are paged by offset and limit in the given sortType order.
     */
    suspend fun searchChatMessages(
        conferenceId: String,
        query: String,
        sortType: SortType,
        offset: Int,
        limit: Int): SearchResultEntity

    /**
     * The return type is non-null, so the fetched message is always returned as a
     * ConferenceMessageEntity rather than null.
     */
    suspend fun requestAndSaveMessage(
        conferenceID: String,
        messageID: String
    ): ConferenceMessageEntity
}
