/*
 * Keeps one-to-one chat messages in step across the local database cache, the REST API and the
 * XMPP connection, on top of the shared message logic in BaseMessagesRepository. Reads come from
 * the `p2PMessageDao` and are wrapped in `P2PMessageEntity`, while server fetches are written to
 * the cache inside `runInTransaction`, so a message and its file transfer and voice record rows
 * are saved together. Outgoing messages go out as XMPP stanzas, and `setMessageIsSent` then
 * records the sent status and time reported back. Edits, deletions and read marks go out over XMPP
 * or the API, and separate methods update the cached rows.
 */
package com.fenteno.web.data.repositories.messages.p2p

import com.fenteno.web.data.database.models.P2PFileTransferRoom
import com.fenteno.web.data.database.models.P2PMessageRoom
import com.fenteno.web.data.database.models.VoiceRecordRoom
import com.fenteno.web.data.enums.MessageState
import com.fenteno.web.data.enums.MessageStatus
import com.fenteno.web.data.enums.QueryDirection
import com.fenteno.web.data.repositories.agent.IAgentRepository
import com.fenteno.web.data.repositories.file.IFileRepository
import com.fenteno.web.data.repositories.messages.ChatPagingInfo
import com.fenteno.web.data.repositories.messages.base.BaseMessagesRepository
import com.fenteno.web.data.xmpp.messages.FileUploadDeleted
import com.fenteno.web.data.xmpp.messages.P2PFileCommentEdit
import com.fenteno.web.data.xmpp.messages.ReadP2PChat
import com.fenteno.web.data.xmpp.messages.ReplicaP2P
import com.fenteno.web.data.xmpp.messages.ReplicaP2PEdit
import com.fenteno.web.data.xmpp.messages.ReplicaP2PRemove
import com.fenteno.web.domain.entities.LoadChatHistoryResult
import com.fenteno.web.domain.entities.agents.AgentEntity
import com.fenteno.web.domain.entities.enums.SortType
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.domain.entities.messages.P2PMessageEntity
import com.fenteno.web.domain.entities.searchmessages.SearchResultEntity
import com.fenteno.web.domain.exceptions.MessageEntityNotCreatedException
import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import com.fenteno.web.services.api.ConnectApiService
import com.fenteno.web.services.database.DatabaseService
import com.fenteno.web.services.xmpp.XmppService
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.messageresponsemapper.P2PMessageResponseMapper
import com.fenteno.web.utils.timeMillis

import java.util.UUID

