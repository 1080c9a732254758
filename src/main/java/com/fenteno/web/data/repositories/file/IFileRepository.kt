/*
 * Declares file transfer storage for three chat kinds, P2P, support line and conference, each with
 * the same set of steps: create a draft from a name and size, create or edit a full record, list
 * or fetch cached ones, load through a suspending call, write upload results, set a status and
 * evict from cache. Alongside these it keeps two per-file stores: a Uri per file id, and a pending
 * upload per message id holding a Uri, name, form and comment.
 */
package com.fenteno.web.data.repositories.file

import android.net.Uri
import com.fenteno.web.data.enums.AttachedFileForm
import com.fenteno.web.data.enums.ChatFileStatus
import com.fenteno.web.domain.entities.BaseFileTransferEntity
import com.fenteno.web.domain.entities.ConferenceFileTransferEntity
import com.fenteno.web.domain.entities.P2PFileTransferEntity
import com.fenteno.web.domain.entities.SupportLineFileTransferEntity
import org.joda.time.DateTime

interface IFileRepository {
    /**
     * Draft creation takes only ids, file name and size, none of the checksum, file id, url or
     * preview fields that the full create call needs.
     */
    fun createDraftP2PFileTransfer(fileTransferId: String, sourceAgentId: String, recipientId: String, fileName: String, fileSize: Long)

    fun createDraftSupportLineFileTransfer(fileTransferId: String, ownerUserId: String, supportLineId: String, sourceAgentId: String, fileName: String, fileSize: Long)
    /**
     * Parameter order here is source agent then conference, while createConferenceFileTransfer
     * takes conference then source agent, so named arguments avoid swapping them.
     */
    fun createDraftConferenceFileTransfer(fileTransferId: String, sourceAgentId: String, conferenceID: String, fileName: String, fileSize: Long)

    /**
     * Unlike the draft call, this returns the created entity and needs a time, which may be null,
     * plus checksum, file id and status.
     */
    fun createP2PFileTransfer(fileTransferId: String, sourceAgentId: String, recipientId: String, time: DateTime?, fileName: String, fileSize: Long, fileChecksumMD5: String, fileId: String, fileUrl: String?, fileStatus: ChatFileStatus, previewFile: String?, previewChecksumMD5: String?, previewFileHigh: String?, previewSizes: String?): BaseFileTransferEntity

    /**
     * Only fileTransferId and fileStatus are required; the other fields default to null.
     */
    fun editP2PFileTransfer(
        fileTransferId: String,
        time: DateTime? = null,
        fileId: String? = null,
        fileStatus: ChatFileStatus,
        previewFile: String? = null,
        previewChecksumMD5: String? = null
    )

    /**
     * Reads from cache only, bounded by a count and a Long timestamp and filtered to the given
     * statuses.
     */
    fun getCachedP2PFiles(
        recipientId: String,
        limit: Int,
        timeBefore: Long,
        fileStatuses: List<ChatFileStatus>
    ): List<P2PFileTransferEntity>

    fun getCachedP2PFile(messageID: String): P2PFileTransferEntity

    /**
     * Suspending load bounded by a limit and a message id rather than a timestamp; beforeMessageId
     * may be null.
     */
    suspend fun loadP2PFiles(userId: String, companionId: String, limit: Int, beforeMessageId: String?): List<P2PFileTransferEntity>

    fun getP2PFileTransfer(id: String) : P2PFileTransferEntity

    fun writeP2PFileTransferInfo(fileTransferId: String, fileId: String, fileHash: String, fileUrl: String, previewFile: String?, previewFileID: String?, previewFileHigh: String?, previewSizes: String?)
    /**
     * Status is passed as a String here, while the edit methods take a ChatFileStatus.
     */
    fun setP2PFileTransferStatus(fileTransferId: String, status: String)

    fun removeP2PFileTransferFromCache(fileTransferId: String)

