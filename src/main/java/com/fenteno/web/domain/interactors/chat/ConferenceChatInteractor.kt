package com.fenteno.web.domain.interactors.chat

import android.net.Uri
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.fenteno.web.BaseApp
import com.fenteno.web.data.enums.AttachedFileForm
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.data.enums.MessageStatus
import com.fenteno.web.data.enums.QueryDirection
import com.fenteno.web.data.enums.ReadingState
import com.fenteno.web.data.repositories.agent.IAgentRepository
import com.fenteno.web.data.repositories.conference.IConferenceRepository
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository
import com.fenteno.web.data.repositories.file.IFileRepository
import com.fenteno.web.data.repositories.localsettings.ILocalSettingsRepository
import com.fenteno.web.data.repositories.messages.conference.IConferenceMessageRepository
import com.fenteno.web.data.repositories.partnernotificationstatistic.IPartnerNotificationStatisticRepository
import com.fenteno.web.data.repositories.voicerecordrepository.IVoiceRecordRepository
import com.fenteno.web.data.xmpp.IntentFabric
import com.fenteno.web.domain.entities.ConferenceEntity
import com.fenteno.web.domain.entities.LoadChatHistoryResult
import com.fenteno.web.domain.entities.enums.SortType
import com.fenteno.web.domain.entities.messages.ConferenceMessageEntity
import com.fenteno.web.domain.entities.messages.MessageEntity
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
import org.jivesoftware.smack.SmackException.NoResponseException
import org.jivesoftware.smack.SmackException.NotConnectedException
import org.jivesoftware.smack.util.XmlStringBuilder
import org.joda.time.DateTime

/**
 * Cлой бизнес-логики для работы с чатом конференции.
 */
