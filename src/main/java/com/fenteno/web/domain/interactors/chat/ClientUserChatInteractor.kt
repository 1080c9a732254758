/*
 * Handles a support-line chat with one client user: sending text and file messages, reading
 * history from cache or server, searching, read marks, edits, deletes, favorite and treatment
 * toggles, and specialist drafts. Outgoing messages are written to the local cache as IN_PROGRESS
 * before any network step, so the UI can show them even when the XMPP send never happens. A file
 * message is only recorded locally, and UploadFileService later uploads the stored file under the
 * same messageID. The inherited repositories (file, agent, current user) and the ones held here
 * all work on one key, the subscription ID, which each method splits or looks up.
 */
package com.fenteno.web.domain.interactors.chat

import android.net.Uri
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.fenteno.web.BaseApp
import com.fenteno.web.data.enums.AttachedFileForm
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.data.enums.ClientShadowing
import com.fenteno.web.data.enums.MessageState
import com.fenteno.web.data.enums.MessageStatus
import com.fenteno.web.data.enums.QueryDirection
import com.fenteno.web.data.enums.ReadingState
import com.fenteno.web.data.repositories.client.IClientUserRepository
import com.fenteno.web.data.repositories.file.IFileRepository
import com.fenteno.web.data.repositories.agent.IAgentRepository
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository
import com.fenteno.web.data.repositories.localsettings.ILocalSettingsRepository
import com.fenteno.web.data.repositories.messages.supportline.ISupportLineMessageRepository
import com.fenteno.web.data.repositories.partnernotificationstatistic.IPartnerNotificationStatisticRepository
import com.fenteno.web.data.repositories.supportline.ISupportLineRepository
import com.fenteno.web.data.repositories.tickets.ITicketsRepository
import com.fenteno.web.data.repositories.voicerecordrepository.IVoiceRecordRepository
import com.fenteno.web.data.xmpp.IntentFabric
import com.fenteno.web.domain.entities.ClientUserEntity
import com.fenteno.web.domain.entities.LoadChatHistoryResult
import com.fenteno.web.domain.entities.enums.SortType
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.domain.entities.messages.SupportLineMessageEntity
import com.fenteno.web.domain.entities.searchmessages.SearchResultEntity
import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import com.fenteno.web.domain.new_arch.exceptions.EntityNotCreatedException
import com.fenteno.web.services.downloadfile.UploadFileService
import com.fenteno.web.services.notifications.NotificationPublisher
import com.fenteno.web.utilities.files.FileUtils
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.isConnectionException
import com.fenteno.web.utils.toServer
import com.fenteno.web.utils.xmpp.XmppController
import java.net.SocketTimeoutException
import java.util.UUID
import org.jivesoftware.smack.SmackException
import org.jivesoftware.smack.util.XmlStringBuilder
import org.joda.time.DateTime

/**
 * Every entityID or subscriptionID here is split by Utils.splitSubscriptionID into (openerID,
 * ticketID), in that order. The repository methods take ticketID (the line) first: cache queries,
 * loadChatHistory and searchChatMessages alike.
 */
