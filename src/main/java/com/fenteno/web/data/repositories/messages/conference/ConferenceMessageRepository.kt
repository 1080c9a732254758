package com.fenteno.web.data.repositories.messages.conference

import com.fenteno.web.data.database.models.ConferenceFileTransferRoom
import com.fenteno.web.data.database.models.ConferenceMessageRoom
import com.fenteno.web.data.database.models.VoiceRecordRoom
import com.fenteno.web.data.enums.MessageState
import com.fenteno.web.data.enums.MessageStatus
import com.fenteno.web.data.enums.QueryDirection
import com.fenteno.web.data.repositories.agent.IAgentRepository
import com.fenteno.web.data.repositories.file.IFileRepository
import com.fenteno.web.data.repositories.messages.ChatPagingInfo
import com.fenteno.web.data.repositories.messages.base.BaseMessagesRepository
import com.fenteno.web.data.xmpp.messages.ConferenceAddMembers
import com.fenteno.web.data.xmpp.messages.ConferenceClose
import com.fenteno.web.data.xmpp.messages.ConferenceExit
import com.fenteno.web.data.xmpp.messages.ConferenceFileCommentEdit
import com.fenteno.web.data.xmpp.messages.ConferenceFileDelete
import com.fenteno.web.data.xmpp.messages.ConferencePermission
import com.fenteno.web.data.xmpp.messages.ConferenceRead
import com.fenteno.web.data.xmpp.messages.ConferenceRemoveMembers
import com.fenteno.web.data.xmpp.messages.ReplicaConference
import com.fenteno.web.data.xmpp.messages.ReplicaConferenceEdit
import com.fenteno.web.data.xmpp.messages.ReplicaConferenceRemove
import com.fenteno.web.domain.entities.LoadChatHistoryResult
import com.fenteno.web.domain.entities.enums.SortType
import com.fenteno.web.domain.entities.messages.ConferenceMessageEntity
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.domain.entities.searchmessages.SearchResultEntity
import com.fenteno.web.domain.exceptions.MessageEntityNotCreatedException
import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import com.fenteno.web.domain.new_arch.enums.ConferencePermissionLevel
import com.fenteno.web.services.api.ConnectApiService
import com.fenteno.web.services.database.DatabaseService
import com.fenteno.web.services.xmpp.XmppService
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.timeMillis
import com.fenteno.web.utils.messageresponsemapper.ConferenceMessageResponseMapper
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * ### Репозиторий сообщений конференции
 * @see BaseMessagesRepository
 */
