/*
 * Connects the support-line chat screen to local caching and XMPP messaging for the current user.
 * Outgoing text and file messages are written to the message cache as IN_PROGRESS first, then sent
 * or handed to a background upload worker. Reads, edits, deletes, typing events and quality
 * ratings are sent as XMPP messages to the line's room, after looking up the received support line
 * for its jid. Room membership uses the subscription ID "<currentUserId>-<supportLineId>", which
 * is rebuilt in several methods. History and search calls pass the current user ID through to the
 * message repository, which serves them from the cache or the server.
 */
package com.fenteno.web.domain.interactors.chat

import android.net.Uri

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.fenteno.web.BaseApp
import com.fenteno.web.data.enums.AttachedFileForm
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.data.enums.MessageState
import com.fenteno.web.data.enums.MessageStatus
import com.fenteno.web.data.enums.QueryDirection
import com.fenteno.web.data.enums.ReadingState
import com.fenteno.web.data.enums.TreatmentQuality
import com.fenteno.web.data.repositories.agent.IAgentRepository
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository
import com.fenteno.web.data.repositories.file.IFileRepository
import com.fenteno.web.data.repositories.localsettings.ILocalSettingsRepository
import com.fenteno.web.data.repositories.messages.supportline.ISupportLineMessageRepository
import com.fenteno.web.data.repositories.partnernotificationstatistic.IPartnerNotificationStatisticRepository
import com.fenteno.web.data.repositories.supportline.ISupportLineRepository
import com.fenteno.web.data.repositories.voicerecordrepository.IVoiceRecordRepository
import com.fenteno.web.data.sip.ActiveCallInfo
import com.fenteno.web.data.xmpp.IntentFabric
import com.fenteno.web.domain.entities.LoadChatHistoryResult
import com.fenteno.web.domain.entities.enums.SortType
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.domain.entities.messages.SupportLineMessageEntity
import com.fenteno.web.domain.entities.searchmessages.SearchResultEntity
import com.fenteno.web.domain.entities.supportlines.UserHintsEntity
import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import com.fenteno.web.services.downloadfile.UploadFileService
import com.fenteno.web.services.notifications.NotificationPublisher
import com.fenteno.web.utilities.files.FileUtils
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.isConnectionException
import com.fenteno.web.utils.toServer
import com.fenteno.web.utils.xmpp.XmppController

import java.net.SocketTimeoutException
import java.util.UUID

import org.jivesoftware.smack.SmackException
import org.jivesoftware.smack.util.XmlStringBuilder
import org.joda.time.DateTime

/**
 * Takes the support-line repositories for its own work and forwards the shared repositories to
 * BaseMUChatInteractor, whose inherited currentUserRepository and fileRepository properties the
 * methods below use.
 */
