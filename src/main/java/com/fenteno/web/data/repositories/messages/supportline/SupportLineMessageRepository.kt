/*
 * Keeps support-line chat messages in the local cache and sends message actions to the server over
 * XMPP or the REST API. Read paths query the support-line message DAO and wrap each row in a
 * SupportLineMessageEntity. Server fetches (a single message or a history page) are written
 * through several DAOs inside one runInTransaction block, so a message and its file, comments,
 * quality, notification, report and ticket rows are stored together. Outgoing actions build a
 * typed XMPP payload and send it to a groupchat JID. The send, edit and delete flows touch the
 * cache only through separate calls such as setMessageIsSent, setMessageEdited or
 * setMessageDeleted.
 */
package com.fenteno.web.data.repositories.messages.supportline

import com.fenteno.web.data.api.responses.v1.MessageResponse
import com.fenteno.web.data.database.models.CommentRoom
import com.fenteno.web.data.database.models.PartnerNotificationRoom
import com.fenteno.web.data.database.models.PartnerReportRoom
import com.fenteno.web.data.database.models.SupportLineFileTransferRoom
import com.fenteno.web.data.database.models.SupportLineMessageRoom
import com.fenteno.web.data.database.models.TicketChannelRoom
import com.fenteno.web.data.database.models.TicketKindRoom
import com.fenteno.web.data.database.models.TicketRoom
import com.fenteno.web.data.database.models.TicketStatusRoom
import com.fenteno.web.data.database.models.TicketTypeRoom
import com.fenteno.web.data.database.models.TreatmentQualityRoom
import com.fenteno.web.data.database.models.VoiceRecordRoom
import com.fenteno.web.data.enums.MessageState
import com.fenteno.web.data.enums.MessageStatus
import com.fenteno.web.data.enums.QueryDirection
import com.fenteno.web.data.enums.TreatmentQuality
import com.fenteno.web.data.repositories.agent.IAgentRepository
import com.fenteno.web.data.repositories.file.IFileRepository
import com.fenteno.web.data.repositories.messages.ChatPagingInfo
import com.fenteno.web.data.repositories.messages.base.BaseMessagesRepository
import com.fenteno.web.data.xmpp.messages.FileUploadDeleted
import com.fenteno.web.data.xmpp.messages.NssQuality
import com.fenteno.web.data.xmpp.messages.ReadService
import com.fenteno.web.data.xmpp.messages.ReplicaClientUserChat
import com.fenteno.web.data.xmpp.messages.ReplicaSupportLineEdit
import com.fenteno.web.data.xmpp.messages.ReplicaSupportLineRemove
import com.fenteno.web.data.xmpp.messages.ReroutingBot
import com.fenteno.web.data.xmpp.messages.ReroutingFranch
import com.fenteno.web.data.xmpp.messages.ReroutingOtherSupportLine
import com.fenteno.web.data.xmpp.messages.ReroutingUserChat
import com.fenteno.web.data.xmpp.messages.ReroutingVendor
import com.fenteno.web.data.xmpp.messages.SupportLineFileCommentEdit
import com.fenteno.web.domain.entities.LoadChatHistoryResult
import com.fenteno.web.domain.entities.enums.SortType
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.domain.entities.messages.SupportLineMessageEntity
import com.fenteno.web.domain.entities.searchmessages.SearchResultEntity
import com.fenteno.web.domain.exceptions.MessageEntityNotCreatedException
import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import com.fenteno.web.services.api.ConnectApiService
import com.fenteno.web.services.database.DatabaseService
import com.fenteno.web.services.xmpp.XmppService
import com.fenteno.web.utils.messageresponsemapper.SupportLineMessageResponseMapper
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.timeMillis

import org.jivesoftware.smack.packet.Message
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

import java.util.UUID

/**
 * Support-line flavour of BaseMessagesRepository; the inherited dbService, connectApiService,
 * xmppService and fileRepository are the only collaborators used here, and the class keeps no
 * state of its own.
 */