class ConferenceChatInteractor(
    private val conferenceRepository: IConferenceRepository,
    private val conferenceMessageRepository: IConferenceMessageRepository,
    fileRepository: IFileRepository,
    currentUserRepository: ICurrentUserRepository,
    agentRepository: IAgentRepository,
    localSettingsRepository: ILocalSettingsRepository,
    voiceRecordRepository: IVoiceRecordRepository,
    partnerNotificationStatisticRepository: IPartnerNotificationStatisticRepository,
) :
    BaseMUChatInteractor(
        agentRepository,
        currentUserRepository,
        conferenceMessageRepository,
        fileRepository,
        localSettingsRepository,
        voiceRecordRepository,
        partnerNotificationStatisticRepository
    ),
    IConferenceChatInteractor {

    /**
     * Записать в БД информацию об создаваемом файле сообщении и запланировать его загрузку на сервер.
     *
     * @param messageID ID сообщения, в создании которого находится файл.
     * @param conferenceID ID конференции, в которую отправляется файл.
     * @param fileUri Входной Uri файла.
     * @param fileName Имя файла.
     * @param fileSize Размер файла в байтах.
     * @param form Вложение это файл или документ.
     * @param comment Комментарий к файлу.
     */
    override fun writeFileMessageAndScheduleUpload(
        messageID: String,
        conferenceID: String,
        fileUri: Uri,
        fileName: String,
        fileSize: Long,
        form: AttachedFileForm,
        comment: String,
    ): ConferenceMessageEntity {

        // One timestamp is taken per message, and messageTime is its server-adjusted form.
        val currentAgentID = currentUserRepository.getCurrentUserID()
        val currentDateTime = DateTime.now()
        val messageTime = currentDateTime.toServer()

        // Builds
        // <fenteno><from>…</from><filename>…</filename><filesize>…</filesize><comment>…</comment></fenteno>
        // and stores it as the message text. For example, fileSize 2048 gives
        // <filesize>2048</filesize>.
        val commentPayload = XmlStringBuilder().halfOpenElement("fenteno")
            .rightAngleBracket()
            .element("from", currentAgentID).element("filename", fileName)
            .element("filesize", fileSize.toString()).element("comment", comment)
            .closeElement("fenteno")

        // The draft transfer record exists before the message is cached and announced by
        // broadcast.
        fileRepository.createDraftConferenceFileTransfer(
            messageID,
            currentAgentID,
            conferenceID,
            fileName,
            fileSize,
        )

        val createdFileMessageEntity = conferenceMessageRepository.writeMessageToCache(
            messageID, conferenceID, ChatMessageType.FILE, currentAgentID, messageTime,
            commentPayload.toString(), MessageStatus.IN_PROGRESS
        )

        // The broadcast is sent only after the cache write, so receivers reading the cache can
        // find the message.
        val intent = IntentFabric.conferenceMessageIsWrittenToCache(conferenceID, messageID)
        LocalBroadcastManager.getInstance(BaseApp.component.context).sendBroadcast(intent)

        // This must come before scheduleFileToUpload, which reads the URI back through
        // getFileToUploadUri(messageID).
        fileRepository.writeFileToUpload(messageID, fileUri, fileName, form, comment)
        scheduleFileToUpload(messageID, fileName, conferenceID, form, comment)

        return createdFileMessageEntity

    }

    /**
     * Отправить сообщение в конференцию.
     *
     * @param conferenceID ID конференции, в которую отправляется сообщение.
     * @param messageText Текст сообщения.
     * @param onMessageWrittenToCache Действие после записи сообщения в кэш.
     * @param onMessageSent Действие после успешной отправки сообщения.
     */
    override suspend fun writeAndSendTextMessage(
        conferenceID: String,
        messageText: String,
        onMessageWrittenToCache: suspend (MessageEntity) -> Unit,
        onMessageSent: suspend (MessageEntity) -> Unit,
    ) {

        // The trimmed text is what gets cached and sent. Text made only of whitespace is dropped.
        val text = messageText.trim()

        // Если текст сообщения пустой, то не посылаем пустое сообщение
        if (text.isEmpty()) {
            return
        }

        val conference = getConference(conferenceID)

        // For an unavailable conference nothing is cached or sent, and the caller gets no signal.
        if (!conference.isAvailable) {
            return
        }

        // A fresh random ID serves as the cache key, the XMPP message ID and the read-mark ID.
        val messageID = UUID.randomUUID().toString()
        val messageTime = DateTime.now().toServer()
        val currentAgentID = currentUserRepository.getCurrentUserID()
        val messageEntity = conferenceMessageRepository.writeMessageToCache(
            messageID, conferenceID, ChatMessageType.TEXT, currentAgentID, messageTime, text,
            MessageStatus.IN_PROGRESS
        )

        onMessageWrittenToCache.invoke(messageEntity)

        // When offline, the message stays in the cache as IN_PROGRESS and the callback has already
        // run. Nothing is joined, sent or marked read.
        if (!XmppController.isConnected) {
            return
        }

        // The current agent joins the conference room before the message is sent to its JID.
        conferenceRepository.joinToConference(currentAgentID, conferenceID, conference.xmppDomain)

        try {

            conferenceMessageRepository.sendTextXmppMessage(conference.xmppJid, messageEntity)
            onMessageSent.invoke(messageEntity)

        } catch (e: Exception) {
            // Only connection exceptions and NoResponseException are swallowed. The message then
            // stays cached as IN_PROGRESS and the chat is still marked read. Any other exception
            // propagates and skips markChatAsRead.
            if (!e.isConnectionException() && e !is NoResponseException) throw e
        }

        // The sent message is marked as the last read, so the user's own message never counts as
        // unread. messageTime is already server-adjusted here.
        markChatAsRead(
            conferenceID, messageID, messageEntity.authorID, messageTime
        )

    }

    /**
     * Отправляет XMPP событие набора текста в конференцию.
     *
     * @param conferenceID ID конференции.
     */
    override suspend fun sendTypingEvent(conferenceID: String) {
        val conference = conferenceRepository.getConference(conferenceID)!!
        conferenceMessageRepository.sendTypingEvent(
            conference.xmppJid,
            currentUserRepository.getCurrentUserID(),
            conference.id,
            "22222222-2222-2222-2222-222222222222",
            true
        )
    }

    override fun setMessageStatusInProgress(messageID: String) {
        conferenceMessageRepository.updateMessageStatus(messageID, MessageStatus.IN_PROGRESS)
    }

    override fun getCachedAfterHistory(
        conferenceID: String, limitMessagesCount: Int, afterTime: DateTime,
    ): List<MessageEntity> =
        conferenceMessageRepository.getCachedHistoryAfterTime(
            conferenceID,
            afterTime.toServer().millis,
            limitMessagesCount
        )

    override fun getCachedFromHistoryOrLast(
        conferenceID: String, limitMessagesCount: Int, startTime: DateTime?,
    ): List<MessageEntity> {

        // A null start time, or one at or before millisecond zero, falls back to the newest cached
        // messages.
        val offsetTime = startTime?.toServer()?.millis ?: 0L

        val messages = if (offsetTime > 0)
            conferenceMessageRepository.getCachedHistoryBeforeTime(
                conferenceID,
                offsetTime,
                limitMessagesCount
            )
        else
            conferenceMessageRepository.getCachedHistoryLastMessages(
                conferenceID,
                limitMessagesCount
            )

        return messages

    }
    /**
     * Загрузить с сервера последние limitMessagesCount сообщений истории.
     *
     * @param conferenceID ID конференции.
     */
    override suspend fun loadLastHistory(conferenceID: String, limitMessagesCount: Int): LoadChatHistoryResult {
        // A null start time with PREVIOUS requests the newest limitMessagesCount messages. The
        // final true is the resetMamInterval flag.
        return conferenceMessageRepository.loadChatHistory(
            conferenceID, null, QueryDirection.PREVIOUS, limitMessagesCount, true
        )
    }

    /**
     * Загрузить с сервера limitMessagesCount сообщений истории относительно
     * времени startTime.
     *
     * @param conferenceID ID конференции.
     * @param startTime Время, относительно которого подгружаем следующие сообщения.
     */
    override suspend fun loadHistory(
        conferenceID: String, startTime: DateTime?, direction: QueryDirection,
        limitMessagesCount: Int, resetMamInterval: Boolean,
    ): LoadChatHistoryResult {
        return conferenceMessageRepository.loadChatHistory(
            conferenceID, startTime?.toServer(), direction, limitMessagesCount, resetMamInterval
        )
    }

    /**
     * Осуществляет поиск сообщений чата.
     * @param conferenceID ID контакта.
     * @param query Строка, по которой нужно выполнить поиск.
     * @param type Тип сортировки результатов.
     * @param page Страница отображаемых сообщений (результатов)
     */
    override suspend fun searchChatMessages(
        conferenceID: String, query: String, type: SortType, page: Int, limit: Int
    ): SearchResultEntity =
        conferenceMessageRepository.searchChatMessages(conferenceID, query, type, page, limit)

    /**
     * Получить закэшированные сообщения после указанного времени.
     *
     * @param conferenceID ID конференции.
     * @param oldestMessageTime Время первого сообщения в прогруженной ленте сообщений.
     */
    override fun refreshHistory(
        conferenceID: String, oldestMessageTime: DateTime,
    ): List<MessageEntity> {

        val serverTime = oldestMessageTime.toServer()

        // This reads only the cache and makes no server request.
        val newMessages = conferenceMessageRepository.getCachedHistoryAfterTime(
            conferenceID, serverTime.millis
        )

        return newMessages

    }

    /**
     * Пометить чат конференции как прочитанный.
     *
     * @param conferenceID ID конференции, чат которой помечаем прочитанным.
     * @param lastReadMessageId ID последнего прочитанного сообщения.
     * @param lastReadMessageAuthorId ID автора сообщения.
     * @param lastReadMessageTime Время последнего прочитанного сообщения.
     */
    override fun markChatAsRead(
        conferenceID: String,
        lastReadMessageId: String,
        lastReadMessageAuthorId: String,
        lastReadMessageTime: DateTime,
    ) {

        val currentAgentID = currentUserRepository.getCurrentUserID()
        val conference = conferenceRepository.getConference(conferenceID)!!

        // The read mark is stored as IN_PROGRESS before anything goes over XMPP. If
        // NotConnectedException or SocketTimeoutException interrupts the send, it stays
        // IN_PROGRESS and never reaches IS_SENT. Any other exception leaves this method before the
        // notification and unread counter are cleared.
        try {

            // DateTime keeps milliseconds, so the last three of the six fraction digits print as
            // zeros, e.g. 12:30:05.123000+03:00. ZZ prints the offset with a colon.
            val receiptTime = lastReadMessageTime.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")

            conferenceMessageRepository.writeReadMark(
                conferenceID, lastReadMessageId, receiptTime,
                ChatContactType.CONFERENCE, ReadingState.IN_PROGRESS,
            )

            // Joining is skipped for an unavailable conference, but the last-read message is still
            // sent.
            if (conference.isAvailable) {
                joinConferenceMUC(conferenceID)
            }

            conferenceMessageRepository.sendLastReadMessage(
                conference.xmppJid,
                currentAgentID,
                conferenceID,
                lastReadMessageId,
                lastReadMessageAuthorId
            )
            conferenceMessageRepository.setReadMarkState(conferenceID, ReadingState.IS_SENT)

        } catch (ignore: NotConnectedException) {
        } catch (ignore: SocketTimeoutException) {
        }

        // For the two ignored exceptions, the notification is removed and the unread counter reset
        // even though the read mark may not have reached the server.
        NotificationPublisher.removeChatNotification(conferenceID)

        conferenceRepository.resetUnreadCounter(conferenceID)
        LocalBroadcastManager.getInstance(BaseApp.component.context)
            .sendBroadcast(IntentFabric.conferenceChatIsRead(conferenceID))

    }

    override fun joinConferenceMUC(conferenceID: String) {
        val conference = conferenceRepository.getConference(conferenceID)!!
        // An unavailable conference is not joined, and no exception is raised.
        if (!conference.isAvailable) return
        conferenceRepository.joinToConference(
            currentUserRepository.getCurrentUserID(),
            conferenceID,
            conference.xmppDomain,
        )
    }

    override fun leaveConference(conferenceID: String) {
        val conference = conferenceRepository.getConference(conferenceID)!!
        conferenceMessageRepository.sendLeaveSystemXmppMessage(
            conference.xmppJid,
            conferenceID,
            currentUserRepository.getCurrentUserID(),
        )
    }

    override suspend fun getConferenceMembersIDs(conferenceID: String): ArrayList<String> {
        // Member order from the repository is kept. Only agent IDs are returned.
        return conferenceRepository.getConferenceMembers(conferenceID)
            .map { entity -> entity.agentID }.toCollection(ArrayList())
    }

    override fun getConference(conferenceID: String): ConferenceEntity {
        return conferenceRepository.getConference(conferenceID)!!
    }

    /**
     * Отправить запрос на редактирование сообщения с ID messageID на сервер.
     *
     * @param conferenceID ID конференции, в которой находится сообщение.
     * @param messageID ID редактируемого сообщения.
     * @param newText Новый текст сообщения.
     */
    override suspend fun editMessage(conferenceID: String, messageID: String, newText: String) {

        val conference = conferenceRepository.getConference(conferenceID)!!

        conferenceMessageRepository.sendMessageEditXmppMessage(
            conference.xmppJid, messageID, conferenceID,
            currentUserRepository.getCurrentUserID(), newText,
        )

    }

    /**
     * Отправить запрос на редактирование комментария к файлу с ID messageID на сервер.
     *
     * @param conferenceID ID конференции, в которой находится сообщение.
     * @param messageID ID редактируемого сообщения.
     * @param newText Новый текст комментария к файлу.
     */
    override suspend fun editFileComment(conferenceID: String, messageID: String, newText: String) {

        val conference = conferenceRepository.getConference(conferenceID)!!

        conferenceMessageRepository.sendFileCommentEditXmppMessage(
            conference.xmppJid, conferenceID, currentUserRepository.getCurrentUserID(),
            messageID, newText,
        )

    }

    /**
     * Отправить запрос на удаление сообщения с ID на сервер.
     *
     * @param conferenceID ID конференции, в которую отправляется запрос.
     * @param messageID ID удаляемого сообщения.
     */
    override suspend fun deleteMessage(conferenceID: String, messageID: String) {

        val conference = conferenceRepository.getConference(conferenceID)!!

        conferenceMessageRepository.sendMessageDeleteXmppMessage(
            conference.xmppJid,
            messageID,
            conferenceID,
            currentUserRepository.getCurrentUserID(),
        )

    }

    /**
     * Отправить запрос на удаление файла, прикрепленного к сообщению.
     *
     * @param conferenceID ID конференции, в которую отправляется запрос.
     * @param messageID ID сообщения, с которым удаляется файл.
     */
    override suspend fun deleteFile(conferenceID: String, messageID: String) {

        // The transfer record supplies the checksum, name and size sent in the delete request. Its
        // size is sent as a decimal string.
        fileRepository.getConferenceFileTransfer(messageID).let { file ->

            val conference = conferenceRepository.getConference(conferenceID)!!
            val currentAgentID = currentUserRepository.getCurrentUserID()

            conferenceMessageRepository.sendFileDeleteXmppMessage(
                conference.xmppJid,
                messageID,
                conferenceID,
                file.fileChecksumMD5,
                currentAgentID,
                file.fileName,
                file.fileSizeInBytes.toString()
            )

            // The local file is deleted only after the delete message is sent without throwing.
            // With no stored path nothing is deleted, but the path record is still removed.
            val filePath = fileRepository.getFilePath(messageID)
            filePath?.let { path -> FileUtils.deleteFile(path) }
            fileRepository.removeFilePath(messageID)

        }

    }

    override fun getMessageByID(messageID: String): MessageEntity {
        return conferenceMessageRepository.getMessageByID(messageID)
    }

    override fun getMessagesByIDs(messageIDs: Collection<String>): List<MessageEntity> {
        return conferenceMessageRepository.getMessagesByIDs(messageIDs)
    }

    override fun restoreFilesToUpload(entityID: String) {
        val messages = conferenceMessageRepository.getInProgressMessages(entityID, ChatMessageType.FILE)
        // MessageEntity must be Comparable. Uploads are scheduled in reverse of that natural
        // order, and entries that are not ConferenceMessageEntity are skipped.
        val sortedList = messages.sorted().asReversed()
        sortedList.forEach { message ->
            if (message is ConferenceMessageEntity) {
                // Name, form and comment are read back from what writeFileToUpload stored for this
                // message ID.
                scheduleFileToUpload(
                    message.messageID,
                    fileRepository.getFileToUploadFileName(message.messageID),
                    entityID,
                    fileRepository.getFileToUploadForm(message.messageID),
                    fileRepository.getFileToUploadComment(message.messageID),
                )
            }
        }
    }

    /**
     * Запланировать загрузку файла на сервер.
     * @param messageID ID файлового сообщения.
     * @param originalFileName Оригинальное имя файла.
     * @param entityID ID конференции, в которой идет переписка.
     * @param attachForm Вложение это файл или документ.
     * @param comment Комментарий к файлу.
     */
    override fun scheduleFileToUpload(
        messageID: String,
        originalFileName: String,
        entityID: String,
        attachForm: AttachedFileForm,
        comment: String,
    ) {
        val uriToUploadFile = fileRepository.getFileToUploadUri(messageID)
        val chatContactType = ChatContactType.CONFERENCE
        // The chat contact type is always CONFERENCE for uploads scheduled here.
        UploadFileService.scheduleChatFileWork(
            messageID,
            entityID,
            uriToUploadFile,
            originalFileName,
            chatContactType,
            attachForm,
            comment,
        )
    }

}
