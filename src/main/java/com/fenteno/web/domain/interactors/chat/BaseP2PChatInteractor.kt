/*
 * Implements one-to-one colleague chat on top of BaseChatInteractor by coordinating the P2P
 * messages repository, agent lookup, file repository and XMPP connection state. Outgoing text is
 * written to the local cache as IN_PROGRESS and reported to the caller before any network send, so
 * the UI can show it while offline. File messages take a longer path: an XML body, a draft
 * transfer, a cached message, a local broadcast, a stored upload record and finally scheduled
 * upload work, which restoreFilesToUpload can re-create from cached IN_PROGRESS FILE messages.
 * Edits, deletions and file removals send an XMPP notice first, then update local state and
 * broadcast a message-update intent.
 */
package com.fenteno.web.domain.interactors.chat

import android.net.Uri
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.fenteno.web.BaseApp
import com.fenteno.web.data.enums.AttachedFileForm
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.data.enums.ChatFileStatus
import com.fenteno.web.data.enums.MessageStatus
import com.fenteno.web.data.enums.QueryDirection
import com.fenteno.web.data.enums.ReadingState
import com.fenteno.web.data.repositories.agent.IAgentRepository
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository
import com.fenteno.web.data.repositories.file.IFileRepository
import com.fenteno.web.data.repositories.localsettings.ILocalSettingsRepository
import com.fenteno.web.data.repositories.messages.p2p.IP2PMessagesRepository
import com.fenteno.web.data.repositories.partnernotificationstatistic.IPartnerNotificationStatisticRepository
import com.fenteno.web.data.repositories.voicerecordrepository.IVoiceRecordRepository
import com.fenteno.web.data.xmpp.IntentFabric
import com.fenteno.web.domain.entities.LoadChatHistoryResult
import com.fenteno.web.domain.entities.enums.SortType
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.domain.entities.messages.P2PMessageEntity
import com.fenteno.web.domain.entities.searchmessages.SearchResultEntity
import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import com.fenteno.web.services.downloadfile.UploadFileService
import com.fenteno.web.services.notifications.NotificationPublisher
import com.fenteno.web.utilities.files.FileUtils
import com.fenteno.web.utils.isConnectionException
import com.fenteno.web.utils.toServer
import com.fenteno.web.utils.xmpp.XmppController
import java.net.SocketTimeoutException
import java.util.UUID
import org.jivesoftware.smack.SmackException
import org.jivesoftware.smack.util.XmlStringBuilder
import org.joda.time.DateTime

/**
 * Only p2pMessagesRepository is kept as a property here; the other dependencies go to
 * BaseChatInteractor, and the agentRepository, currentUserRepository and fileRepository used in
 * the methods below are the base class's members.
 */