internal class SupportLineMessageRepository(
    dbService: DatabaseService,
    connectApiService: ConnectApiService,
    agentRepository: IAgentRepository,
    fileRepository: IFileRepository,
    xmppService: XmppService
) :
        BaseMessagesRepository(dbService, connectApiService, agentRepository, xmppService, fileRepository), ISupportLineMessageRepository {

    /**
     * Builds a row from the given fields and upserts it, so writing an existing messageID
     * overwrites that row instead of adding a second one.
     */
    override fun writeMessageToCache(messageID: String,
                                     supportLineID: String,
                                     messageType: ChatMessageType,
                                     authorAgentId: String,
                                     ownerUserID: String,
                                     messageTime: DateTime,
                                     text: String,
                                     status: MessageStatus,
                                     state: MessageState): SupportLineMessageEntity {
        // The return inside also exits the whole function, so the entity wraps the same Room
        // object that was just written.
        SupportLineMessageRoom(
                messageID = messageID,
                supportLineID = supportLineID,
                messageType = messageType,
                authorID = authorAgentId,
                ownerUserID = ownerUserID,
                messageTime = messageTime,
                text = text,
                status = status,
                state = state
        ).also { insertedMessage ->
            dbService.remoteCache.supportLineMessageDao.insertOrUpdate(insertedMessage)
            return SupportLineMessageEntity(messageDB = insertedMessage)
        }
    }

    /**
     * Fetches one message from the API, caches it together with every related record the response
     * carries, and returns the entity built from the cached row.
     */
    override suspend fun requestAndSaveMessage(userID: String, supportLineID: String, messageID: String): SupportLineMessageEntity {
        val messageResponse: MessageResponse = connectApiService.getSupportLineMessage(userID, supportLineID, messageID)

        // The row is built before the transaction so the same object can be both stored and
        // returned.
        val messageRoom = SupportLineMessageRoom(supportLineID, userID, messageResponse)
        // Every write below sits in one transaction, so readers never see the message without its
        // file, comments, quality or ticket rows.
        dbService.remoteCache.runInTransaction {
            dbService.remoteCache.supportLineMessageDao.insertOrUpdate(messageRoom)
            // A missing fileInfo skips both the file-transfer row and the voice record, because
            // the voice record is only reachable through the file info.
            messageResponse.fileInfo?.let { transferFileInfo ->
                dbService.remoteCache.supportLineFileTransferDao
                        .insertOrUpdate(SupportLineFileTransferRoom(userID, supportLineID, transferFileInfo))
                // The voice record is keyed by messageID and not by any id on the file info.
                transferFileInfo.voiceRecord?.let { voiceRecord ->
                    dbService.remoteCache.voiceRecordDao
                            .insertOrUpdate(VoiceRecordRoom(messageID, voiceRecord))
                }
            }

            // Comments are upserted as one batch; a null list writes nothing, and an empty list is
            // passed through to the DAO.
            messageResponse.comments?.let { comments ->
                dbService.remoteCache.commentDao
                        .insertOrUpdate(comments.map { commentResponse -> CommentRoom(commentResponse) })
            }

            messageResponse.quality?.let { quality ->
                dbService.remoteCache.treatmentQualityDao.insertOrUpdate(TreatmentQualityRoom(quality))
            }

            messageResponse.notificationInfo?.let { notificationInfo ->
                dbService.remoteCache.partnerNotificationDao.insertOrUpdate(PartnerNotificationRoom(notificationInfo))
            }

            messageResponse.reportInfo?.let { reportInfo ->
                dbService.remoteCache.partnerReportDao.insertOrUpdate(PartnerReportRoom(reportInfo))
            }

            // A ticket is split across five tables: the ticket itself plus its channel, status,
            // kind and type, each upserted on its own.
            messageResponse.ticket?.let { ticket ->
                dbService.remoteCache.ticketDao.insertOrUpdate(TicketRoom(ticket))
                dbService.remoteCache.ticketChannelDao.insertOrUpdate(TicketChannelRoom(ticket.channel))
                dbService.remoteCache.ticketStatusDao.insertOrUpdate(TicketStatusRoom(ticket.status))
                dbService.remoteCache.ticketKindDao.insertOrUpdate(TicketKindRoom(ticket.kind))
                dbService.remoteCache.ticketTypeDao.insertOrUpdate(TicketTypeRoom(ticket.type))
            }
        }

        return SupportLineMessageEntity(messageRoom)
    }

    /**
     * Returns in-progress messages of the given type across all support lines, using the enum's
     * value as the stored key.
     */
    override fun getInProgressMessages(messageType: ChatMessageType): List<SupportLineMessageEntity> =
            dbService.remoteCache.supportLineMessageDao.getInProgress(messageType.value)
                    .map { message -> SupportLineMessageEntity(messageDB = message) }

    /**
     * Same query narrowed to one support line and one user.
     */
    override fun getInProgressMessages(supportLineID: String, userID: String, messageType: ChatMessageType): List<MessageEntity> =
            dbService.remoteCache.supportLineMessageDao.getInProgress(supportLineId = supportLineID,
                                                                      userId = userID,
                                                                      messageType = messageType.value)
                    .map { message -> SupportLineMessageEntity(messageDB = message) }

    /**
     * Marks a cached message as sent and may replace its time; returns null when no row has that
     * id, and nothing is written in that case.
     */
    override fun setMessageIsSent(messageId: String, sentTime: Long): SupportLineMessageEntity? =
            dbService.remoteCache.supportLineMessageDao.run {
                getByID(messageId)?.apply {
                    // Status is set from a literal string here, while updateMessageStatus stores
                    // MessageStatus.name.
                    status = "IS_SENT"
                    // A sentTime of zero or below keeps the existing messageTime. For example, 0
                    // only changes the status, and a positive value is rewritten as a UTC string.
                    sentTime.takeIf { it > 0 }?.let { time ->
                        messageTime = DateTime(time).withZone(DateTimeZone.UTC)
                                .toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
                    }
                    // Inside run and apply, this is the row itself, so the modified row is
                    // upserted through the same DAO.
                    insertOrUpdate(this)
                }
            }?.let { SupportLineMessageEntity(it) }

    override fun updateMessageStatus(messageId: String, status: MessageStatus) =
            dbService.remoteCache.supportLineMessageDao.updateStatus(messageID = messageId, status = status.name)

    /**
     * Returns up to limit cached messages after the given time for one support line and user. The
     * order comes from the DAO query.
     */
    override fun getCachedHistoryAfterTime(supportLineID: String, userID: String, time: Long, limit: Int): List<MessageEntity> =
            dbService.remoteCache.supportLineMessageDao.getAfterTime(supportLineId = supportLineID,
                                                                     userId = userID,
                                                                     time = time,
                                                                     limit = limit)
                    .map { message -> SupportLineMessageEntity(message) }

    /**
     * Same as the overload above but with no limit, so every cached message after the time is
     * returned.
     */
    override fun getCachedHistoryAfterTime(supportLineID: String, userID: String, time: Long): List<MessageEntity> =
            dbService.remoteCache.supportLineMessageDao.getAfterTime(supportLineId = supportLineID,
                                                                     userId = userID,
                                                                     time = time)
                    .map { message -> SupportLineMessageEntity(message) }

    /**
     * Returns up to limit cached messages before the given time, used for paging backwards through
     * the cache.
     */
    override fun getCachedHistoryBeforeTime(supportLineID: String, userID: String, time: Long, limit: Int): List<MessageEntity> =
            dbService.remoteCache.supportLineMessageDao.getBeforeTime(supportLineId = supportLineID,
                                                                      userID = userID,
                                                                      time = time,
                                                                      limit = limit)
                    .map { message -> SupportLineMessageEntity(message) }

    /**
     * Returns the newest limit cached messages of one support line and user.
     */
    override fun getCachedHistoryLastMessages(supportLineID: String, userID: String, limit: Int): List<MessageEntity> =
            dbService.remoteCache.supportLineMessageDao.getLastWithLimit(supportLineID = supportLineID,
                                                                         userID = userID,
                                                                         limit = limit)
                    .map { message -> SupportLineMessageEntity(message) }

    /**
     * Loads one page of history from the server, caches it when saveToCache is set, and returns
     * the page with its paging info.
     */
    override suspend fun loadChatHistory(supportLineID: String,
                                         userID: String,
                                         anchorTime: DateTime?,
                                         direction: QueryDirection,
                                         limit: Int,
                                         saveToCache: Boolean): LoadChatHistoryResult {
        // The anchor is sent in the same pattern used for messageTime elsewhere; a null anchorTime
        // is passed on as null.
        val response = connectApiService.getSupportLineChatHistory(
                supportLineID = supportLineID,
                correspondentID = userID,
                anchorTime = anchorTime?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
                direction = direction,
                limit = limit
        )
        // The mapper turns the raw response into Room rows grouped by table, and the callbacks
        // below each receive one group.
        val mapper = SupportLineMessageResponseMapper(userID = userID, supportLineID = supportLineID, messages = response)

        if (saveToCache) {
            // All groups are written in one transaction; messages are written after files,
            // comments, qualities, notifications and reports, and call and voice records come
            // after them.
            dbService.remoteCache.runInTransaction {
                mapper
                        .fileTransfers { fileTransferItems ->
                            dbService.remoteCache.supportLineFileTransferDao
                                    .insertOrUpdate(fileTransferItems)
                        }
                        .comments { commentItems -> dbService.remoteCache.commentDao.insertOrUpdate(commentItems) }
                        .qualities { qualityItem -> dbService.remoteCache.treatmentQualityDao.insertOrUpdate(qualityItem) }
                        .notifications { notificationItem ->
                            dbService.remoteCache.partnerNotificationDao.insertOrUpdate(notificationItem)
                        }
                        .reports { reportItem -> dbService.remoteCache.partnerReportDao.insertOrUpdate(reportItem) }
                        .messages { messageItems ->
                            dbService.remoteCache.supportLineMessageDao.insertOrUpdate(messageItems)
                        }
                        .callRecords { callRecords ->
                            dbService.remoteCache.conversationRecordDao.insertOrUpdate(callRecords)
                        }
                        .voiceRecords { voiceRecords ->
                            dbService.remoteCache.voiceRecordDao.insertOrUpdate(voiceRecords)
                        }
                        .tickets { tickets ->
                            dbService.remoteCache.ticketDao.insertOrUpdate(tickets)
                        }
                        .ticketChannels { ticketChannels ->
                            dbService.remoteCache.ticketChannelDao.insertOrUpdate(ticketChannels)
                        }
                        .ticketStatuses { ticketStatuses ->
                            dbService.remoteCache.ticketStatusDao.insertOrUpdate(ticketStatuses)
                        }
                        .ticketKinds { ticketKinds ->
                            dbService.remoteCache.ticketKindDao.insertOrUpdate(ticketKinds)
                        }
                        .ticketTypes { ticketTypes ->
                            dbService.remoteCache.ticketTypeDao.insertOrUpdate(ticketTypes)
                        }
            }
        }

        // Entities come from the mapper, not from the database, so the result is the same whether
        // or not saveToCache was set.
        val messageEntities = mapper.messages.map { message -> SupportLineMessageEntity(messageDB = message) }

        // Paging info depends on direction, anchor and limit as well as the response, so the
        // caller can tell where the next page starts.
        val chatPagingInfo = ChatPagingInfo.create(direction, anchorTime, limit, response)

        return LoadChatHistoryResult(messageEntities, chatPagingInfo)
    }

    /**
     * Runs a server-side text search in one support line and maps the hits to entities without
     * caching them.
     */
    override suspend fun searchChatMessages(corrId: String,
                                            searchText: String,
                                            anchorTime: String,
                                            type: SortType,
                                            page: Int,
                                            limit: Int): SearchResultEntity {
        val searchResultResponse = connectApiService.searchSupportLineChatMessages(
                supportLineID = corrId,
                searchText = searchText,
                anchorTime = anchorTime,
                typeSort = type,
                page = page,
                limit = limit
        )

        // Only the mapped messages are used; the response's wordForms and totalRows go straight
        // into the result.
        val resultMessages = SupportLineMessageResponseMapper(
                supportLineID = corrId,
                userID = searchText,
                messages = searchResultResponse.results
        )
                .messages.map { rm -> SupportLineMessageEntity(messageDB = rm) }

        return SearchResultEntity(messages = resultMessages,
                                  wordForms = searchResultResponse.wordForms,
                                  totalRows = searchResultResponse.totalRows)
    }

    /**
     * Sends a fire-and-forget read receipt for messageId to the groupchat JID.
     */
    override fun sendLastReadMessage(currentUserID: String,
                                     ownerUserId: String,
                                     supportLineID: String,
                                     xmppJid: String,
                                     messageId: String) {
        // The timestamp is in whole seconds, so 12345 ms becomes 12.
        val timestamp = System.currentTimeMillis() / 1000
        // A fresh random id is made on each call, so two receipts for the same message still carry
        // different ids.
        val uniqueId = UUID.randomUUID().toString()
        val readService = ReadService(
                timestamp,
                uniqueId,
                ownerUserId,
                supportLineID,
                messageId,
                currentUserID
        )

        xmppService.sendMessageAsync(xmppJid, Message.Type.groupchat, readService)
    }

    /**
     * Marks cached messages as read in the local cache only; nothing is sent.
     */
    override fun setMessageIsRead(supportLineID: String, ownerUserID: String, currentUserID: String, readTime: Long) {
        // The read time is passed both as milliseconds and as a UTC string in the same pattern as
        // messageTime, and the DAO receives both.
        val formattedReadTime = DateTime(readTime).withZone(DateTimeZone.UTC).toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        // The subscription id is built as owner id, a hyphen, then support-line id; owner "u1" and
        // line "s7" give "u1-s7".
        dbService.remoteCache.supportLineMessageDao
                .setToRead(subscriptionID = "$ownerUserID-$supportLineID",
                           authorID = currentUserID,
                           fromMillis = readTime,
                           formattedReadTime = formattedReadTime)
    }

    /**
     * Sends a text message over XMPP, waits for the server copy, then marks the cached row as sent
     * with the server's time. Returns null when the row is not in the cache.
     */
    override suspend fun sendMessage(jid: String, ownerUserID: String, message: SupportLineMessageEntity): SupportLineMessageEntity? {
        // The chat owner writes as a user with an empty company ID, anyone else as a specialist
        val (ownerClientId, senderType) = if (message.ownerUserID == ownerUserID) {
            "00000000-0000-0000-0000-000000000000" to "user"
        } else {
            // When the message's owner is not the given owner, the author id fills the NSS field
            // and the sender type is "spec".
            message.authorID to "spec"
        }

        val replicaSupportLineMessage = ReplicaClientUserChat(messageId = message.messageID,
                                                              timestamp = message.messageTime.millis,
                                                              authorId = message.authorID,
                                                              userId = message.ownerUserID,
                                                              supportLineId = message.supportLineID,
                                                              NSS = ownerClientId,
                                                              NSS_sender = senderType)

        // sendMessageSync returns a message, and its time, read by timeMillis, becomes the sent
        // time; a value of zero or below leaves messageTime unchanged.
        val sentMessage = xmppService.sendMessageSync(jid,
                                                      Message.Type.groupchat,
                                                      replicaSupportLineMessage,
                                                      body = message.text)
        val timeMillis = sentMessage.timeMillis()

        return setMessageIsSent(messageId = message.messageID, sentTime = timeMillis)
    }

    /**
     * A missing message yields an empty string, not null.
     */
    override fun getMessageAuthorID(messageID: String): String = dbService.remoteCache.supportLineMessageDao
            .getByID(messageID)?.authorID ?: ""

    /**
     * Sends a quality rating over XMPP and waits for the send; nothing is written to the cache
     * here.
     */
    override suspend fun sendTreatmentQualityXmppMessage(xmppJid: String,
                                                         messageID: String,
                                                         subscriptionID: String,
                                                         ownerUserID: String,
                                                         authorID: String,
                                                         treatmentQuality: TreatmentQuality) {
        // The payload's fields are renamed from the parameters: subscriptionID goes into
        // supportLineID, ownerUserID into currentUserID and authorID into specialistID.
        val xmppQualityMessage = NssQuality(messageID = messageID,
                                            supportLineID = subscriptionID,
                                            currentUserID = ownerUserID,
                                            specialistID = authorID,
                                            quality = treatmentQuality)
        xmppService.sendMessageSync(to = xmppJid,
                                    type = Message.Type.groupchat,
                                    xmppQualityMessage)
    }

    /**
     * Stores a rating locally only; sendTreatmentQualityXmppMessage is the separate network step.
     */
    override fun saveTreatmentQuality(messageID: String, quality: Int, authorID: String) {
        val qualityItem = TreatmentQualityRoom(messageId = messageID,
                                               quality = quality,
                                               authorId = authorID)
        dbService.remoteCache.treatmentQualityDao.insertOrUpdate(obj = qualityItem)
    }

    /**
     * Asks, without waiting, for the chat to be rerouted to another specialist; the payload
     * arguments are positional, so their order must match ReroutingUserChat.
     */
    override fun sendTreatmentRerouteToColleagueXmppMessage(jid: String,
                                                            clientAgentID: String,
                                                            supportLineID: String,
                                                            currentUserID: String,
                                                            newSpecialistAgentID: String) {
        xmppService.sendMessageAsync(
                to = jid,
                type = Message.Type.groupchat,
                ReroutingUserChat(
                        clientAgentID,
                        supportLineID,
                        currentUserID,
                        newSpecialistAgentID
                )
        )
    }

    /**
     * Asks, without waiting, for a reroute to another support line, with an optional notification
     * text; argument order must match ReroutingOtherSupportLine.
     */
    override fun sendTreatmentRerouteToSupportLineXmppMessage(jid: String,
                                                              clientAgentID: String,
                                                              currentUserID: String,
                                                              supportLineID: String,
                                                              newSupportLineID: String,
                                                              notificationText: String?) {
        xmppService.sendMessageAsync(
                to = jid,
                type = Message.Type.groupchat,
                ReroutingOtherSupportLine(
                        clientAgentID,
                        currentUserID,
                        supportLineID,
                        newSupportLineID,
                        notificationText
                )
        )
    }

    /**
     * Asks, without waiting, for a reroute to a franchise id. Arguments are positional and here
     * start with currentUserID, unlike the colleague reroute.
     */
    override fun sendTreatmentRerouteToFranchXmppMessage(jid: String,
                                                         currentUserID: String,
                                                         franchID: String,
                                                         clientAgentID: String,
                                                         supportLineID: String) {
        xmppService.sendMessageAsync(
                to = jid,
                type = Message.Type.groupchat,
                ReroutingFranch(
                        currentUserID,
                        franchID,
                        clientAgentID,
                        supportLineID
                )
        )
    }

    /**
     * Asks, without waiting, for a reroute to a vendor, with the same argument layout as the
     * franchise reroute.
     */
    override fun sendTreatmentRerouteToVendorXmppMessage(jid: String,
                                                         currentUserID: String,
                                                         vendorID: String,
                                                         clientAgentID: String,
                                                         supportLineID: String) {
        xmppService.sendMessageAsync(
                to = jid,
                type = Message.Type.groupchat,
                ReroutingVendor(
                        currentUserID,
                        vendorID,
                        clientAgentID,
                        supportLineID
                )
        )
    }

    /**
     * Asks, without waiting, for a reroute to a bot, passing the text and an optional bot id. No
     * current user id is sent in this payload.
     */
    override fun sendTreatmentRerouteToBotXmppMessage(jid: String,
                                                      clientAgentID: String,
                                                      supportLineID: String,
                                                      botText: String,
                                                      bot_id: String?) {
        xmppService.sendMessageAsync(
                to = jid,
                type = Message.Type.groupchat,
                ReroutingBot(
                        clientAgentID,
                        supportLineID,
                        botText,
                        bot_id
                )
        )
    }

    /**
     * Checks the cache only; it does not ask the server.
     */
    override fun checkMessageExist(messageId: String): Boolean =
            dbService.remoteCache.supportLineMessageDao.exists(id = messageId)

    /**
     * Unlike most lookups here, a missing row throws MessageEntityNotCreatedException, which
     * carries the id.
     */
    override fun getMessageByID(messageID: String): SupportLineMessageEntity =
            dbService.remoteCache.supportLineMessageDao.getByID(messageID)?.let { SupportLineMessageEntity(it) }
                    ?: throw MessageEntityNotCreatedException("Couldn't find Support Line message with id $messageID", messageID)

    /**
     * Applies an edit to the cached row; a missing row is only logged, and no exception is thrown.
     */
    override fun setMessageEdited(messageID: String, newText: String, editorId: String?) {
        dbService.remoteCache.supportLineMessageDao.run {
            // editorId is handed to editMessage as lastUpdateTime, and the changed row is upserted
            // back.
            getByID(id = messageID)?.let { supportLineMessage ->
                supportLineMessage.editMessage(text = newText, lastUpdateTime = editorId)
                insertOrUpdate(supportLineMessage)
            } ?: LogUtils.i("MessagesRepository:SL", "Impossible to edit message, no message with $messageID found")
        }
    }

    /**
     * Marks the cached row deleted and keeps it; a missing row is only logged.
     * removeMessageFromCache is the call that actually removes rows.
     */
    override fun setMessageDeleted(messageID: String) {
        dbService.remoteCache.supportLineMessageDao.run {
            getByID(id = messageID)?.let { supportLineMessage ->
                supportLineMessage.setMessageDeleted()
                insertOrUpdate(supportLineMessage)
            } ?: LogUtils.i("MessagesRepository:SL", "Impossible to delete message, no message with $messageID found")
        }
    }

    /**
     * Last cached message of a subscription on the receiving side, or null when there is none.
     */
    override fun getLastMessageForReceivedSupportLine(subscriptionID: String): MessageEntity? =
            dbService.remoteCache.supportLineMessageDao.getLastForReceived(subscriptionID)?.let { SupportLineMessageEntity(it) }


    /**
     * Last cached message of a subscription on the providing side, or null when there is none.
     */
    override fun getLastMessageForProvidedSupportLine(subscriptionID: String): MessageEntity? =
            dbService.remoteCache.supportLineMessageDao.getLastForProvided(subscriptionID)
                    ?.let { SupportLineMessageEntity(it) }


    /**
     * Sends an edit and waits for the server's reply. An error reply throws IllegalStateException,
     * so callers must catch it before calling setMessageEdited.
     */
    override suspend fun sendMessageEditXmppMessage(jid: String,
                                                    clientId: String,
                                                    msgId: String,
                                                    supportLineId: String,
                                                    specialistId: String,
                                                    newText: String) {

        val replicaSupportLineEditMessage = ReplicaSupportLineEdit(messageID = msgId,
                                                                   clientUserID = clientId,
                                                                   supportLineID = supportLineId,
                                                                   currentUserID = specialistId)
        // The new text goes in the message body, not in the payload.
        val xmppAnswer = xmppService.sendMessageWithForcedAnswer(to = jid,
                                                                 type = Message.Type.groupchat,
                                                                 replicaSupportLineEditMessage,
                                                                 body = newText)
        if (xmppAnswer.type == Message.Type.error) throw IllegalStateException()
    }

    /**
     * Sends a new comment for a file message and waits for the reply; an error reply throws
     * IllegalStateException.
     */
    override suspend fun sendFileCommentEditXmppMessage(roomID: String,
                                                        senderID: String,
                                                        messageId: String,
                                                        recipientID: String,
                                                        currentUserID: String,
                                                        comment: String) {

        // recipientID is sent as supportLineID and currentUserID as userID.
        val replicaSupportFileEdit = SupportLineFileCommentEdit(messageID = messageId,
                                                                authorID = senderID,
                                                                supportLineID = recipientID,
                                                                userID = currentUserID,
                                                                comment = comment)

        val xmppAnswer = xmppService.sendMessageWithForcedAnswer(to = roomID,
                                                                 type = Message.Type.groupchat,
                                                                 replicaSupportFileEdit)

        if (xmppAnswer.type == Message.Type.error) throw IllegalStateException()

    }

    /**
     * Sends a delete request and waits for the reply. An error reply throws IllegalStateException,
     * and the cache is left as it is.
     */
    override suspend fun sendMessageDeleteXmppMessage(jid: String,
                                                      clientId: String,
                                                      msgId: String,
                                                      specId: String,
                                                      supportLineId: String) {
        val replicaSupportLineRemoveMessage = ReplicaSupportLineRemove(messageID = msgId,
                                                                       clientUserID = clientId,
                                                                       supportLineID = supportLineId,
                                                                       currentUserID = specId)
        val xmppAnswer = xmppService.sendMessageWithForcedAnswer(to = jid,
                                                                 type = Message.Type.groupchat,
                                                                 replicaSupportLineRemoveMessage)
        if (xmppAnswer.type == Message.Type.error) throw IllegalStateException()
    }

    /**
     * Announces that an uploaded file was deleted, sending the checksum, name and size. The reply
     * type is not checked, unlike the edit and delete calls.
     */
    override suspend fun sendFileDeleteXmppMessage(roomID: String,
                                                   messageId: String,
                                                   fromId: String,
                                                   currentUserID: String,
                                                   recipientID: String,
                                                   checksum: String,
                                                   fileName: String,
                                                   fileSize: String) {

        val fileUploadDeletedMessage = FileUploadDeleted(messageId,
                                                         fromId,
                                                         currentUserID,
                                                         recipientID,
                                                         checksum,
                                                         fileName,
                                                         fileSize)

        xmppService.sendMessageSync(roomID, Message.Type.groupchat, fileUploadDeletedMessage)
    }

    /**
     * Removes a message and everything tied to it in one transaction, so either all of it is gone
     * or none.
     */
    override fun removeMessageFromCache(messageID: String) {
        dbService.remoteCache.runInTransaction {
            // The base class removes its shared records first, then the support-line row is
            // deleted.
            super.removeMessageFromCache(messageID)
            dbService.remoteCache.supportLineMessageDao.deleteByID(id = messageID)
            // The file transfer is looked up by the message id, since a support-line file transfer
            // shares its id with its message.
            fileRepository.removeSupportLineFileTransferFromCache(fileTransferId = messageID)
        }
    }

    /**
     * Batch lookup; ids with no cached row are left out, so the result can be shorter than the
     * input.
     */
    override fun getMessagesByIDs(messageIDs: Collection<String>): List<SupportLineMessageEntity> =
            dbService.remoteCache.supportLineMessageDao.getByIDs(messageIDs).map { SupportLineMessageEntity(it) }

    /**
     * Sends a text through the REST API instead of XMPP and writes nothing to the cache;
     * ownerUserId is sent as specialistId.
     */
    override suspend fun sendMessageByApi(supportLineId: String, ownerUserId: String, senderUserId: String, message: String) {
        connectApiService.sendSupportLineTextMessage(supportLineId = supportLineId,
                                                     specialistId = ownerUserId,
                                                     currentUserId = senderUserId,
                                                     message = message)
    }

    /**
     * Marks the support line as read through the REST API, with the same owner-to-specialistId
     * mapping, and leaves the cache untouched.
     */
    override suspend fun sendReadMarkByApi(supportLineId: String, ownerUserId: String, senderUserId: String) = connectApiService
            .markSupportLineAsRead(supportLineId = supportLineId,
                                   specialistId = ownerUserId,
                                   currentUserId = senderUserId)
}
