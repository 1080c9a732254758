/*
 * Declares the file operations a screen needs for each chat kind: a single cached file by message
 * ID, a cached list, and a suspending load. It also declares lookups of the owning conference,
 * client user, support line or agent, plus starting and cancelling downloads. Cached list reads
 * take a nullable DateTime and loads take a nullable message ID, both with a limit.
 * FileListInteractor implements it by delegating to repositories and DownloadFileService.
 */
package com.fenteno.web.domain.interactors.files

import android.net.Uri

import com.fenteno.web.domain.entities.ClientUserEntity
import com.fenteno.web.domain.entities.ConferenceEntity
import com.fenteno.web.domain.entities.ConferenceFileTransferEntity
import com.fenteno.web.domain.entities.P2PFileTransferEntity
import com.fenteno.web.domain.entities.SupportLineFileTransferEntity
import com.fenteno.web.domain.entities.agents.AgentEntity
import com.fenteno.web.domain.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.web.services.downloadfile.DownloadFileService

import org.joda.time.DateTime

interface IFileListInteractor {

    fun getCachedP2PFile(messageID: String): P2PFileTransferEntity

    /**
     * time may be null; FileListInteractor sends that to the cache as 0L.
     */
    fun getCachedP2PFiles(
        recipientId: String,
        limit: Int,
        time: DateTime?
    ): List<P2PFileTransferEntity>

    /**
     * The result can hold fewer than limit entries, because FileListInteractor filters by status
     * after fetching.
     */
    suspend fun loadP2PFiles(
        recipientId: String,
        limit: Int,
        messageId: String?
    )
            : List<P2PFileTransferEntity>

    /**
     * The received-line and client variants return the same entity type and, in
     * FileListInteractor, read through the same repository call.
     */
    fun getCachedReceivedLineFile(messageID: String): SupportLineFileTransferEntity

    fun getCachedReceivedLineFiles(
        supportLineId: String,
        limit: Int,
        time: DateTime?
    ): List<SupportLineFileTransferEntity>

    suspend fun loadReceivedLineFiles(
        supportLineId: String,
        limit: Int,
        messageId: String?
    ): List<SupportLineFileTransferEntity>

    fun getCachedClientFile(messageID: String): SupportLineFileTransferEntity

    /**
     * Takes userId explicitly, whereas getCachedReceivedLineFiles uses the current user.
     */
    fun getCachedClientFiles(
        userId: String,
        supportLineId: String,
        limit: Int,
        time: DateTime?
    ): List<SupportLineFileTransferEntity>

    suspend fun loadClientFiles(
        userId: String,
        supportLineId: String,
        limit: Int,
        messageId: String?
    ): List<SupportLineFileTransferEntity>

    fun getCachedConferenceFile(messageID: String): ConferenceFileTransferEntity

    fun getCachedConferenceFiles(
        conferenceId: String,
        limit: Int,
        time: DateTime?
    ): List<ConferenceFileTransferEntity>

    suspend fun loadConferenceFiles(
        conferenceId: String,
        limit: Int,
        messageId: String?
    ): List<ConferenceFileTransferEntity>

    fun getConference(conferenceId: String): ConferenceEntity

    /**
     * Parameters are userId then subscriptionId; the implementation reverses them for the
     * repository.
     */
    suspend fun getClientUser(userId: String, subscriptionId: String): ClientUserEntity

    suspend fun getSupportLine(supportLineId: String): ReceivedSupportLineEntity

    /**
     * messageID is the key that cancelDownload later uses to stop this download.
     */
    fun startDownload(
        entityID: String,
        downloadSourceType: DownloadFileService.SourceType,
        downloadSource: String,
        messageID: String,
        fileName: String
    )

    fun cancelDownload(messageID: String)

    /**
     * Nullable, because there may be no path stored for the message.
     */
    fun getFilePath(messageID: String): Uri?

    suspend fun getAgent(agentId: String): AgentEntity
}
