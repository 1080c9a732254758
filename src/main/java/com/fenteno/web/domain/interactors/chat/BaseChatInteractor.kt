/*
 * Provides shared chat operations for interactor subclasses by handing each call to one of seven
 * injected repositories. It covers message cache removal, last-read lookups, upload file details,
 * drafts, voice records, agents, the current user and partner notification statistics. Most
 * methods forward to a single repository call. Two add logic: draft updates choose between saving
 * and deleting, and statistic sending wraps the send with a save and a removal.
 */
package com.fenteno.web.domain.interactors.chat

import com.fenteno.web.data.enums.AttachedFileForm
import com.fenteno.web.data.repositories.agent.IAgentRepository
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository
import com.fenteno.web.data.repositories.file.IFileRepository
import com.fenteno.web.data.repositories.localsettings.ILocalSettingsRepository
import com.fenteno.web.data.repositories.messages.base.IBaseMessageRepository
import com.fenteno.web.data.repositories.partnernotificationstatistic.IPartnerNotificationStatisticRepository
import com.fenteno.web.data.repositories.voicerecordrepository.IVoiceRecordRepository
import com.fenteno.web.domain.entities.ChatDraftEntity
import com.fenteno.web.domain.entities.CurrentUserEntity
import com.fenteno.web.domain.entities.agents.AgentEntity
import java.util.UUID

/**
 * Subclasses can use the current-user, file and agent repositories, since those are protected; the
 * other four are private and only reachable through the methods below.
 */
abstract class BaseChatInteractor(
    protected val currentUserRepository: ICurrentUserRepository,
    private val messageRepository: IBaseMessageRepository,
    protected val fileRepository: IFileRepository,
    protected val agentRepository: IAgentRepository,
    private val localSettingsRepository: ILocalSettingsRepository,
    private val voiceRecordRepository: IVoiceRecordRepository,
    private val partnerNotificationStatisticRepository: IPartnerNotificationStatisticRepository
) : IChatInteractor {

    override fun removeMessageFromCache(messageID: String) {
        messageRepository.removeMessageFromCache(messageID)
    }

    override fun getLastReadMessageID(entityID: String): String? {
        return messageRepository.getLastReadMessageID(entityID)
    }

    override fun getAttachFileForm(messageID: String): AttachedFileForm {
        return fileRepository.getFileToUploadForm(messageID)
    }

    override fun getAttachFileName(messageID: String): String {
        return fileRepository.getFileToUploadFileName(messageID)
    }

    override fun getChatDraft(chatObjectID: String): ChatDraftEntity? {
        return localSettingsRepository.getDraft(chatObjectID)
    }

    override fun updateChatDraft(
        chatObjectID: String,
        text: String,
        attachment: String?,
        attachmentName: String?
    ) {
        // Only text and attachment decide whether the draft is kept; attachmentName is ignored
        // here. For example, text "" with attachment "" deletes the draft, while text "" with
        // attachment "a" saves it.
        if (text.isEmpty() && (attachment == null || attachment.isEmpty())) {
            localSettingsRepository.deleteDraft(chatObjectID)
        } else {
            localSettingsRepository.saveDraft(
                chatObjectID,
                text,
                attachment,
                attachmentName
            )
        }
    }

    /**
     * Suspends until the current user is loaded, then reads the partner flag from that user's
     * agent entity.
     */
    override suspend fun isCurrentUserFromPartnerCompany(): Boolean {
        return (currentUserRepository.getCurrentUser()).agentEntity.isFromPartnerCompany
    }

    override fun writeVoiceRecord(messageID: String, index: Int, signals: List<Int>) {
        voiceRecordRepository.writeVoiceRecord(messageID, index, signals)
    }

    override suspend fun sendNotificationStatistic(statistic: String) {
        // A fresh random ID keys the local copy of the statistic. The send itself takes only the
        // statistic string, so the ID is used just for the save and the later removal.
        val statisticID = UUID.randomUUID().toString()
        partnerNotificationStatisticRepository.saveNotificationStatistic(statisticID, statistic)
        partnerNotificationStatisticRepository.sendNotificationStatistic(statistic)
        // Runs only after the send returns; if the send throws, this line is skipped and the saved
        // record stays under its ID.
        partnerNotificationStatisticRepository.removeNotificationStatistic(statisticID)
    }

    override suspend fun getAgent(agentID: String): AgentEntity {
        return agentRepository.getAgent(agentID)
    }

    override suspend fun getCurrentUser(): CurrentUserEntity {
        return currentUserRepository.getCurrentUser()
    }
}
