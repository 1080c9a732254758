/*
 * Serves chat file lists by sending each chat kind (P2P, received support line, client support
 * line, conference) to the file repository. It also passes lookups of conferences, client users,
 * support lines and agents to their repositories. Cached list reads hand showingFileStatuses to
 * the repository and turn a nullable DateTime into epoch millis. Suspend loads fetch by message ID
 * and then drop files whose status is not in that list. Downloads are queued on
 * DownloadFileService under the message ID, which is the same key cancelDownload removes.
 */
package com.fenteno.web.domain.interactors.files

import android.net.Uri

import com.fenteno.web.data.enums.ChatFileStatus
import com.fenteno.web.data.repositories.agent.IAgentRepository
import com.fenteno.web.data.repositories.businesscontact.IBusinessContactRepository
import com.fenteno.web.data.repositories.client.IClientUserRepository
import com.fenteno.web.data.repositories.colleague.IColleagueRepository
import com.fenteno.web.data.repositories.conference.IConferenceRepository
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository
import com.fenteno.web.data.repositories.file.IFileRepository
import com.fenteno.web.data.repositories.supportline.ISupportLineRepository
import com.fenteno.web.domain.entities.ClientUserEntity
import com.fenteno.web.domain.entities.ConferenceEntity
import com.fenteno.web.domain.entities.ConferenceFileTransferEntity
import com.fenteno.web.domain.entities.P2PFileTransferEntity
import com.fenteno.web.domain.entities.SupportLineFileTransferEntity
import com.fenteno.web.domain.entities.agents.AgentEntity
import com.fenteno.web.domain.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.web.services.downloadfile.DownloadFileService
import com.fenteno.web.utils.toServer

import org.joda.time.DateTime

/**
 * The current user ID is not stored; it is read from currentUserRepository on each call that needs
 * it: the P2P load and the received-line cached read and load.
 */