open class BaseP2PChatInteractor(
    agentRepository: IAgentRepository,
    protected val p2pMessagesRepository: IP2PMessagesRepository,
    currentUserRepository: ICurrentUserRepository,
    fileRepository: IFileRepository,
    localSettingsRepository: ILocalSettingsRepository,
    voiceRecordRepository: IVoiceRecordRepository,
    partnerNotificationStatisticRepository: IPartnerNotificationStatisticRepository
) : BaseChatInteractor(
    currentUserRepository,
    p2pMessagesRepository,
    fileRepository,
    agentRepository,
    localSettingsRepository,
    voiceRecordRepository,
    partnerNotificationStatisticRepository
), IP2PChatInteractor {
    override suspend fun writeAndSendTextMessage(
        text: String,
        recipientID: String,
        onWritten: suspend (writtenMessage: MessageEntity) -> Unit,
        onSent: suspend (sentMessage: MessageEntity) -> Unit
    ) {
        // Leading and trailing whitespace is dropped, so "  hi " is stored as "hi". Text that is
        // empty or only whitespace returns before anything is cached, and neither callback fires.
        val messageText = text.trim()
        if (messageText.isEmpty()) return

        // This one random ID keys the cached message, the XMPP send and the read mark sent
        // afterwards.
        val messageID = UUID.randomUUID().toString()
        val messageTime = DateTime.now().toServer()
        val userID = currentUserRepository.getCurrentUserID()

        val message = p2pMessagesRepository.writeMessageToCache(
            messageID,
            messageText,
            userID,
            recipientID,
            ChatMessageType.TEXT,
            messageTime,
            MessageStatus.IN_PROGRESS
        )
        // onWritten runs before the connection check, so the caller sees the message even offline.
        // It then stays IN_PROGRESS in the cache.
        onWritten(message)
        // When offline, the method returns here: nothing is sent, onSent is not called and the
        // chat is not marked read.
        if (!XmppController.isConnected) return
        val agent = agentRepository.getAgent(message.recipientID)
        try {
            p2pMessagesRepository.sendMessage(
                xmppJid = agent.xmppJid,
                messageID = message.messageID,
                text = message.text,
                messageTime = message.messageTime,
                userID = userID,
                recipientID = message.recipientID
            )
            onSent(message)
        } catch (e: Exception) {
            // Connection errors and XMPP no-response timeouts are swallowed, so onSent is skipped
            // but markChatAsRead still runs. Any other exception propagates and skips the read
            // mark.
            if (!e.isConnectionException() && e !is SmackException.NoResponseException) throw e
        }
        // Marks the chat read up to the message just sent, always as a COLLEAGUE contact.
        markChatAsRead(
            recipientID = recipientID,
            type = ChatContactType.COLLEAGUE,
            messageID = messageID,
            messageTime = messageTime
        )
    }

    /**
     * The caller supplies messageID, and it is reused as the file transfer ID, the cached message
     * ID and the key of the stored upload record.
     */
    override fun writeFileMessageAndScheduleUpload(
        messageID: String,
        recipientID: String,
        fileUri: Uri,
        fileName: String,
        fileSize: Long,
        form: AttachedFileForm,
        comment: String
    ): P2PMessageEntity {
        val userID = currentUserRepository.getCurrentUserID()
        val messageTime = DateTime.now().toServer()
        // The FILE message body is a small XML payload rather than plain text. For example, it
        // could be
        // <fenteno><from>u1</from><filename>a.pdf</filename><filesize>2048</filesize><comment></comment></fenteno>.
        val text = XmlStringBuilder().halfOpenElement("fenteno").rightAngleBracket()
            .element("from", userID)
            .element(
                "filename", fileName
            )
            .element("filesize", fileSize.toString())
            .element("comment", comment)
            .closeElement("fenteno").toString()
        // The draft transfer is created before the message is cached, so a transfer record exists
        // for the ID by the time listeners react to the broadcast below.
        fileRepository.createDraftP2PFileTransfer(
            fileTransferId = messageID,
            sourceAgentId = userID,
            recipientId = recipientID,
            fileName = fileName,
            fileSize = fileSize
        )
        val writtenMessage = p2pMessagesRepository.writeMessageToCache(
            messageID,
            text,
            userID,
            recipientID,
            ChatMessageType.FILE,
            messageTime,
            MessageStatus.IN_PROGRESS
        )

        // This broadcast is sent only after the cache write, so a receiver that looks up the
        // message by ID can find it.
        val intent = IntentFabric.p2pMessageIsWrittenToCache(recipientID, messageID)
        LocalBroadcastManager.getInstance(BaseApp.component.context).sendBroadcast(intent)
        // The URI, name, form and comment stored here are read back by scheduleFileToUpload and
        // restoreFilesToUpload through the getFileToUpload* methods. This call must therefore come
        // before scheduling.
        fileRepository.writeFileToUpload(
            messageID,
            fileUri,
            fileName,
            form,
            comment
        )
        scheduleFileToUpload(
            messageID = messageID,
            originalFileName = fileName,
            entityID = recipientID,
            attachForm = form,
            comment = comment
        )
        return writtenMessage
    }

    /**
     * Resetting a FILE message to IN_PROGRESS makes it eligible for re-scheduling in
     * restoreFilesToUpload.
     */
    override fun setMessageStatusInProgress(messageID: String) {
        p2pMessagesRepository.updateMessageStatus(messageID, MessageStatus.IN_PROGRESS)
    }

    override suspend fun sendTypingEvent(agentID: String) {
        // The agent lookup supplies both the XMPP JID and the agent ID for the typing event. The
        // remaining arguments are fixed.
        val agent = agentRepository.getAgent(agentID)
        val userID = currentUserRepository.getCurrentUserID()
        p2pMessagesRepository.sendTypingEvent(
            agent.xmppJid,
            userID,
            agent.id,
            "00000000-0000-0000-0000-000000000000",
            false
        )
    }

    override suspend fun getCachedAfterHistory(
        recipientID: String,
        limit: Int,
        time: DateTime
    ): List<MessageEntity> {
        // The time is converted to server time before its epoch milliseconds are used as the cache
        // bound.
        return p2pMessagesRepository.getCachedHistoryAfterTime(
            recipientID,
            time.toServer().millis,
            limit
        )
    }

    override suspend fun getCachedFromHistoryOrLast(
        recipientID: String,
        limit: Int,
        time: DateTime?
    ): List<MessageEntity> {
        // A null time, or one whose server millis are not positive, yields 0. That selects the
        // newest `limit` cached messages instead of a before-time query; for example, time = null
        // gives millis 0 and calls getCachedHistoryLastMessages.
        val millis = time?.toServer()?.millis ?: 0L
        return if (millis > 0) {
            p2pMessagesRepository.getCachedHistoryBeforeTime(
                recipientID = recipientID,
                timestamp = millis,
                limit = limit
            )
        } else {
            p2pMessagesRepository.getCachedHistoryLastMessages(recipientID, limit)
        }
    }

    override suspend fun loadLastHistory(
        recipientID: String, limit: Int
    ): LoadChatHistoryResult {
        // A null time with PREVIOUS and includeMessage true requests the newest page of server
        // history.
        return p2pMessagesRepository.loadChatHistory(
            recipientID,
            null,
            QueryDirection.PREVIOUS,
            limit,
            true
        )
    }

    override suspend fun loadHistory(
        recipientID: String,
        time: DateTime?,
        direction: QueryDirection,
        limit: Int,
        includeMessage: Boolean
    ): LoadChatHistoryResult {
        // A null time stays null through the safe call and reaches loadChatHistory unchanged.
        val messageTime = time?.toServer()
        return p2pMessagesRepository.loadChatHistory(
            recipientID,
            messageTime,
            direction,
            limit,
            includeMessage
        )
    }

    override suspend fun searchChatMessages(
        recipientID: String,
        query: String,
        type: SortType,
        offset: Int,
        limit: Int
    ): SearchResultEntity {
        return p2pMessagesRepository.searchChatMessages(recipientID, query, type, offset, limit)
    }

    override fun refreshHistory(recipientID: String, from: DateTime): List<MessageEntity> {
        // Unlike getCachedAfterHistory, this is not suspending and passes no limit.
        return p2pMessagesRepository.getCachedHistoryAfterTime(recipientID, from.toServer().millis)
    }

    override suspend fun markChatAsRead(
        recipientID: String,
        type: ChatContactType,
        messageID: String,
        messageTime: DateTime
    ) {
        // The agent is resolved outside the try, so a failed lookup propagates and the
        // notification is not removed.
        val agent = agentRepository.getAgent(recipientID)
        try {
            // The read mark is first saved locally as IN_PROGRESS and switched to IS_SENT only
            // after sendLastReadMessage returns. If the send fails with NotConnectedException or
            // SocketTimeoutException, the mark stays IN_PROGRESS. The time is formatted with six
            // fraction digits and a colon offset such as +03:00.
            p2pMessagesRepository.writeReadMark(
                recipientID,
                messageID,
                messageTime.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
                type,
                ReadingState.IN_PROGRESS
            )
            p2pMessagesRepository.sendLastReadMessage(currentUserRepository.getCurrentUserID(), agent, messageID)
            p2pMessagesRepository.setReadMarkState(recipientID, ReadingState.IS_SENT)
        } catch (ignore: SmackException.NotConnectedException) {
        } catch (ignore: SocketTimeoutException) {
        }
        // Runs even when one of the two caught exceptions occurred. Any other exception skips it.
        NotificationPublisher.removeChatNotification(recipientID)
    }

    override suspend fun editMessage(recipientID: String, messageID: String, text: String) {
        val currentUserID = currentUserRepository.getCurrentUserID()
        val agent = agentRepository.getAgent(recipientID)
        // The recipient ID is sent as the thread ID. If this send throws, the cache is not edited
        // and no broadcast is sent.
        p2pMessagesRepository.sendMessageEditXmppMessage(
            authorID = currentUserID,
            threadID = recipientID,
            domain = agent.xmppDomain,
            messageID = messageID,
            newText = text
        )
        p2pMessagesRepository.setMessageEdited(
            messageID,
            text,
            null
        )
        sendMessageChangedBroadcast(recipientID, messageID)
    }

    /**
     * Only sends the XMPP notice. Unlike editMessage, it updates no cached message and sends no
     * broadcast.
     */
    override suspend fun editFileComment(recipientID: String, messageID: String, comment: String) {
        val currentUserID = currentUserRepository.getCurrentUserID()
        val agent = agentRepository.getAgent(recipientID)
        p2pMessagesRepository.sendFileCommentEditXmppMessage(
            fromId = currentUserID,
            toUserID = recipientID,
            xmppJid = agent.xmppJid,
            messageId = messageID,
            comment = comment
        )
    }

    override suspend fun deleteMessage(recipientID: String, messageID: String) {
        val currentUserID = currentUserRepository.getCurrentUserID()
        val agent = agentRepository.getAgent(recipientID)
        // The delete notice goes out before the message is marked deleted in the cache. A failed
        // send therefore leaves the cached message unchanged.
        p2pMessagesRepository.sendMessageDeleteXmppMessage(
            authorID = currentUserID,
            recipientID = recipientID,
            domain = agent.xmppDomain,
            messageID = messageID
        )
        p2pMessagesRepository.setMessageDeleted(messageID)
        sendMessageChangedBroadcast(recipientID, messageID)
    }

    override suspend fun deleteFile(messageID: String) {
        // The cast throws if the ID is not cached or is not a P2P message, before any notice is
        // sent.
        val message = getMessageByID(messageID) as P2PMessageEntity
        val agent = agentRepository.getAgent(message.recipientID)
        val fileTransfer = fileRepository.getP2PFileTransfer(messageID)
        val currentUserID = currentUserRepository.getCurrentUserID()
        // The checksum, name and size come from the stored transfer record, with the size sent as
        // a decimal string.
        p2pMessagesRepository.sendFileDeleteXmppMessage(
            fromId = currentUserID,
            toUserID = message.recipientID,
            domain = agent.xmppDomain,
            fileId = messageID,
            fileChecksum = fileTransfer.fileChecksumMD5,
            fileName = fileTransfer.fileName,
            fileSize = fileTransfer.fileSizeInBytes.toString()
        )
        fileRepository.setP2PFileTransferStatus(messageID, ChatFileStatus.DELETED.value)
        // The local file is deleted only if a path is recorded. The path record is then removed in
        // either case.
        fileRepository.getFilePath(messageID)?.let {
            FileUtils.deleteFile(it)
        }
        fileRepository.removeFilePath(messageID)
        sendMessageChangedBroadcast(message.recipientID, messageID)
    }

    override fun getMessageByID(messageID: String): MessageEntity? {
        return p2pMessagesRepository.getMessageByID(messageID)
    }

    override fun getMessagesByIDs(messageIDs: Collection<String>): List<MessageEntity> {
        return p2pMessagesRepository.getMessagesByIDs(messageIDs)
    }

    override fun restoreFilesToUpload(entityID: String) {
        // Candidates are FILE messages for this contact still IN_PROGRESS, scheduled in the
        // reverse of MessageEntity's natural ordering.
        val messages = p2pMessagesRepository.getInProgressMessages(entityID, ChatMessageType.FILE)
            .sorted()
            .asReversed()
        messages.forEach { message ->
            if (message !is P2PMessageEntity) return@forEach
            // The name, form and comment are read from the upload record stored by
            // writeFileMessageAndScheduleUpload under the same message ID.
            scheduleFileToUpload(
                messageID = message.messageID,
                originalFileName = fileRepository.getFileToUploadFileName(message.messageID),
                entityID = entityID,
                attachForm = fileRepository.getFileToUploadForm(message.messageID),
                comment = fileRepository.getFileToUploadComment(message.messageID)
            )
        }
    }

    override fun scheduleFileToUpload(
        messageID: String,
        originalFileName: String,
        entityID: String,
        attachForm: AttachedFileForm,
        comment: String
    ) {
        // The URI comes from the stored upload record, so writeFileToUpload must already have run
        // for this message ID. The work is always scheduled as a COLLEAGUE chat.
        val fileUri = fileRepository.getFileToUploadUri(messageID)
        UploadFileService.scheduleChatFileWork(
            messageID = messageID,
            entityID = entityID,
            fileUri = fileUri,
            originalFileName = originalFileName,
            chatContactType = ChatContactType.COLLEAGUE,
            attachForm = attachForm,
            comment = comment
        )
    }

    /**
     * Shared by editMessage, deleteMessage and deleteFile to notify local listeners that a message
     * changed.
     */
    private fun sendMessageChangedBroadcast(recipientID: String, messageID: String) {
        val intent = IntentFabric.messageUpdate(recipientID, messageID)
        LocalBroadcastManager.getInstance(BaseApp.component.context).sendBroadcast(intent)
    }
}