import org.jivesoftware.smack.packet.Message
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class P2PMessagesRepository(
    dbService: DatabaseService,
    connectApiService: ConnectApiService,
    agentRepository: IAgentRepository,
    fileRepository: IFileRepository,
    xmppService: XmppService
) : BaseMessagesRepository(dbService, connectApiService, agentRepository, xmppService, fileRepository),
    IP2PMessagesRepository {
    /**
     * Stores a locally created message before it is sent, always in state ORIGINAL. The returned
     * entity wraps the same room object that was written, so it matches the cached row.
     */
    override fun writeMessageToCache(
        messageId: String,
        text: String,
        authorAgentId: String,
        recipientAgentId: String,
        messageType: ChatMessageType,
        messageTime: DateTime,
        status: MessageStatus
    ): P2PMessageEntity {
        val messageRoom = P2PMessageRoom(
            messageId,
            recipientAgentId,
            messageType,
            authorAgentId,
            messageTime,
            text,
            status,
            MessageState.ORIGINAL
        )
        dbService.remoteCache.p2PMessageDao.insertOrUpdate(messageRoom)
        return P2PMessageEntity(messageRoom)
    }

    /**
     * Fetches one message from the API and caches it. The file transfer row is keyed by recipient
     * and file info, and the voice record row by the given `messageID`. All writes share one
     * transaction, so if one insert throws, no partial message is left behind.
     */
    override suspend fun requestAndSaveMessage(recipientID: String, messageID: String): P2PMessageEntity {
        val messageResponse = connectApiService.getP2PMessage(recipientID, messageID)
        val messageRoom = P2PMessageRoom(recipientID, messageResponse)

        dbService.remoteCache.runInTransaction {
            dbService.remoteCache.p2PMessageDao.insertOrUpdate(messageRoom)

            messageResponse.fileInfo?.let { fileInfo ->
                dbService.remoteCache.p2PFileTransferDao.insertOrUpdate(
                    P2PFileTransferRoom(
                        recipientID,
                        fileInfo
                    )
                )

                fileInfo.voiceRecord?.let { voiceRecord ->
                    dbService.remoteCache.voiceRecordDao.insertOrUpdate(
                        VoiceRecordRoom(
                            messageID,
                            voiceRecord
                        )
                    )
                }
            }
        }

        return P2PMessageEntity(messageRoom)
    }

    /**
     * Unlike the overload below, this one is limited to a single conversation; both pass the
     * type's `value` to the DAO.
     */
    override fun getInProgressMessages(recipientID: String, messageType: ChatMessageType): List<MessageEntity> {
        return dbService.remoteCache.p2PMessageDao
            .getInProgress(recipientID, messageType.value)
            .map { P2PMessageEntity(it) }
    }

    override fun getInProgressMessages(messageType: ChatMessageType): List<P2PMessageEntity> {
        return dbService.remoteCache.p2PMessageDao
            .getInProgress(messageType.value)
            .map { P2PMessageEntity(it) }
    }

    /**
     * Returns null, and writes nothing, when the message is not cached.
     */
    override fun setMessageIsSent(messageId: String, timestamp: Long): P2PMessageEntity? {
        val messageDao = dbService.remoteCache.p2PMessageDao
        val messageRoom = messageDao.getByID(messageId) ?: return null

        // Stored as a raw string; `updateMessageStatus` stores `MessageStatus.name`, so this
        // literal must match that enum naming.
        messageRoom.status = "IS_SENT"

        // A timestamp of 0 or less keeps the local time given to `writeMessageToCache`. A positive
        // value replaces it with the sent time, formatted in UTC with the same pattern used by
        // `setMessageIsRead` and `loadChatHistory`.
        if (timestamp > 0) {
            val stringTime = DateTime(timestamp)
                .withZone(DateTimeZone.UTC)
                .toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")

            messageRoom.messageTime = stringTime
        }

        messageDao.insertOrUpdate(messageRoom)

        return P2PMessageEntity(messageRoom)
    }

    override fun updateMessageStatus(messageId: String, status: MessageStatus) {
        dbService.remoteCache.p2PMessageDao.updateStatus(messageId, status.name)
    }

    /**
     * Sends a read marker over XMPP without waiting for a reply; `sendReadMarkByApi` is the REST
     * path for the same action.
     */
    override fun sendLastReadMessage(
        currentUserID: String,
        recipientAgent: AgentEntity,
        messageID: String,
    ) {
        // Epoch seconds, unlike the millisecond values used elsewhere in this repository.
        val timestamp: Long = System.currentTimeMillis() / 1000
        xmppService.sendMessageAsync(
            recipientAgent.xmppJid,
            Message.Type.chat,
            *listOf(
                ReadP2PChat(timestamp, UUID.randomUUID().toString(), messageID, recipientAgent.id, currentUserID)
            ).toTypedArray()
        )
    }

    /**
     * The DAO gets both the numeric timestamp and its UTC string form, in the same pattern as
     * `messageTime`, so it can compare against either column.
     */
    override fun setMessageIsRead(recipientID: String, timestamp: Long) {
        val stringTimestamp = DateTime(timestamp)
            .withZone(DateTimeZone.UTC)
            .toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")

        dbService.remoteCache.p2PMessageDao
            .setToRead(recipientID, timestamp, stringTimestamp)
    }

    override suspend fun sendMessage(
        xmppJid: String,
        messageID: String,
        text: String,
        messageTime: DateTime,
        userID: String,
        recipientID: String
    ): P2PMessageEntity? {
        // The replica carries the local send time as epoch milliseconds and the author and
        // recipient IDs; the text travels as the stanza body.
        val replica = ReplicaP2P(messageID, messageTime.millis, userID, recipientID)
        val msg = xmppService.sendFentenoP2PMessage(xmppJid, text, replica)
        // The stanza's own time replaces the local send time. The result is null if the message
        // was never written to the cache.
        return setMessageIsSent(messageID, msg.timeMillis())
    }

    /**
     * This overload has no limit and returns every cached message after the time.
     */
    override fun getCachedHistoryAfterTime(recipientID: String, timestamp: Long, limit: Int): List<MessageEntity> {
        return dbService.remoteCache.p2PMessageDao
            .getAfterTime(recipientID, timestamp, limit)
            .map { P2PMessageEntity(it) }
    }

    override fun getCachedHistoryAfterTime(recipientID: String, timestamp: Long): List<MessageEntity> {
        return dbService.remoteCache.p2PMessageDao
            .getAfterTime(recipientID, timestamp)
            .map { P2PMessageEntity(it) }
    }

    override fun getCachedHistoryBeforeTime(recipientID: String, timestamp: Long, limit: Int): List<MessageEntity> {
        return dbService.remoteCache.p2PMessageDao
            .getBeforeTime(recipientID, timestamp, limit)
            .map { P2PMessageEntity(it) }
    }

    override fun getCachedHistoryLastMessages(recipientID: String, limit: Int): List<MessageEntity> {
        return dbService.remoteCache.p2PMessageDao
            .getLastWithLimit(recipientID, limit)
            .map { P2PMessageEntity(it) }
    }

    /**
     * A null `time` is passed on as a null time string. The mapped entities are returned whether
     * or not `saveToCache` is set, so callers get the page either way.
     */
    override suspend fun loadChatHistory(
        recipientID: String,
        time: DateTime?,
        direction: QueryDirection,
        limit: Int,
        saveToCache: Boolean
    ): LoadChatHistoryResult {
        val stringTime = time?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        val response = connectApiService.getP2PChatHistory(recipientID, stringTime, direction, limit)
        val messageResponseMapper = P2PMessageResponseMapper(recipientID, response)

        if (saveToCache) {
            // File transfers, messages, call records and voice records from one response are
            // written in one transaction, so a page is cached whole or not at all.
            dbService.remoteCache.runInTransaction {
                messageResponseMapper.fileTransfers { file ->
                    dbService.remoteCache.p2PFileTransferDao.insertOrUpdate(file)
                }.messages { message ->
                    dbService.remoteCache.p2PMessageDao.insertOrUpdate(message)
                }.callRecords { call ->
                    dbService.remoteCache.conversationRecordDao.insertOrUpdate(call)
                }.voiceRecords { voiceRecord ->
                    dbService.remoteCache.voiceRecordDao.insertOrUpdate(voiceRecord)
                }
            }
        }

        val entities = messageResponseMapper.messages.map { P2PMessageEntity(it) }
        // Paging info comes from the request parameters together with the response, so the caller
        // can request the next page in the same direction.
        val pagingInfo = ChatPagingInfo.create(direction, time, limit, response)

        return LoadChatHistoryResult(entities, pagingInfo)
    }

    /**
     * Search results are mapped to entities but never cached; only `results` go through the
     * mapper, while word forms and the total row count are passed through.
     */
    override suspend fun searchChatMessages(
        recipientID: String,
        query: String,
        type: SortType,
        offset: Int,
        limit: Int
    ): SearchResultEntity {
        val response = connectApiService.searchP2PChatMessages(recipientID, query, type, offset, limit)
        val messageResponseMapper = P2PMessageResponseMapper(recipientID, response.results)

        return SearchResultEntity(
            messageResponseMapper.messages.map { P2PMessageEntity(it) },
            response.wordForms,
            response.totalRows
        )
    }

    override fun checkMessageExist(messageId: String): Boolean {
        return dbService.remoteCache.p2PMessageDao.exists(messageId)
    }

    /**
     * Unlike `setMessageIsSent` and `getLastMessage`, a missing message here throws instead of
     * returning null.
     */
    override fun getMessageByID(messageID: String): P2PMessageEntity {
        val messageDao = dbService.remoteCache.p2PMessageDao
        val messageRoom = messageDao.getByID(messageID) ?: throw MessageEntityNotCreatedException(
            "Couldn't find P2P message with id $messageID",
            messageID
        )

        return P2PMessageEntity(messageRoom)
    }

    /**
     * A message missing from the cache is only logged, not treated as an error, so edits for
     * uncached messages are ignored.
     */
    override fun setMessageEdited(messageID: String, newText: String, editInfo: String?) {
        val messageDao = dbService.remoteCache.p2PMessageDao
        val messageRoom = messageDao.getByID(messageID)
        if (messageRoom != null) {
            messageRoom.editMessage(newText, editInfo)
            messageDao.insertOrUpdate(messageRoom)
        } else {
            LogUtils.i(
                "MessagesRepository:P2P",
                "Impossible to edit message, no message with $messageID found"
            )
        }
    }

    /**
     * Same as editing: the row is updated in place through `setMessageDeleted`, and a missing
     * message is only logged.
     */
    override fun setMessageDeleted(messageID: String) {
        val messageDao = dbService.remoteCache.p2PMessageDao
        val messageRoom = messageDao.getByID(messageID)
        if (messageRoom != null) {
            messageRoom.setMessageDeleted()
            messageDao.insertOrUpdate(messageRoom)
        } else {
            LogUtils.i(
                "MessagesRepository:P2P",
                "Impossible to delete message, no message with $messageID found"
            )
        }
    }

    override fun getLastMessage(recipientID: String): P2PMessageEntity? {
        val messageDao = dbService.remoteCache.p2PMessageDao
        val messageRoom = messageDao.getLast(recipientID)

        return if (messageRoom != null) {
            P2PMessageEntity(messageRoom)
        } else {
            null
        }
    }

    /**
     * The stanza goes to the author's own JID, built as `authorID@domain`, and carries the new
     * text as its body. The call waits for a reply, and an error-type reply throws so the caller
     * can skip the local edit.
     */
    override suspend fun sendMessageEditXmppMessage(
        messageID: String,
        authorID: String,
        domain: String,
        newText: String,
        threadID: String
    ) {
        val message = ReplicaP2PEdit(messageID, authorID, threadID)
        val jid = "$authorID@$domain"
        val msg = xmppService.sendMessageWithForcedAnswer(
            jid,
            Message.Type.chat,
            *listOf(message).toTypedArray(),
            body = newText
        )

        if (msg.type == Message.Type.error) throw IllegalStateException()
    }

    /**
     * Unlike the message edit, this sends to a JID given by the caller and carries the comment
     * inside the extension, not as a body.
     */
    override suspend fun sendFileCommentEditXmppMessage(
        fromId: String,
        toUserID: String,
        xmppJid: String,
        messageId: String,
        comment: String
    ) {
        val message = P2PFileCommentEdit(messageId, fromId, toUserID, comment)
        val msg = xmppService.sendMessageWithForcedAnswer(
            xmppJid,
            Message.Type.chat,
            *listOf(message).toTypedArray()
        )

        if (msg.type == Message.Type.error) throw IllegalStateException()
    }

    /**
     * Targets the author's JID, like the edit; an error reply throws IllegalStateException with no
     * message.
     */
    override suspend fun sendMessageDeleteXmppMessage(
        recipientID: String,
        authorID: String,
        domain: String,
        messageID: String
    ) {
        val message = ReplicaP2PRemove(messageID, recipientID, authorID)
        val jid = "$authorID@$domain"
        val msg = xmppService.sendMessageWithForcedAnswer(
            jid,
            Message.Type.chat,
            *listOf(message).toTypedArray()
        )

        if (msg.type == Message.Type.error) throw IllegalStateException()
    }

    /**
     * Sent synchronously, but the reply is not checked, so a rejected delete does not raise an
     * error here.
     */
    override suspend fun sendFileDeleteXmppMessage(
        fromId: String,
        toUserID: String,
        domain: String,
        fileId: String,
        fileChecksum: String,
        fileName: String,
        fileSize: String
    ) {
        val jid = "$fromId@$domain"
        xmppService.sendMessageSync(
            jid,
            Message.Type.chat,
            *listOf(FileUploadDeleted(fileId, fromId, toUserID, fileChecksum, fileName, fileSize)).toTypedArray()
        )
    }

    /**
     * Base cleanup, the message row and its file transfer are removed in one transaction, so none
     * of them is left behind if another step fails.
     */
    override fun removeMessageFromCache(messageID: String) {
        dbService.remoteCache.runInTransaction {
            super.removeMessageFromCache(messageID)

            dbService.remoteCache.p2PMessageDao.deleteByID(messageID)

            fileRepository.removeP2PFileTransferFromCache(messageID)
        }
    }

    override fun getMessagesByIDs(messageIDs: Collection<String>): List<P2PMessageEntity> {
        return dbService.remoteCache.p2PMessageDao.getByIDs(messageIDs).map { P2PMessageEntity(it) }
    }

    /**
     * REST path for sending text; it does not touch the cache, so the caller must update the
     * message status itself.
     */
    override suspend fun sendMessageByApi(recipientID: String, messageID: String, text: String) {
        connectApiService.sendP2PTextMessage(recipientID, messageID, text)
    }

    /**
     * REST path for the read mark that `sendLastReadMessage` sends over XMPP.
     */
    override suspend fun sendReadMarkByApi(recipientID: String, messageID: String) {
        connectApiService.markP2PChatAsRead(recipientID, messageID)
    }
}