class SupportLineChatInteractor constructor(
    private val supportLineRepository: ISupportLineRepository,
    private val supportLineMessageRepository: ISupportLineMessageRepository,
    currentUserRepository: ICurrentUserRepository,
    agentRepository: @JvmSuppressWildcards() IAgentRepository,
    fileRepository: @JvmSuppressWildcards() IFileRepository,
    localSettingsRepository: @JvmSuppressWildcards() ILocalSettingsRepository,
    voiceRecordRepository: IVoiceRecordRepository,
    partnerNotificationStatisticRepository: IPartnerNotificationStatisticRepository
) : BaseMUChatInteractor(
    agentRepository = agentRepository,
    currentUserRepository = currentUserRepository,
    messageRepository = supportLineMessageRepository,
    fileRepository = fileRepository,
    localSettingsRepository = localSettingsRepository,
    voiceRecordRepository = voiceRecordRepository,
    partnerNotificationStatisticRepository = partnerNotificationStatisticRepository
),
    ISupportLineChatInteractor {

    /**
     * Creates a file message and queues its upload, returning the cached entity at once so the UI
     * can show it before any bytes are sent.
     */
    override fun writeFileMessageAndScheduleUpload(
        messageID: String,
        supportLineID: String,
        fileUri: Uri,
        fileName: String,
        fileSize: Long,
        form: AttachedFileForm,
        comment: String
    ): SupportLineMessageEntity {
        // The current user is used as owner, author and sender in the draft transfer and in the
        // XML body, so all three records agree.
        val currentUser = currentUserRepository.getCurrentUserID()
        val messageTime = DateTime.now().toServer()
        // Produces
        // <fenteno><from>…</from><filename>…</filename><filesize>…</filesize><comment>…</comment></fenteno>
        // as the cached text of a file message. halfOpenElement plus rightAngleBracket yields the
        // plain opening tag.
        val textData = XmlStringBuilder().apply {
            halfOpenElement("fenteno")
            rightAngleBracket()
            element("from", currentUser)
            element("filename", fileName)
            element("filesize", fileSize.toString())
            element("comment", comment)
            closeElement("fenteno")
        }.toString()

        // The draft transfer is keyed by messageID, the same key the cache, the upload record and
        // deleteFile use later.
        fileRepository.createDraftSupportLineFileTransfer(
            fileTransferId = messageID,
            ownerUserId = currentUser,
            supportLineId = supportLineID,
            sourceAgentId = currentUser,
            fileName = fileName,
            fileSize = fileSize
        )

        val messageEntity = supportLineMessageRepository.writeMessageToCache(
            messageID = messageID,
            supportLineID = supportLineID,
            messageType = ChatMessageType.FILE,
            status = MessageStatus.IN_PROGRESS,
            authorAgentId = currentUser,
            ownerUserID = currentUser,
            messageTime = messageTime,
            text = textData
        )

        // Tells listeners in the app that the message is now in the cache, before the upload is
        // queued.
        LocalBroadcastManager.getInstance(BaseApp.component.context)
            .sendBroadcast(IntentFabric.supportLineMessageIsWrittenToCache(supportLineID, messageID))

        // Persists the URI, name, form and comment under messageID. scheduleFileToUpload reads the
        // URI back from this record, and restoreFilesToUpload reads the name, form and comment, so
        // this call must come before scheduling.
        fileRepository.writeFileToUpload(
            messageId = messageID,
            fileUri = fileUri,
            fileName = fileName,
            form = form,
            comment = comment
        )

        scheduleFileToUpload(
            messageID = messageID,
            originalFileName = fileName,
            entityID = supportLineID,
            attachForm = form,
            comment = comment
        )

        return messageEntity
    }

    /**
     * Sends a text message in steps: cache it, report it through onMessageCached, send it if
     * online, report it through onMessageSent, then mark the chat read.
     */
    override suspend fun writeAndSendTextMessage(
        supportLineID: String,
        text: String,
        onMessageCached: suspend (compositeMessage: MessageEntity) -> Unit,
        onMessageSent: suspend (compositeMessage: MessageEntity) -> Unit
    ) {
        val trimmedText = text.trim()
        // Blank or whitespace-only text is dropped before anything is cached, and neither callback
        // runs.
        if (trimmedText.isEmpty()) return
        val messageID = UUID.randomUUID().toString()
        val messageTime = DateTime.now().toServer()
        val currentUser = currentUserRepository.getCurrentUser()
        // Throws if the support line is not in the received lines, before anything is cached.
        val receivedSupportLineEntity = getSupportLine(supportLineId = supportLineID)!!
        val messageEntity = supportLineMessageRepository.writeMessageToCache(
            messageID = messageID,
            messageTime = messageTime,
            supportLineID = supportLineID,
            status = MessageStatus.IN_PROGRESS,
            authorAgentId = currentUser.id,
            ownerUserID = currentUser.id,
            text = trimmedText,
            messageType = ChatMessageType.TEXT,
            state = MessageState.ORIGINAL
        )
        onMessageCached(messageEntity)

        // When offline, the message stays cached as IN_PROGRESS and the chat is not marked read.
        if (!XmppController.isConnected) return

        // Joins the room before sending. For user "u1" and line "42" the subscription ID is
        // "u1-42".
        supportLineRepository.joinToSupportLineRoom(
            agentID = currentUser.id,
            subscriptionID = "${currentUser.id}-$supportLineID",
            currentUserDomain = currentUser.agentEntity.xmppDomain
        )

        try {
            supportLineMessageRepository.sendMessage(
                jid = receivedSupportLineEntity.jid,
                ownerUserID = currentUser.id,
                message = messageEntity
            )
            onMessageSent(messageEntity)
        } catch (e: Exception) {
            // Other exceptions propagate and skip markChatAsRead. onMessageSent has not run for a
            // failed send either way.
            if (e.isConnectionException() ||
                e is SmackException.NoResponseException
            ) {
                // Ошибки соединения не пробрасываются, сообщение остаётся в кэше
            } else {
                throw e
            }
        }

        // Runs after a successful send or after a swallowed connection failure, using the new
        // message as the last read one.
        markChatAsRead(
            roomID = supportLineID,
            messageID = messageID,
            senderID = messageEntity.authorID,
            timestamp = messageTime
        )
    }

    /**
     * Throws if the line is not received. The current user ID is passed as both of the user
     * arguments.
     */
    override suspend fun sendTypingEvent(supportLineID: String) {
        val supportLineEntity = supportLineRepository.getReceivedSupportLine(supportLineID)!!
        val currentUser = currentUserRepository.getCurrentUserID()
        supportLineMessageRepository.sendTypingEvent(
            supportLineEntity.jid,
            currentUser,
            currentUser,
            supportLineEntity.id,
            true
        )
    }

    /**
     * Joins the room first, then registers the wait for a support-line call, and only then issues
     * sendGetNss, so the wait is in place before the request goes out.
     */
    override suspend fun startCall(supportLineID: String) {
        joinSupportLineMUC(supportLineID)
        ActiveCallInfo.waitSpecForSupportLineCall(supportLineID)
        supportLineRepository.sendGetNss(supportLineID)
    }

    /**
     * Sets a message back to IN_PROGRESS in the cache, the status restoreFilesToUpload looks for.
     */
    override fun setMessageStatusInProgress(messageID: String) {
        supportLineMessageRepository.updateMessageStatus(
            messageId = messageID,
            status = MessageStatus.IN_PROGRESS
        )
    }

    /**
     * Reads at most pageSize cached messages after `from`, which is first converted with toServer.
     */
    override fun getCachedAfterHistory(
        supportLineID: String,
        pageSize: Int,
        from: DateTime
    ): List<MessageEntity> {
        return supportLineMessageRepository.getCachedHistoryAfterTime(
            supportLineID = supportLineID,
            userID = currentUserRepository.getCurrentUserID(),
            time = from.toServer().millis,
            limit = pageSize
        )
    }

    override fun getCachedFromHistoryOrLast(
        supportLineID: String,
        pageSize: Int,
        beforeTime: DateTime?
    ): List<MessageEntity> {
        val currentUserID = currentUserRepository.getCurrentUserID()
        // A null anchor becomes 0. For example, beforeTime = null gives time 0, which selects the
        // last pageSize cached messages instead of a time-bounded page.
        val time = beforeTime?.toServer()?.millis ?: 0L

        // Any anchor converting to 0 or below, at or before the epoch, is also treated as "no
        // anchor".
        return if (time > 0L)
            supportLineMessageRepository.getCachedHistoryBeforeTime(
                supportLineID = supportLineID,
                userID = currentUserID,
                time = time,
                limit = pageSize
            )
        else
            supportLineMessageRepository.getCachedHistoryLastMessages(
                supportLineID = supportLineID,
                userID = currentUserID,
                limit = pageSize
            )
    }

    override suspend fun loadLastHistory(
        supportLineID: String,
        pageSize: Int
    ): LoadChatHistoryResult {
        // Newest page: no time bound, PREVIOUS direction, saved to the cache with its files.
        return supportLineMessageRepository.loadChatHistory(
            userID = currentUserRepository.getCurrentUserID(),
            supportLineID = supportLineID,
            anchorTime = null,
            direction = QueryDirection.PREVIOUS,
            limit = pageSize,
            saveToCache = true
        )
    }

    /**
     * Loads one page around an optional anchor in the given direction. preloadFiles is passed as
     * saveToCache, so false leaves the page out of the cache.
     */
    override suspend fun loadHistory(
        supportLineID: String,
        time: DateTime?,
        direction: QueryDirection,
        pageSize: Int,
        preloadFiles: Boolean
    ): LoadChatHistoryResult {
        return supportLineMessageRepository.loadChatHistory(
            userID = currentUserRepository.getCurrentUserID(),
            supportLineID = supportLineID,
            anchorTime = time?.toServer(),
            direction = direction,
            limit = pageSize,
            saveToCache = preloadFiles
        )
    }

    /**
     * Search is scoped to the current user, with paging by startIndex and length passed through
     * unchanged.
     */
    override suspend fun searchChatMessages(
        chatID: String,
        words: String,
        sortType: SortType,
        startIndex: Int,
        length: Int
    ): SearchResultEntity {
        return supportLineMessageRepository.searchChatMessages(
            chatID,
            currentUserRepository.getCurrentUserID(),
            words,
            sortType,
            startIndex,
            length
        )
    }

    /**
     * Returns null, never an empty list, when the line disallows AI help, when no hints come back,
     * or when any exception is thrown, including a missing line. Every failure is logged and
     * swallowed.
     */
    override suspend fun getUserHints(supportLineID: String, query: String): List<UserHintsEntity>? {
        return try {
            val supportLineEntity = supportLineRepository.getReceivedSupportLine(supportLineID)!!
            LogUtils.d("SupportLineChatInteractor", "Request user hints.")
            if (!supportLineEntity.isAllowAiHelpForUser) {
                LogUtils.d("SupportLineChatInteractor", "Line doesn't support ai help for user.")
                return null
            }
            // An empty result is turned into null here so callers need only a null check.
            val hints = supportLineRepository.getUserHints(supportLineID, query)
                .takeIf { it.isNotEmpty() }
            LogUtils.d("SupportLineChatInteractor", "User hints received: ${hints?.size ?: 0}")

            hints
        } catch (throwable: Throwable) {
            LogUtils.w("SupportLineChatInteractor", "Request user hints error.", throwable)
            null
        }
    }

    /**
     * Passes supportLineID as userHintID and userHintsId as hintID.
     */
    override suspend fun sendSelectedUserHint(supportLineID: String, userHintsId: String) {
        supportLineRepository.sendSelectedUserHint(
            userHintID = supportLineID,
            hintID = userHintsId
        )
    }

    /**
     * Same query as getCachedAfterHistory but with no limit argument, so the repository's default
     * applies.
     */
    override  fun refreshHistory(supportLineID: String, from: DateTime): List<MessageEntity> {
        val currentUserID = currentUserRepository.getCurrentUserID()
        val afterTime = from.toServer().millis
        return supportLineMessageRepository.getCachedHistoryAfterTime(
            supportLineID = supportLineID,
            userID = currentUserID,
            time = afterTime
        )
    }


    /**
     * Writes a local read mark, sends it to the server, and then clears the notification and
     * unread counter. The local cleanup runs even when the network part fails with the two handled
     * exceptions.
     */
    override suspend fun markChatAsRead(
        roomID: String,
        messageID: String,
        senderID: String,
        timestamp: DateTime
    ) {
        val currentUser = currentUserRepository.getCurrentUserID()

        // Local side of marking read: removes the chat notification, zeroes the unread counter and
        // broadcasts that the chat is read. It is called on every path that returns normally.
        fun finishRead() {
            NotificationPublisher.removeChatNotification(chatObjectID = roomID)
            supportLineRepository.resetReceivedLineUnreadCounter(roomID)
            LocalBroadcastManager.getInstance(BaseApp.component.context)
                .sendBroadcast(IntentFabric.supportLineChatIsRead(roomID))
        }

        // The read mark is written as IN_PROGRESS before joining the room, so it is stored locally
        // even if the join then fails.
        val supportLine = try {
            val supportLine = supportLineRepository.getReceivedSupportLine(roomID)!!

            supportLineMessageRepository.writeReadMark(
                entityID = supportLine.subscriptionID,
                lastReadMessageID = messageID,
                lastReadMessageTime = timestamp.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
                chatContactType = ChatContactType.SUPPORT_LINE,
                state = ReadingState.IN_PROGRESS
            )

            joinSupportLineMUC(roomID)
            supportLine
        } catch (ex: SmackException.NotConnectedException) {
            finishRead()
            return
        } catch (ex: SocketTimeoutException) {
            finishRead()
            return
        }

        try {
            supportLineMessageRepository.sendLastReadMessage(
                currentUserID = currentUser,
                ownerUserId = currentUser,
                supportLineID = roomID,
                xmppJid = supportLine.jid,
                messageId = messageID
            )
            // The mark is set to IS_SENT only after sendLastReadMessage returns. If sending fails
            // with the two handled exceptions, it stays IN_PROGRESS.
            supportLineMessageRepository.setReadMarkState(
                supportLine.subscriptionID, ReadingState.IS_SENT
            )
        } catch (e: SmackException.NotConnectedException) {
        } catch (e: SocketTimeoutException) {
        }

        finishRead()
    }

    /**
     * Joins the room under the subscription ID "<currentUserId>-<supportLineID>", in the same form
     * as writeAndSendTextMessage.
     */
    override suspend fun joinSupportLineMUC(supportLineID: String) {
        val currentUser = currentUserRepository.getCurrentUser()
        supportLineRepository.joinToSupportLineRoom(
            agentID = currentUser.id,
            subscriptionID = "${currentUser.id}-${supportLineID}",
            currentUserDomain = currentUser.agentEntity.xmppDomain
        )
    }

    /**
     * Nullable lookup of a received support line. Callers that use !! throw when it returns null.
     */
    override suspend fun getSupportLine(supportLineId: String) =
        supportLineRepository.getReceivedSupportLine(supportLineId)

    override suspend fun getNotConnectedReceivedSupportLine(supportLineID: String) =
        supportLineRepository.getNotConnectedReceivedSupportLine(supportLineID)

    override suspend fun setTreatmentQuality(
            messageID: String,
            supportLineID: String,
            quality: TreatmentQuality
    ) {
        // Reads the original author from the cache so the rating names the sender of the rated
        // message.
        val senderID = supportLineMessageRepository.getMessageAuthorID(messageID)
        val currentUser = currentUserRepository.getCurrentUser()
        val roomJid = "${currentUser.id}-$supportLineID" +
                "@conference.${currentUser.agentEntity.xmppDomain}"
        supportLineMessageRepository.sendTreatmentQualityXmppMessage(
            roomJid,
            messageID,
            supportLineID,
            currentUser.id,
            senderID,
            quality
        )
    }

    /**
     * Sends an edit request only. The cached text is not changed in this method.
     */
    override suspend fun editMessage(
        supportLineID: String,
        messageID: String,
        newMessage: String
    ) {
        val currentUserID = currentUserRepository.getCurrentUserID()
        val jid = supportLineRepository.getReceivedSupportLine(supportLineID)!!.jid
        supportLineMessageRepository.sendMessageEditXmppMessage(
            jid = jid,
            clientId = currentUserID,
            msgId = messageID,
            supportLineId = supportLineID,
            specialistId = currentUserID,
            newText = newMessage
        )
    }

    /**
     * Edits a file message's comment through the line's jid, passing supportLineID as the
     * recipient.
     */
    override suspend fun editFileComment(
        supportLineID: String,
        messageID: String,
        newComment: String
    ) {
        val currentUserID = currentUserRepository.getCurrentUserID()
        val jid = supportLineRepository.getReceivedSupportLine(supportLineID)!!.jid
        supportLineMessageRepository.sendFileCommentEditXmppMessage(
            roomID = jid,
            senderID = currentUserID,
            messageId = messageID,
            recipientID = supportLineID,
            currentUserID = currentUserID,
            comment = newComment
        )
    }

    /**
     * Sends a delete request only. The cached message is not removed in this method.
     */
    override suspend fun deleteMessage(supportLineID: String, messageID: String) {
        val currentUserID = currentUserRepository.getCurrentUserID()
        val jid = supportLineRepository.getReceivedSupportLine(supportLineID)!!.jid
        supportLineMessageRepository.sendMessageDeleteXmppMessage(
            jid = jid,
            clientId = currentUserID,
            msgId = messageID,
            supportLineId = supportLineID,
            specId = currentUserID
        )
    }

    /**
     * Deletes a file message remotely and then removes its local copy.
     */
    override suspend fun deleteFile(supportLineID: String, messageID: String) {
        val currentUserID = currentUserRepository.getCurrentUserID()
        // The transfer record is read first because the delete message must carry its checksum,
        // name and size.
        val sldtEntity = fileRepository.getSupportLineFileTransfer(messageID)
        val jid = supportLineRepository.getReceivedSupportLine(supportLineID)!!.jid

        supportLineMessageRepository.sendFileDeleteXmppMessage(
            roomID = jid,
            messageId = messageID,
            fromId = currentUserID,
            currentUserID = currentUserID,
            recipientID = supportLineID,
            checksum = sldtEntity.fileChecksumMD5,
            fileName = sldtEntity.fileName,
            fileSize = sldtEntity.fileSizeInBytes.toString()
        )
        // Local cleanup happens only after the XMPP send returns. If the send throws, the local
        // file and path record are kept.
        fileRepository.getFilePath(messageID)?.let { FileUtils.deleteFile(it) }
        fileRepository.removeFilePath(messageID)
    }

    override fun getMessageByID(messageID: String): MessageEntity? =
        supportLineMessageRepository.getMessageByID(messageID)

    override suspend fun arrangeSupportLine(supportLineID: String) {
        supportLineRepository.arrangeReceivedSupportLine(supportLineID)
    }

    override  fun getMessagesByIDs(messageIDs: Collection<String>): List<MessageEntity> =
        supportLineMessageRepository.getMessagesByIDs(messageIDs)

    /**
     * Re-queues upload work for every cached FILE message still IN_PROGRESS for this line and
     * user. Each file is rebuilt from the upload record saved by writeFileToUpload.
     */
    override fun restoreFilesToUpload(entityID: String) {
        val currentUserID = currentUserRepository.getCurrentUserID()
        supportLineMessageRepository.getInProgressMessages(
            supportLineID = entityID,
            userID = currentUserID,
            messageType = ChatMessageType.FILE
        )
            .sorted()
            .reversed()
            .forEach { message ->
                val entity = message as? SupportLineMessageEntity ?: return@forEach
                scheduleFileToUpload(
                    messageID = entity.messageID,
                    originalFileName = fileRepository.getFileToUploadFileName(entity.messageID),
                    entityID = entityID,
                    attachForm = fileRepository.getFileToUploadForm(entity.messageID),
                    comment = fileRepository.getFileToUploadComment(entity.messageID)
                )
            }
    }

    /**
     * Hands one upload to UploadFileService as support-line chat work. The URI comes from the
     * stored upload record, so the record for messageID must already exist.
     */
    override fun scheduleFileToUpload(
        messageID: String,
        originalFileName: String,
        entityID: String,
        attachForm: AttachedFileForm,
        comment: String
    ) {
        val file = fileRepository.getFileToUploadUri(messageID)
        UploadFileService.scheduleChatFileWork(
            messageID = messageID,
            entityID = entityID,
            fileUri = file,
            originalFileName = originalFileName,
            chatContactType = ChatContactType.SUPPORT_LINE,
            attachForm = attachForm,
            comment = comment
        )
    }
}