class ClientUserChatInteractor(private val clientUserRepository: IClientUserRepository,
                               private val supportLineRepository: ISupportLineRepository,
                               private val supportLineMessageRepository: ISupportLineMessageRepository,
                               private val ticketsRepository: ITicketsRepository,
                               fileRepository: IFileRepository,
                               agentRepository: IAgentRepository,
                               currentUserRepository: ICurrentUserRepository,
                               localSettingsRepository: ILocalSettingsRepository,
                               voiceRecordRepository: IVoiceRecordRepository,
                               partnerNotificationStatisticRepository: IPartnerNotificationStatisticRepository)
    : BaseMUChatInteractor(agentRepository,
                           currentUserRepository,
                           supportLineMessageRepository,
                           fileRepository,
                           localSettingsRepository,
                           voiceRecordRepository,
                           partnerNotificationStatisticRepository), IClientUserChatInteractor {

    /**
     * Returns the cached entity at once, while the upload itself is deferred. The draft transfer
     * and cache row come first so that receivers of the broadcast can find the message.
     * writeFileToUpload must run before scheduleFileToUpload, because the latter reads the file
     * URI back by messageID through getFileToUploadUri.
     */
    override fun writeFileMessageAndScheduleUpload(messageID: String,
                                                   subscriptionID: String,
                                                   fileUri: Uri,
                                                   fileName: String,
                                                   fileSize: Long,
                                                   form: AttachedFileForm,
                                                   comment: String): SupportLineMessageEntity {
        val authorID = currentUserRepository.getCurrentUserID()
        // The <from> element and the draft transfer both take the current user ID unchanged as the
        // XMPP author.
        val authorXmppID = authorID
        val time = DateTime.now()
        // The message is stored with the server-adjusted time from toServer, and the history
        // queries below compare against that same time base.
        val sentTime = time.toServer()
        // Builds <fenteno><from/><filename/><filesize/><comment/></fenteno>. For example,
        // fileSize 2048 gives <filesize>2048</filesize>.
        val content = XmlStringBuilder().halfOpenElement("fenteno")
                .rightAngleBracket().element("from", authorXmppID)
                .element("filename", fileName)
                .element("filesize", fileSize.toString())
                .element("comment", comment)
                .closeElement("fenteno").toString()
        val (openerID, ticketID) = Utils.splitSubscriptionID(subscriptionID)
        fileRepository.createDraftSupportLineFileTransfer(messageID, openerID, ticketID, authorXmppID, fileName, fileSize)
        val messageEntity = supportLineMessageRepository.writeMessageToCache(messageID, ticketID, ChatMessageType.FILE,
                                            authorID, openerID, sentTime, content, MessageStatus.IN_PROGRESS)
        // The broadcast carries only the subscription and message IDs, so it must follow the cache
        // write for listeners to load the entity.
        LocalBroadcastManager.getInstance(BaseApp.component.context).sendBroadcast(IntentFabric.clientUserMessageIsWrittenToCache(subscriptionID, messageID))
        // The URI, name, form and comment are kept per messageID, which lets restoreFilesToUpload
        // rebuild the upload after a restart.
        fileRepository.writeFileToUpload(messageID, fileUri, fileName, form, comment)
        scheduleFileToUpload(messageID, fileName, subscriptionID, form, comment)
        return messageEntity
    }

    /**
     * Runs in order: cache write, onCached, connection check, room join, send, onSent, and finally
     * marking the chat read up to this message. The callbacks run on the caller's coroutine
     * between these steps.
     */
    override suspend fun writeAndSendTextMessage(entityID: String,
                                                 text: String,
                                                 onCached: suspend (MessageEntity) -> Unit,
                                                 onSent: suspend (MessageEntity) -> Unit) {
        // Whitespace-only input does nothing: no cache row and no callback. For example, "  hi "
        // is stored and sent as "hi".
        val normalizedText = text.trim()
        if (normalizedText.isEmpty()) return
        // Each call makes a fresh random ID, so sending the same text twice gives two separate
        // messages.
        val messageID = UUID.randomUUID().toString()
        val time = DateTime.now().toServer()
        // The lookup runs before the cache write, so an unknown subscription throws from !! before
        // anything is stored.
        val clientUserEntity = clientUserRepository.getClientUserBySubscriptionID(entityID)!!
        val (openerID, ticketID) = Utils.splitSubscriptionID(entityID)
        val authorID = currentUserRepository.getCurrentUserID()
        val messageEntity = supportLineMessageRepository.writeMessageToCache(messageID, ticketID, ChatMessageType.TEXT,
                                            authorID, openerID, time, normalizedText, MessageStatus.IN_PROGRESS, MessageState.ORIGINAL)
        // onCached fires before the connection check, so the message appears in the UI even
        // offline.
        onCached(messageEntity)
        // When offline, the message stays IN_PROGRESS in the cache, and neither onSent nor the
        // read mark happen.
        if (!XmppController.isConnected) return
        // The room is joined right before each send, using the agent's XMPP domain.
        clientUserRepository.joinToClientUserLineRoom(currentUserRepository.getCurrentUserID(),
                clientUserEntity.subscriptionID, clientUserEntity.agentEntity.xmppDomain)
        try {
            supportLineMessageRepository.sendMessage(clientUserEntity.jid, authorID, messageEntity)
            onSent(messageEntity)
        }catch (ex: Exception) {
            // Connection failures and missing replies are swallowed. The message keeps its cached
            // status, onSent is skipped, and the method still marks the chat read. Any other
            // exception propagates and skips the read mark.
            if (!ex.isConnectionException() && ex !is SmackException.NoResponseException) {
                throw ex
            }
        }
        // The user's own new message becomes the last-read message, with the same server time it
        // was cached with.
        markChatAsRead(entityID, messageID, messageEntity.authorID, time)
    }

    /**
     * Changes only the cached status; nothing is sent.
     */
    override fun setMessageStatusInProgress(messageID: String) {
        supportLineMessageRepository.updateMessageStatus(messageID, MessageStatus.IN_PROGRESS)
    }

    /**
     * Always sends the typing flag as true.
     */
    override suspend fun sendTypingEvent(entityID: String) {
        val entity = clientUserRepository.getClientUserBySubscriptionID(entityID)!!
        val currentClientUserID = currentUserRepository.getCurrentUserID()
        supportLineMessageRepository.sendTypingEvent(entity.jid, currentClientUserID, entity.agentEntity.id, entity.supportLineID, true)
    }

    /**
     * The local timestamp is moved to server time before it becomes millis, matching how messages
     * are stored on write.
     */
    override suspend fun getCachedAfterHistory(entityID: String, minMessagesAmount: Int, lastMessageTimestamp: DateTime): List<MessageEntity> {
        val (openerID, ticketID) = Utils.splitSubscriptionID(entityID)
        return supportLineMessageRepository.getCachedHistoryAfterTime(ticketID, openerID, lastMessageTimestamp.toServer().millis, minMessagesAmount)
    }

    override fun getCachedFromHistoryOrLast(subscriptionID: String, minMessagesAmount: Int, nearlyMessageTimestamp: DateTime?): List<MessageEntity> {
        // A null timestamp becomes 0, and so does any time at or before the epoch. Both choose the
        // latest-messages branch; for example, null gives 0, which calls
        // getCachedHistoryLastMessages with minMessagesAmount.
        val nearlyMessageTime = nearlyMessageTimestamp?.toServer()?.millis ?: 0L
        val (openerID, ticketID) = Utils.splitSubscriptionID(subscriptionID)
        return if (nearlyMessageTime > 0) {
            supportLineMessageRepository.getCachedHistoryBeforeTime(ticketID, openerID, nearlyMessageTime, minMessagesAmount)
        }else {
            supportLineMessageRepository.getCachedHistoryLastMessages(ticketID, openerID, minMessagesAmount)
        }
    }

    override suspend fun loadNewestHistory(entityID: String, expectedHistorySize: Int): LoadChatHistoryResult {
        val (openerID, ticketID) = Utils.splitSubscriptionID(entityID)
        // No anchor, direction PREVIOUS and inclusive true ask the server for the newest page of
        // up to expectedHistorySize messages.
        return supportLineMessageRepository.loadChatHistory(ticketID, openerID, null, QueryDirection.PREVIOUS, expectedHistorySize, true)
    }

    override suspend fun loadMoreHistory(entityID: String, anchorTime: DateTime?, queryDirection: QueryDirection, expectedHistorySize: Int, isInclusive: Boolean): LoadChatHistoryResult {
        val (openerID, ticketID) = Utils.splitSubscriptionID(entityID)
        // A null anchorTime is passed on as null rather than turned into a time.
        return supportLineMessageRepository.loadChatHistory(ticketID, openerID, anchorTime?.toServer(), queryDirection, expectedHistorySize, isInclusive)
    }

    override suspend fun searchChatMessages(entityID: String,
                                            searchQuery: String,
                                            searchDirection: SortType,
                                            maxMessagesCount: Int,
                                            skippedMessagesCount: Int): SearchResultEntity {
        val (openerID, ticketID) = Utils.splitSubscriptionID(entityID)
        return supportLineMessageRepository.searchChatMessages(ticketID, openerID, searchQuery, searchDirection, maxMessagesCount, skippedMessagesCount)
    }

    /**
     * Unlike getCachedAfterHistory, this passes no count, so the repository overload decides how
     * many messages come back.
     */
    override fun refreshHistory(subscriptionID: String, from: DateTime): List<MessageEntity> {
        val time = from.toServer().millis
        val (openerID, ticketID) = Utils.splitSubscriptionID(subscriptionID)
        return supportLineMessageRepository.getCachedHistoryAfterTime(ticketID, openerID, time)
    }

    /**
     * Works in two phases. First the read mark is written locally as IN_PROGRESS and the room is
     * rejoined. Then the last-read message is sent and the mark is set to IS_SENT. Every path that
     * returns normally ends by removing the notification, resetting the unread counter and
     * broadcasting that the chat is read.
     */
    override suspend fun markChatAsRead(entityID: String, lastReadMessageID: String, lastReadMessageAuthorID: String, messageTimestamp: DateTime) {
        val clientUserProfileEntity = clientUserRepository.getClientUserBySubscriptionID(entityID)!!
        try {
            // Six fraction digits and a ZZ offset, for example 12:30:05.123000+03:00. Joda holds
            // only milliseconds, so the last three digits are always zeros.
            val messageSentTime = messageTimestamp.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
            supportLineMessageRepository.writeReadMark(clientUserProfileEntity.subscriptionID, lastReadMessageID, messageSentTime,
                        ChatContactType.CLIENT_USER, ReadingState.IN_PROGRESS)
            joinClientUserChat(entityID)
        }catch (ex: SmackException.NotConnectedException) {
            NotificationPublisher.removeChatNotification(clientUserProfileEntity.subscriptionID)
            clientUserRepository.resetUnreadCounter(clientUserProfileEntity.supportLineID, clientUserProfileEntity.agentEntity.id)
            LocalBroadcastManager.getInstance(BaseApp.component.context).sendBroadcast(IntentFabric.clientUserChatIsRead(clientUserProfileEntity.supportLineID,
                    clientUserProfileEntity.agentEntity.id))
            return
        }catch (ex: SocketTimeoutException) {
            NotificationPublisher.removeChatNotification(clientUserProfileEntity.subscriptionID)
            clientUserRepository.resetUnreadCounter(clientUserProfileEntity.supportLineID, clientUserProfileEntity.agentEntity.id)
            LocalBroadcastManager.getInstance(BaseApp.component.context).sendBroadcast(IntentFabric.clientUserChatIsRead(clientUserProfileEntity.supportLineID,
                    clientUserProfileEntity.agentEntity.id))
            return
        }
        // Connection and timeout failures here are ignored, so the mark stays IN_PROGRESS while
        // the unread counter is still reset below.
        try {
            val currentUserID = currentUserRepository.getCurrentUserID()
            supportLineMessageRepository.sendLastReadMessage(currentUserID, clientUserProfileEntity.agentEntity.id, clientUserProfileEntity.supportLineID,
                    clientUserProfileEntity.jid, lastReadMessageID)
            supportLineMessageRepository.setReadMarkState(clientUserProfileEntity.subscriptionID, ReadingState.IS_SENT)
        }catch (ex: SmackException.NotConnectedException) {
        }catch (ex: SocketTimeoutException) {

        }
        NotificationPublisher.removeChatNotification(clientUserProfileEntity.subscriptionID)
        clientUserRepository.resetUnreadCounter(clientUserProfileEntity.supportLineID, clientUserProfileEntity.agentEntity.id)
        LocalBroadcastManager.getInstance(BaseApp.component.context).sendBroadcast(IntentFabric.clientUserChatIsRead(clientUserProfileEntity.supportLineID,
                clientUserProfileEntity.agentEntity.id))
    }

    /**
     * The new state is derived from the cached flag: isFavorite true sends NONE, and false sends
     * FAVORITE. The cache is not updated here, only the XMPP message is sent.
     */
    override suspend fun toggleClientUserFavoriteState(entityID: String) {
        val clientUserEntity = clientUserRepository.getClientUserBySubscriptionID(entityID)!!
        val newFavoriteState = if (clientUserEntity.isFavorite) ClientShadowing.NONE else ClientShadowing.FAVORITE
        clientUserRepository.sendClientUserShadowingStateXmppMessage(clientUserEntity.agentEntity.xmppJid,
                clientUserEntity.supportLineID, clientUserEntity.agentEntity.id, newFavoriteState)
    }

    override suspend fun toggleClientUserTreatmentState(entityID: String) {
        val clientUserEntity = clientUserRepository.getClientUserBySubscriptionID(entityID)!!
        clientUserRepository.toggleClientUserTreatmentState(clientUserEntity.supportLineID, clientUserEntity.agentEntity.id)
    }

    /**
     * Joins as the current user, using the subscription ID as the room and the agent's XMPP
     * domain.
     */
    override suspend fun joinClientUserChat(entityID: String) {
        val clientUserEntity = clientUserRepository.getClientUserBySubscriptionID(entityID)!!
        val currentClientUserID = currentUserRepository.getCurrentUserID()
        clientUserRepository.joinToClientUserLineRoom(currentClientUserID, clientUserEntity.subscriptionID,
                clientUserEntity.agentEntity.xmppDomain)
    }

    override suspend fun getClientUser(entityID: String): ClientUserEntity {
        return clientUserRepository.getClientUserBySubscriptionID(entityID)!!
    }

    /**
     * Edits and deletes below are only sent as XMPP messages carrying the line and agent IDs; none
     * of them changes the cached message here.
     */
    override suspend fun editMessage(entityID: String, messageID: String, newText: String) {
        val clientUserProfileEntity = clientUserRepository.getClientUserBySubscriptionID(entityID)!!
        val currentClientUserID = currentUserRepository.getCurrentUserID()
        supportLineMessageRepository.sendMessageEditXmppMessage(clientUserProfileEntity.jid, currentClientUserID,
                messageID, clientUserProfileEntity.supportLineID, clientUserProfileEntity.agentEntity.id, newText)
    }

    override suspend fun editFileComment(entityID: String, messageID: String, newComment: String) {
        val clientUserProfileEntity = clientUserRepository.getClientUserBySubscriptionID(entityID)!!
        val currentClientUserID = currentUserRepository.getCurrentUserID()
        supportLineMessageRepository.sendFileCommentEditXmppMessage(clientUserProfileEntity.jid, currentClientUserID,
                messageID, clientUserProfileEntity.supportLineID, clientUserProfileEntity.agentEntity.id, newComment)
    }

    override suspend fun deleteMessage(entityID: String, messageID: String) {
        val clientUserProfileEntity = clientUserRepository.getClientUserBySubscriptionID(entityID)!!
        val currentClientUserID = currentUserRepository.getCurrentUserID()
        supportLineMessageRepository.sendMessageDeleteXmppMessage(clientUserProfileEntity.jid, currentClientUserID,
                messageID, clientUserProfileEntity.supportLineID, clientUserProfileEntity.agentEntity.id)
    }

    /**
     * The transfer record is read first because the delete message carries its MD5, file name and
     * byte size. Afterwards the local copy is deleted when a path is known, and the path record is
     * removed in either case.
     */
    override suspend fun deleteFile(entityID: String, messageID: String) {
        val fileTransferEntity = fileRepository.getSupportLineFileTransfer(messageID)
        val clientUserProfileEntity = clientUserRepository.getClientUserBySubscriptionID(entityID)!!
        supportLineMessageRepository.sendFileDeleteXmppMessage(clientUserProfileEntity.jid, messageID,
                currentUserRepository.getCurrentUserID(), clientUserProfileEntity.agentEntity.id, clientUserProfileEntity.supportLineID,
                fileTransferEntity.fileChecksumMD5, fileTransferEntity.fileName,
                fileTransferEntity.fileSizeInBytes.toString())
        val filePath = fileRepository.getFilePath(messageID)
        if (filePath != null) {
            FileUtils.deleteFile(filePath)
        }
        fileRepository.removeFilePath(messageID)
    }

    override fun getMessageByID(messageID: String): MessageEntity {
        return supportLineMessageRepository.getMessageByID(messageID)
    }

    /**
     * The opener part names the agent, and the ticket part is sent as the line ID with FROM_CLOUD.
     */
    override suspend fun addClientFromCloud(entityID: String) {
        val (openerID, ticketID) = Utils.splitSubscriptionID(entityID)
        val agentEntity = agentRepository.getAgent(openerID)
        clientUserRepository.sendClientUserShadowingStateXmppMessage(agentEntity.xmppJid, ticketID, openerID,
                ClientShadowing.FROM_CLOUD)
    }

    /**
     * Passes entityID as-is, not split, with the agent's counterpartID. Any cached ticket kind
     * makes the result true, and an empty list makes it false.
     */
    override suspend fun isSupportLineHasTicketKinds(entityID: String): Boolean {
        val currentUserEntity = currentUserRepository.getCurrentUser()
        val kinds = ticketsRepository.getSupportLineTicketKindsFromCache(entityID, currentUserEntity.agentEntity.counterpartID, false)
        return kinds.isNotEmpty()
    }

    /**
     * Throws through !! when the line is not found, instead of returning false.
     */
    override suspend fun isHintsForSpecEnabled(supportLineID: String): Boolean {
        val providedSupportLine = supportLineRepository.getProvidedSupportLine(supportLineID)!!
        return providedSupportLine.isAllowAiHelpForSpec
    }

    override suspend fun sendSelectedSpecialistHint(supportLineID: String, specialistID: String) {
        supportLineRepository.sendSelectedSpecialistHint(supportLineID, specialistID)
    }

    override fun getMessagesByIDs(messageIDs: Collection<String>): List<MessageEntity> {
        return supportLineMessageRepository.getMessagesByIDs(messageIDs)
    }

    /**
     * Reschedules every cached IN_PROGRESS file message of this chat, rebuilding name, form and
     * comment from what writeFileToUpload stored. Messages are visited in the reverse of the
     * entities' natural order, and entries that are not SupportLineMessageEntity are skipped.
     */
    override fun restoreFilesToUpload(entityID: String) {
        val (openerID, ticketID) = Utils.splitSubscriptionID(entityID)
        val messages = supportLineMessageRepository.getInProgressMessages(ticketID, openerID, ChatMessageType.FILE)
                .sorted().asReversed()
        for (message in messages) {
            if (message is SupportLineMessageEntity) {
                scheduleFileToUpload(
                        message.messageID,
                        fileRepository.getFileToUploadFileName(message.messageID),
                        entityID,
                        fileRepository.getFileToUploadForm(message.messageID),
                        fileRepository.getFileToUploadComment(message.messageID)
                )
            }
        }
    }

    /**
     * The URI is read by messageID, so the file must already have been stored for upload; the work
     * is tagged as a CLIENT_USER chat.
     */
    override fun scheduleFileToUpload(messageID: String, originalFileName: String,
                                      entityID: String, attachForm: AttachedFileForm, comment: String) {
        val file = fileRepository.getFileToUploadUri(messageID)
        UploadFileService.scheduleChatFileWork(messageID, entityID, file, originalFileName,
                ChatContactType.CLIENT_USER, attachForm, comment)
    }

    override suspend fun deleteSpecialistDraftsByMessageID(messageID: String) {
        clientUserRepository.removeSpecialistDraftsByMessageID(messageID)
    }

    /**
     * Only the line part of the subscription ID is used. When the line forbids specialist drafts,
     * the method logs and returns with nothing saved. The draft is saved under a fresh ID before
     * sending and removed only after the send returns. An EntityNotCreatedException from any step
     * is logged and absorbed, and other exceptions propagate.
     */
    override suspend fun sendSpecialistDraft(subscriptionID: String, draftText: String,
                                             initialMessageID: String, specialistDraftID: String) {
        try {
            val lineID = Utils.splitSubscriptionID(subscriptionID).second
            val providedSupportLine = supportLineRepository.getProvidedSupportLine(lineID)!!
            if (!providedSupportLine.isAllowSpecAddDraft){
                LogUtils.i("ClientUserChatInteractor", "Add specialist draft not supported")
                return
            }
            val draftMessageID = UUID.randomUUID().toString()
            clientUserRepository.saveSpecialistDraft(draftMessageID, lineID, specialistDraftID, draftText, initialMessageID)
            clientUserRepository.sendSpecialistDraft(lineID, draftText, initialMessageID)
            clientUserRepository.removeSpecialistDraft(draftMessageID)
        }catch (ex: EntityNotCreatedException) {
            LogUtils.w("ClientUserChatInteractor", "Add specialist draft failed due line isn't provided", ex)
        }
    }

    /**
     * An unprovided line, signalled by EntityNotCreatedException, answers false rather than
     * throwing.
     */
    override suspend fun isSupportLineAllowSpecialistAddDraft(subscriptionID: String): Boolean {
        val lineID = Utils.splitSubscriptionID(subscriptionID).second
        val providedSupportLine = try {
            supportLineRepository.getProvidedSupportLine(lineID)
        }catch (ex: EntityNotCreatedException) {
            return false
        }

        return providedSupportLine.isAllowSpecAddDraft
    }
}