    fun createSupportLineFileTransfer(fileTransferId: String, ownerUserId: String, supportLineId: String, sourceAgentId: String, time: DateTime?, fileName: String, fileSize: Long, fileChecksumMD5: String, fileId: String, fileUrl: String?, fileStatus: ChatFileStatus, previewFile: String?, previewChecksumMD5: String?, previewFileHigh: String?, previewSizes: String?): SupportLineFileTransferEntity

    fun editSupportLineFileTransfer(
        fileTransferId: String,
        time: DateTime? = null,
        fileId: String? = null,
        fileStatus: ChatFileStatus,
        previewFile: String? = null,
        previewChecksumMD5: String? = null
    )

    fun getCachedSupportLineFiles(
        userId: String,
        supportLineId: String,
        limit: Int,
        timeBefore: Long,
        fileStatuses: List<ChatFileStatus>
    ): List<SupportLineFileTransferEntity>

    fun getCachedSupportLineFile(messageID: String) : SupportLineFileTransferEntity

    /**
     * This load takes two user ids and no supportLineId, unlike getCachedSupportLineFiles.
     */
    suspend fun loadSupportLineFiles(userId: String, companionUserId: String, limit: Int, beforeMessageId: String?): List<SupportLineFileTransferEntity>

    fun getSupportLineFileTransfer(id: String) : SupportLineFileTransferEntity

    fun writeSupportLineFileTransferInfo(fileTransferId: String, fileId: String, fileHash: String, fileUrl: String, previewFile: String?, previewFileID: String?, previewFileHigh: String?, previewSizes: String?)
    fun setSupportLineFileTransferStatus(fileTransferId: String, status: String)

    fun removeSupportLineFileTransferFromCache(fileTransferId: String)

    fun createConferenceFileTransfer(fileTransferId: String, conferenceId: String, sourceAgentId: String, time: DateTime?, fileName: String, fileSize: Long, fileChecksumMD5: String, fileId: String, fileUrl: String?, fileStatus: ChatFileStatus, previewFile: String?, previewChecksumMD5: String?, previewFileHigh: String?, previewSizes: String?): ConferenceFileTransferEntity

    fun editConferenceFileTransfer(
        fileTransferId: String,
        time: DateTime? = null,
        fileId: String? = null,
        fileStatus: ChatFileStatus,
        previewFile: String? = null,
        previewChecksumMD5: String? = null
    )

    fun getCachedConferenceFiles(
        conferenceId: String,
        limit: Int,
        timeBefore: Long,
        fileStatuses: List<ChatFileStatus>
    ): List<ConferenceFileTransferEntity>

    fun getCachedConferenceFile(messageID: String) : ConferenceFileTransferEntity

    /**
     * Conference loads need only the conference id, with no user id.
     */
    suspend fun loadConferenceFiles(conferenceId: String, limit: Int, beforeMessageId: String?): List<ConferenceFileTransferEntity>

    fun getConferenceFileTransfer(id: String) : ConferenceFileTransferEntity

    fun writeConferenceFileTransferInfo(fileTransferId: String, fileId: String, fileHash: String, fileUrl: String, previewFile: String?, previewFileID: String?, previewFileHigh: String?, previewSizes: String?)
    fun setConferenceFileTransferStatus(fileTransferId: String, status: String)

    fun removeConferenceFileTransferFromCache(fileTransferId: String)

    /**
     * Keeps a local Uri per file id, separate from the message-keyed upload store below.
     */
    fun writeFilePath(fileID: String, fileUri: Uri)

    /**
     * The return type allows null, unlike getFileToUploadUri below.
     */
    fun getFilePath(fileID: String) : Uri?

    fun removeFilePath(fileID: String)

    /**
     * Stores a pending upload keyed by message id; the four getters below each read one of its
     * fields back, and deleteFileToUpload drops it.
     */
    fun writeFileToUpload(messageId: String, fileUri: Uri, fileName: String, form: AttachedFileForm, comment: String)

    fun getFileToUploadUri(messageId: String): Uri

    fun getFileToUploadFileName(messageID: String): String

    fun getFileToUploadForm(messageID: String): AttachedFileForm

    fun getFileToUploadComment(messageID: String): String

    fun deleteFileToUpload(messageId: String)
}