class ConferenceMessageRepository(
    dbService: DatabaseService,
    connectApiService: ConnectApiService,
    agentRepository: IAgentRepository,
    fileRepository: IFileRepository,
    xmppService: XmppService,
) : BaseMessagesRepository(
    dbService,
    connectApiService,
    agentRepository,
    xmppService,
    fileRepository
),
    IConferenceMessageRepository {

    /**
     * Записать в БД Conference сообщение
     * @return [ConferenceMessageEntity]
     */
    override fun writeMessageToCache(
        messageId: String,
        conferenceId: String,
        messageType: ChatMessageType,
        authorAgentId: String,
        messageTime: DateTime,
        text: String,
        status: MessageStatus,
    ): ConferenceMessageEntity {
        // A freshly written message always starts in MessageState.ORIGINAL with the given status.
        val message = ConferenceMessageRoom(
            messageId,
            conferenceId,
            messageType,
            authorAgentId,
            messageTime,
            text,
            status,
            MessageState.ORIGINAL
        )
        dbService.remoteCache.conferenceMessageDao.insertOrUpdate(message)
        return ConferenceMessageEntity(message)
    }

    /**
     * Получить все Conference сообщения в залоченном состоянии
     */
    override fun getInProgressMessages(messageType: ChatMessageType): List<ConferenceMessageEntity> {
        // Covers every conference. Only the type's value is used to filter.
        return dbService.remoteCache.conferenceMessageDao.getInProgress(messageType.value)
            .map { ConferenceMessageEntity(it) }
    }

    /**
     * Получить все Conference сообщения определённой конференции в залоченном состоянии
     */
    override fun getInProgressMessages(
        conferenceID: String,
        messageType: ChatMessageType,
    ): List<MessageEntity> {
        // Same as the overload above, but restricted to one conference.
        return dbService.remoteCache.conferenceMessageDao.getInProgress(
            conferenceID,
            messageType.value
        ).map { ConferenceMessageEntity(it) }
    }

    /**
     * ### Записать в БД, что Conference сообщение отправлено на сервер
     * @param messageId ID сообщения для записи в БД
     * @param serverTime Время записанное на сервере
     * @return [ConferenceMessageEntity] || null
     */
    override fun setMessageIsSent(messageId: String, serverTime: Long): ConferenceMessageEntity? {
        val messagesDao = dbService.remoteCache.conferenceMessageDao
        // Returns null when no cached row has this id. In that case nothing is written, even
        // though the caller may already have sent the message.
        return messagesDao.getByID(messageId)?.apply {
            this.status = "IS_SENT"
            if (serverTime > 0) {
                // A non-positive serverTime keeps the local time already stored, so the row is
                // still marked sent even without a server timestamp. Joda keeps only milliseconds,
                // so the six-digit fraction is zero-padded: 123 ms prints as ".123000". The row is
                // stored in UTC with a colon-separated offset.
                this.messageTime = DateTime(serverTime).withZone(DateTimeZone.UTC)
                    .toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
            }
            messagesDao.insertOrUpdate(this)
        }?.let { ConferenceMessageEntity(it) }
    }

    /**
     * Обновить статус для Conference сообщения на определённый
     * @param messageId ID сообщения, у которого необходимо обновить статус
     */
    override fun updateMessageStatus(messageId: String, status: MessageStatus) {
        dbService.remoteCache.conferenceMessageDao.updateStatus(messageId, status.name)
    }

    /**
     * Вернуть кэшированную историю после указанной даты
     * @param limit Лимит кол-ва сообщений
     * @param conferenceID ID определённой конференции
     * @param time Дата и время в миллисекундах, начиная с которых будут отдаваться сообщения
     * @return List<[MessageEntity]>
     */
    override fun getCachedHistoryAfterTime(
        conferenceID: String,
        time: Long,
        limit: Int,
    ): List<MessageEntity> {
        // Returns at most limit rows after the time.
        return dbService.remoteCache.conferenceMessageDao.getAfterTime(conferenceID, time, limit)
            .map { ConferenceMessageEntity(it) }
    }

    /**
     * Вернуть кэшированную историю после указанной даты без лимита
     * @param conferenceID ID определённой конференции
     * @param time Дата и время в миллисекундах, начиная с которых будут отдаваться сообщения
     * @return List<[MessageEntity]>
     */
    override fun getCachedHistoryAfterTime(conferenceID: String, time: Long): List<MessageEntity> {
        // Returns every cached row after the time, with no cap, so the result size grows with the
        // history.
        return dbService.remoteCache.conferenceMessageDao.getAfterTime(conferenceID, time)
            .map { ConferenceMessageEntity(it) }
    }

    /**
     * Вернуть кэшированную историю до указанной даты
     * @param limit Лимит кол-ва сообщений
     * @param conferenceID ID определённой конференции
     * @param time Дата и время в миллисекундах, начиная с которых будут отдаваться сообщения
     * @return List<[MessageEntity]>
     */
    override fun getCachedHistoryBeforeTime(
        conferenceID: String,
        time: Long,
        limit: Int,
    ): List<MessageEntity> {
        return dbService.remoteCache.conferenceMessageDao.getBeforeTime(conferenceID, time, limit)
            .map { ConferenceMessageEntity(it) }
    }

    /**
     * Вернуть кэшированную историю с последними сообщениями диалога
     * @param limit Лимит кол-ва сообщений
     * @param conferenceID ID определённой конференции
     * @return List<[MessageEntity]>
     */
    override fun getCachedHistoryLastMessages(
        conferenceID: String,
        limit: Int,
    ): List<MessageEntity> {
        return dbService.remoteCache.conferenceMessageDao.getLastWithLimit(conferenceID, limit)
            .map { ConferenceMessageEntity(it) }
    }

    /**
     * @param forceUpdate -> Если true, то полученные с сервера данные записываются в кэш
     */
    override suspend fun loadChatHistory(
        conferenceId: String,
        time: DateTime?,
        direction: QueryDirection,
        limit: Int,
        forceUpdate: Boolean,
    ): LoadChatHistoryResult {
        val response = connectApiService.getConferenceChatHistory(
            conferenceId,
            time?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
            direction,
            limit
        )
        val responseMapper = ConferenceMessageResponseMapper(conferenceId, response)
        // With forceUpdate false, the server page is only mapped and returned, and the cache stays
        // unchanged.
        if (forceUpdate) {
            // Runs in one transaction, so file transfers, messages, call records and voice records
            // from a single page are either all cached or none are.
            dbService.remoteCache.runInTransaction {
                responseMapper
                    .fileTransfers {
                        dbService.remoteCache.conferenceFileTransferDao.insertOrUpdate(it)
                    }
                    .messages {
                        dbService.remoteCache.conferenceMessageDao.insertOrUpdate(it)
                    }
                    .callRecords {
                        dbService.remoteCache.conversationRecordDao.insertOrUpdate(it)
                    }
                    .voiceRecords {
                        dbService.remoteCache.voiceRecordDao.insertOrUpdate(it)
                    }
            }
        }
        // Paging state is derived from the request arguments together with the response, so the
        // next page depends on direction, time and limit matching this call.
        val pagingInfo = ChatPagingInfo.create(direction, time, limit, response)
        // The returned messages come from the mapper, not from the cache, so they are the same
        // whether or not forceUpdate wrote them.
        return LoadChatHistoryResult(responseMapper.messages.map { ConferenceMessageEntity(it) }, pagingInfo)
    }

    override suspend fun searchChatMessages(
        conferenceId: String,
        query: String,
        sortType: SortType,
        offset: Int,
        limit: Int,
    ): SearchResultEntity {
        val searchResult = connectApiService.searchConferenceChatMessages(
            conferenceId = conferenceId,
            searchQuery = query,
            sortType = sortType,
            offset = offset,
            limit = limit
        )
        // Search results are mapped straight to entities and never written to the cache.
        return SearchResultEntity(
            messages = ConferenceMessageResponseMapper(
                conferenceID = conferenceId,
                searchResult.results
            ).messages.map { ConferenceMessageEntity(it) },
            wordForms = searchResult.wordForms,
            totalRows = searchResult.totalRows
        )
    }

    /**
     * ### Отправить конференции Mark, что сообщение прочитано
     * @param jid Jid Conference
     * @param currentUserId ID текущего пользователя
     * @param conferenceID ID Conference
     * @param messageId ID сообщения, помеченного как прочитанное
     * @param messageAuthorId ID автора сообщения
     */
    override fun sendLastReadMessage(
        jid: String,
        currentUserId: String,
        conferenceID: String,
        messageId: String,
        messageAuthorId: String,
    ) {
        // The read time is sent in whole seconds, not milliseconds. Each call makes a fresh
        // readTimeUuid, so repeated marks for the same message are separate events.
        val readTime = System.currentTimeMillis() / 1000
        val messageReadExt = ConferenceRead(
            timestamp = readTime,
            uid = UUID.randomUUID().toString(),
            messageId = messageId,
            authorId = messageAuthorId,
            receiverId = currentUserId,
            conferenceId = conferenceID
        )

        // Sent without waiting and without any result, so a failed read mark is not reported back
        // to the caller.
        xmppService.sendMessageAsync(jid, Message.Type.groupchat, messageReadExt)
    }

    /**
     * ### Записать в БД, что Conference сообщение прочитано
     * @param conferenceID ID Conference
     * @param authorID ID автора сообщения
     * @param millis Время в миллисекундах до которого установить readTime ***(readTime <= millis)***
     * когда readTime == null
     */
    override fun setMessageIsRead(conferenceID: String, authorID: String, millis: Long) {
        // The same instant is passed twice: as raw millis for the DAO's time comparison and as a
        // UTC string written into readTime. The string uses the same pattern as messageTime.
        val newReadTime = DateTime(millis).withZone(DateTimeZone.UTC)
            .toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        dbService.remoteCache.conferenceMessageDao.setToRead(conferenceID, authorID, millis, newReadTime)
    }

    /**
     * ### Отправить текстовое XMPP сообщение с ожиданием
     * @param jid Jid Conference
     * @param entity [ConferenceMessageEntity]
     * @return [ConferenceMessageEntity] || null
     */
    override suspend fun sendTextXmppMessage(
        jid: String,
        entity: ConferenceMessageEntity,
    ): ConferenceMessageEntity? {
        val brand = ReplicaConference(
            messageId = entity.messageID,
            timestamp = entity.messageTime.millis,
            authorId = entity.authorID,
            conferenceId = entity.conferenceID
        )
        // Suspends until the send call returns, and its packet supplies the server time. The
        // message body carries the text, while the ReplicaConference extension carries the id,
        // author and local time.
        val packet = xmppService.sendMessageSync(
            jid,
            Message.Type.groupchat,
            brand,
            body = entity.text
        )
        // The stored time is replaced with the time read from the reply packet, so cached ordering
        // follows the server clock rather than the send-time millis put into the extension.
        return setMessageIsSent(entity.messageID, packet.timeMillis())
    }

    /**
     * ### Отправить Conference сообщение о том, что были добавлены пользователи
     * @param jid Jid Conference
     * @param currentUserId ID текущего пользователя
     * @param conferenceId ID Conference
     * @param memberIds List<ID пользователя (Member), который был добавлен>
     */
    override suspend fun sendAddMembersSystemXmppMessage(
        jid: String,
        conferenceId: String,
        currentUserId: String,
        memberIds: Collection<String>,
    ) {
        // Suspends until sent, so a failure surfaces to the caller instead of being lost as in the
        // async sends.
        xmppService.sendMessageSync(
            jid,
            Message.Type.groupchat,
            ConferenceAddMembers(
                conferenceID = conferenceId,
                currentUserID = currentUserId,
                members = memberIds
            )
        )
    }

    /**
     * ### Отправить Conference сообщение о том, что Conference закрылась
     * @param jid Conference Jid
     * @param currentUserId ID текущего пользователя
     * @param conferenceId ID определённой конференции
     */
    override suspend fun sendCloseSystemXmppMessage(
        jid: String,
        conferenceId: String,
        currentUserId: String,
    ) {
        xmppService.sendMessageSync(
            to = jid,
            type = Message.Type.groupchat,
            ConferenceClose(
                conferenceID = conferenceId,
                currentUserID = currentUserId
            )
        )
    }

    /**
     * ### Отправить Conference сообщение о том, что пользователь покинул конфу
     * @param jid Jid Conference
     * @param conferenceID ID Conference
     * @param currentUserID ID текущего пользователя
     */
    override fun sendLeaveSystemXmppMessage(
        jid: String,
        conferenceID: String,
        currentUserID: String,
    ) {
        // Sent without waiting, unlike the other system messages, so the caller continues before
        // the exit notice is delivered.
        xmppService.sendMessageAsync(
            to = jid,
            Message.Type.groupchat,
            ConferenceExit(currentUserID = currentUserID, conferenceID = conferenceID)
        )
    }

    /**
     * ### Отправить Conference сообщение о том, что был удален участник
     * @param jid Conference Jid
     * @param currentUserId ID текущего пользователя
     * @param conferenceId ID определённой конференции
     * @param memberId ID Member'а, которого необходимо удалить
     */
    override suspend fun sendRemoveMemberSystemXmppMessage(
        jid: String,
        conferenceId: String,
        currentUserId: String,
        memberId: String,
    ) {
        xmppService.sendMessageSync(
            jid,
            Message.Type.groupchat,
            ConferenceRemoveMembers(
                conferenceID = conferenceId,
                currentUserID = currentUserId,
                members = listOf(memberId)
            )
        )
    }

    /**
     * ### Отправить Conference сообщение о том, что был
     * изменён уровень прав участника конференции
     * @param jid Jid Conference
     * @param currentUserId ID текущего пользователя
     * @param conferenceId ID Conference
     * @param memberId ID Member'а, который получит изменения прав
     * @param level новый уровень прав для Member'а
     */
    override suspend fun sendPermissionSystemXmppMessage(
        jid: String,
        conferenceId: String,
        currentUserId: String,
        memberId: String,
        level: ConferencePermissionLevel,
    ) {
        xmppService.sendMessageSync(
            jid,
            Message.Type.groupchat,
            ConferencePermission(
                conferenceID = conferenceId,
                currentUserID = currentUserId,
                newAdminID = memberId,
                permissionLevel = level.value
            )
        )
    }

    /**
     * ### Запросить у сервера сообщение и записать его в БД
     * @param conferenceID ID Conference
     * @param messageID ID сообщения, которое запрашивается с сервера
     */
    override suspend fun requestAndSaveMessage(
        conferenceID: String,
        messageID: String,
    ): ConferenceMessageEntity {
        val message = connectApiService.getConferenceMessage(
            conferenceID,
            messageID
        )
        val messageRoom = ConferenceMessageRoom(conferenceID, message)
        // One transaction covers the message, its file transfer and any voice record, so a message
        // is never cached with only part of its attachment rows.
        dbService.remoteCache.runInTransaction {
            dbService.remoteCache.conferenceMessageDao.insertOrUpdate(messageRoom)
            // File and voice rows are written only when the server message has fileInfo. A voice
            // record is only looked at inside fileInfo.
            message.fileInfo?.let { fileInfo ->
                dbService.remoteCache.conferenceFileTransferDao.insertOrUpdate(
                    ConferenceFileTransferRoom(
                        conferenceID,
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

        return ConferenceMessageEntity(messageRoom)
    }

    /**
     * ### Проверить наличие сообщения в БД по определённому ID
     * @param messageId ID сообщения для проверки
     */
    override fun checkMessageExist(messageId: String): Boolean {
        return dbService.remoteCache.conferenceMessageDao.exists(messageId)
    }

    /**
     * ### Получить сообщение по его ID
     * @param messageID ID сообщения, которое принадлежит определённой конфе
     */
    override fun getMessageByID(messageID: String): ConferenceMessageEntity {
        // A missing row throws MessageEntityNotCreatedException rather than returning null. Use
        // checkMessageExist first when absence is expected.
        val room = dbService.remoteCache.conferenceMessageDao.getByID(messageID) ?: throw MessageEntityNotCreatedException(
            message = "Couldn't find Conference message with id $messageID",
            id = messageID
        )
        return ConferenceMessageEntity(room)
    }

    /**
     * Удалить старые кэшированные Conference сообщения до присоединения к конфе
     * @param conferenceID ID Conference
     * @param joinTime время долучения к Conference
     */
    override fun deleteOldCachedMessages(conferenceID: String, joinTime: DateTime) {
        // Cached messages of this conference are cleared against the join time in millis. Other
        // conferences are unaffected.
        dbService.remoteCache.conferenceMessageDao.deletePreviousFrom(conferenceID, joinTime.millis)
    }

    /**
     * ### Записать в БД, что Conference сообщение отредактировано
     * @param messageID ID сообщения, которое стоит заменить
     * @param newText новый текст сообщения
     */
    override fun setMessageEdited(messageID: String, newText: String, currentUserId: String?) {
        val messagesDao = dbService.remoteCache.conferenceMessageDao
        // A missing message is only logged as a warning. The edit is dropped silently from the
        // caller's point of view.
        messagesDao.getByID(messageID)?.apply {
            // currentUserId may be null and is passed to editMessage unchanged.
            this.editMessage(newText, currentUserId)
            messagesDao.insertOrUpdate(this)
        }
            ?: LogUtils.w(
                "MessagesRepository:CONF",
                "Impossible to edit message, no message with $messageID found"
            )
    }

    /**
     * ### Записать в БД, что Conference сообщение удалено
     * @param messageID ID сообщения, которое стоит удалить
     */
    override fun setMessageDeleted(messageID: String) {
        val messagesDao = dbService.remoteCache.conferenceMessageDao
        // A missing message is only logged. Otherwise the row is kept and marked deleted instead
        // of being removed.
        messagesDao.getByID(messageID)?.apply {
            this.setMessageDeleted()
            messagesDao.insertOrUpdate(this)
        }
            ?: LogUtils.w(
                "MessagesRepository:CONF",
                "Impossible to delete message, no message with $messageID found"
            )
    }

    /**
     * Вернуть посоледнее Conference сообщение в конфе
     * @param conferenceID ID Conference
     * @return [ConferenceMessageEntity] || null
     */
    override fun getLastMessage(conferenceID: String): ConferenceMessageEntity? {
        // Null when the conference has no cached messages.
        return dbService.remoteCache.conferenceMessageDao.getLast(conferenceID)?.let { ConferenceMessageEntity(it) }
    }

    /**
     * ### Отправить XMPP сообщение об изменении текста Conference сообщения
     * @param jid - Jid Conference
     * @param conferenceId - ID диалога конференции
     * @param authorId - ID автора сообщения
     * @param messageId ID сообщения, которое стоит заменить
     * @param text новый текст сообщения
     */
    override suspend fun sendMessageEditXmppMessage(
        jid: String,
        conferenceId: String,
        authorId: String,
        messageId: String,
        text: String,
    ) {
        // An error-typed reply becomes an IllegalStateException with no message. Callers learn of
        // a rejected edit only by catching it, and the cache is not touched here.
        val packet = xmppService.sendMessageWithForcedAnswer(
            to = jid,
            type = Message.Type.groupchat,
            ReplicaConferenceEdit(
                conferenceID = conferenceId,
                messageID = messageId,
                currentUserID = authorId
            ),
            body = text
        )
        if (packet.type == Message.Type.error) throw IllegalStateException()
    }

    /**
     * ### Отправить XMPP сообщение об изменении текста Conference сообщения
     * @param jid - Jid Conference
     * @param conferenceId - ID диалога конференции
     * @param authorId - ID автора сообщения
     * @param messageId ID сообщения, которое стоит заменить
     * @param commentText новый текст файлового сообщения
     */
    override suspend fun sendFileCommentEditXmppMessage(
        jid: String,
        conferenceId: String,
        authorId: String,
        messageId: String,
        commentText: String,
    ) {
        val packet = xmppService.sendMessageWithForcedAnswer(
            to = jid,
            type = Message.Type.groupchat,
            ConferenceFileCommentEdit(
                conferenceID = conferenceId,
                messageID = messageId,
                authorID = authorId,
                comment = commentText
            )
        )
        // An error-typed reply throws IllegalStateException, the same as the text edit.
        if (packet.type == Message.Type.error) throw IllegalStateException()
    }

    /**
     * ### Отправить XMPP сообщение об удалении Conference сообщения
     * @param jid Jid диалога пользователя
     * @param conferenceId ID диалога конференции
     * @param authorId ID аворота сообщения
     * @param messageId ID сообщения, которое стоит удалить
     */
    override suspend fun sendMessageDeleteXmppMessage(
        jid: String,
        conferenceId: String,
        authorId: String,
        messageId: String,
    ) {
        val packet = xmppService.sendMessageWithForcedAnswer(
            to = jid,
            type = Message.Type.groupchat,
            ReplicaConferenceRemove(
                conferenceID = conferenceId,
                currentUserID = authorId,
                messageID = messageId
            )
        )
        // An error-typed reply throws IllegalStateException. The cached row is left alone, and
        // setMessageDeleted marks it separately.
        if (packet.type == Message.Type.error) throw IllegalStateException()
    }

    /**
     * ### Отправить XMPP сообщение об удалении файла в Conference сообщении
     * @param jid Jid диалога пользователя
     * @param conferenceId ID диалога конференции
     * @param messageId ID сообщения, в котором стоит удалить файл
     * @param authorId ID аворота сообщения
     * @param fileId - ID файла
     * @param fileUrl - Ссылка на файл
     * @param fileName - Имя файла
     */
    override suspend fun sendFileDeleteXmppMessage(
        jid: String,
        messageID: String,
        conferenceID: String,
        md5: String,
        currentUserID: String,
        fileName: String,
        fileSize: String,
    ) {
        // Waits for the send but does not inspect the reply type, so a rejected file delete does
        // not throw here.
        xmppService.sendMessageSync(
            to = jid,
            type = Message.Type.groupchat,
            ConferenceFileDelete(
                messageID = messageID,
                conferenceID = conferenceID,
                md5 = md5,
                currentUserID = currentUserID,
                fileName = fileName,
                fileSize = fileSize
            )
        )
    }

    /**
     * Удалить из БД Conference сообщение, стикер и файл по ID сообщения
     * @param messageID ID сообщения
     */
    override fun removeMessageFromCache(messageID: String) {
        // One transaction, so the base cleanup, the message row and its file transfer are removed
        // together or not at all.
        dbService.remoteCache.runInTransaction {
            super.removeMessageFromCache(messageID)
            dbService.remoteCache.conferenceMessageDao.deleteByID(messageID)
            fileRepository.removeConferenceFileTransferFromCache(messageID)
        }
    }

    /**
     * Получить сообщения из БД по их ID
     * @param messageIDs Collection<ID сообщения в Conference>
     */
    override fun getMessagesByIDs(messageIDs: Collection<String>): List<ConferenceMessageEntity> {
        return dbService.remoteCache.conferenceMessageDao.getByIDs(messageIDs).map { ConferenceMessageEntity(it) }
    }

    /**
     * ### Отправить Conference сообщение через API
     * @param conferenceId ID Conference
     * @param authorId ID автора сообщения
     * @param messageText Текст сообщения
     */
    override suspend fun sendMessageByApi(conferenceId: String, authorId: String, messageText: String) {
        // Goes through the HTTP API instead of XMPP and writes nothing to the cache.
        connectApiService.sendConferenceTextMessage(
            conferenceId = conferenceId,
            authorId = authorId,
            text = messageText
        )
    }

    /**
     * Отправить Conference сообщение о том, что история прочитана
     * @param conferenceId ID Conference
     * @param messageId ID сообщения, которое стоит пометить как последнее прочитанное
     */
    override suspend fun sendReadMarkByApi(conferenceId: String, messageId: String) {
        // Marks read on the server only. The local read state is updated separately by
        // setMessageIsRead.
        connectApiService.markConferenceChatAsRead(
            conferenceId = conferenceId,
            messageId = messageId
        )
    }
}