class FileListInteractor(
    private val fileRepository: IFileRepository,
    private val currentUserRepository: ICurrentUserRepository,
    private val agentRepository: IAgentRepository,
    private val colleagueRepository: IColleagueRepository,
    private val businessContactRepository: IBusinessContactRepository,
    private val conferenceRepository: IConferenceRepository,
    private val clientUserRepository: IClientUserRepository,
    private val supportLineRepository: ISupportLineRepository,

    ) : IFileListInteractor {

    // Only files in these statuses are shown in file lists
    private val showingFileStatuses = listOf(
        ChatFileStatus.LOADED,
        ChatFileStatus.ERROR,
        ChatFileStatus.EXPIRE,
        ChatFileStatus.DELETED,
        ChatFileStatus.CANCELED
    )

    /**
     * Single-file lookup by message ID; unlike the list reads it applies no status filter.
     */
    override fun getCachedP2PFile(messageID: String): P2PFileTransferEntity {
        return fileRepository.getCachedP2PFile(messageID)
    }

    override fun getCachedP2PFiles(
        recipientId: String,
        limit: Int,
        time: DateTime?
    ): List<P2PFileTransferEntity> {
        // Unlike the support-line and conference list reads, the time goes through toServer()
        // before its millis are taken; a null time becomes 0L.
        val timeMillis = time?.toServer()?.millis ?: 0L
        return fileRepository.getCachedP2PFiles(recipientId, limit, timeMillis, showingFileStatuses)
    }

    override suspend fun loadP2PFiles(
        recipientId: String,
        limit: Int,
        messageId: String?
    ): List<P2PFileTransferEntity> {
        // The current user ID is sent along with recipientId. The status filter runs after the
        // fetch, so a limit of 20 can return fewer than 20 files if some are in other statuses.
        return fileRepository.loadP2PFiles(
            currentUserRepository.getCurrentUserID(),
            recipientId,
            limit,
            messageId
        ).filter { showingFileStatuses.contains(it.fileStatus) }
    }

    /**
     * Uses the same repository call as getCachedClientFile; both read a support-line file by
     * message ID.
     */
    override fun getCachedReceivedLineFile(messageID: String): SupportLineFileTransferEntity {
        return fileRepository.getCachedSupportLineFile(messageID)
    }

    override fun getCachedReceivedLineFiles(
        supportLineId: String,
        limit: Int,
        time: DateTime?
    ): List<SupportLineFileTransferEntity> {
        // The DateTime's own millis are used without toServer(); null becomes 0L.
        val timeMillis = time?.millis ?: 0L

        // userId is the current user here, whereas getCachedClientFiles takes it from the caller.
        return fileRepository.getCachedSupportLineFiles(
            userId = currentUserRepository.getCurrentUserID(),
            supportLineId = supportLineId,
            limit = limit,
            timeBefore = timeMillis,
            fileStatuses = showingFileStatuses
        )

    }

    override suspend fun loadReceivedLineFiles(
        supportLineId: String,
        limit: Int,
        messageId: String?
    ): List<SupportLineFileTransferEntity> {
        // Same fetch-then-filter as loadP2PFiles, scoped to the current user.
        return fileRepository.loadSupportLineFiles(
            currentUserRepository.getCurrentUserID(),
            supportLineId,
            limit,
            messageId
        ).filter { showingFileStatuses.contains(it.fileStatus) }
    }

    override fun getCachedClientFile(messageID: String): SupportLineFileTransferEntity {
        return fileRepository.getCachedSupportLineFile(messageID)
    }

    /**
     * Same query as getCachedReceivedLineFiles, except that the caller supplies the user ID
     * instead of the current user.
     */
    override fun getCachedClientFiles(
        userId: String,
        supportLineId: String,
        limit: Int,
        time: DateTime?
    ): List<SupportLineFileTransferEntity> {
        val timeMillis = time?.millis ?: 0L

        return fileRepository.getCachedSupportLineFiles(
            userId = userId,
            supportLineId = supportLineId,
            limit = limit,
            timeBefore = timeMillis,
            fileStatuses = showingFileStatuses
        )
    }

    override suspend fun loadClientFiles(
        userId: String,
        supportLineId: String,
        limit: Int,
        messageId: String?
    ): List<SupportLineFileTransferEntity> {
        // The status filter can leave fewer
        // than limit files.
        return fileRepository.loadSupportLineFiles(userId, supportLineId, limit, messageId)
            .filter { showingFileStatuses.contains(it.fileStatus) }
    }

    override fun getCachedConferenceFile(messageID: String): ConferenceFileTransferEntity {
        return fileRepository.getCachedConferenceFile(messageID)
    }

    override fun getCachedConferenceFiles(
        conferenceId: String,
        limit: Int,
        time: DateTime?
    ): List<ConferenceFileTransferEntity> {

        // As in the support-line reads, no toServer() conversion is applied, and a null time
        // becomes 0L.
        val timeMillis = time?.millis ?: 0L

        return fileRepository.getCachedConferenceFiles(
            conferenceId,
            limit,
            timeMillis,
            showingFileStatuses
        )
    }

    override suspend fun loadConferenceFiles(
        conferenceId: String,
        limit: Int,
        messageId: String?
    ): List<ConferenceFileTransferEntity> {
        // Unlike the P2P and support-line loads, no user ID is passed; the conference ID alone
        // scopes the query.
        return fileRepository.loadConferenceFiles(conferenceId, limit, messageId)
            .filter { showingFileStatuses.contains(it.fileStatus) }

    }

    override fun getConference(conferenceId: String): ConferenceEntity {
        return conferenceRepository.getConference(conferenceId)
    }

    override suspend fun getClientUser(userId: String, subscriptionId: String): ClientUserEntity {
        // The repository takes the subscription ID first, which is the reverse of this method's
        // parameter order.
        return clientUserRepository.getClientUserBySubscriptionID(
            subscriptionId,
            userId
        )
    }

    override suspend fun getSupportLine(supportLineId: String): ReceivedSupportLineEntity {
        return supportLineRepository.getReceivedSupportLine(supportLineId)
    }


    override fun startDownload(
        entityID: String,
        downloadSourceType: DownloadFileService.SourceType,
        downloadSource: String,
        messageID: String,
        fileName: String
    ) {
        // messageID doubles as the task ID, and it is the key that cancelDownload removes from
        // downloadExecutor.
        DownloadFileService.scheduleWork(
            taskID = messageID,
            source = downloadSource,
            sourceType = downloadSourceType,
            entityID = entityID,
            fileName = fileName
        )
    }

    override fun cancelDownload(messageID: String) {
        // Takes only the message ID, so the entity ID, source and file name given to startDownload
        // are not needed to cancel.
        DownloadFileService.downloadExecutor.remove(messageID)
    }


    /**
     * The nullable result comes straight from the repository, so callers must check for null
     * before using the Uri.
     */
    override fun getFilePath(messageID: String): Uri? {
        return fileRepository.getFilePath(messageID)
    }

    /**
     * Suspends on agentRepository; like getSupportLine and getClientUser, it must be called from a
     * coroutine.
     */
    override suspend fun getAgent(agentId: String): AgentEntity {
        return agentRepository.getAgent(agentId)
    }

}
