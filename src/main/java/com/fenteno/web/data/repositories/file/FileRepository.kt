/*
 * Keeps chat file-transfer records for three chat kinds (peer-to-peer, conference and support
 * line) in the remote cache database, and keeps pending uploads and the local locations of saved
 * files in the local cache. Older file history is fetched page by page through the REST service
 * and written into the remote cache before it is returned. Every entity handed out pairs a stored
 * row with a flag for whether a local copy exists: getFilePath looks up the saved Uri by transfer
 * id, and FileUtils checks it through the context. A transfer usually starts as a LOADING draft,
 * then gets server info, edits or status changes, and may later be removed from the cache.
 */
package com.fenteno.web.data.repositories.file

import android.content.Context
import android.net.Uri

import com.fenteno.web.data.database.models.ConferenceFileTransferRoom
import com.fenteno.web.data.database.models.FilePathRoom
import com.fenteno.web.data.database.models.FileToUploadRoom
import com.fenteno.web.data.database.models.P2PFileTransferRoom
import com.fenteno.web.data.database.models.SupportLineFileTransferRoom
import com.fenteno.web.data.enums.AttachedFileForm
import com.fenteno.web.data.enums.ChatFileStatus
import com.fenteno.web.data.enums.QueryDirection
import com.fenteno.web.domain.entities.BaseFileTransferEntity
import com.fenteno.web.domain.entities.ConferenceFileTransferEntity
import com.fenteno.web.domain.entities.P2PFileTransferEntity
import com.fenteno.web.domain.entities.SupportLineFileTransferEntity
import com.fenteno.web.domain.new_arch.exceptions.EntityNotCreatedException
import com.fenteno.web.services.api.ConnectApiService
import com.fenteno.web.services.database.DatabaseService
import com.fenteno.web.services.xmpp.IXmppService
import com.fenteno.web.utilities.files.FileUtils

import org.joda.time.DateTime

/**
 * Class which implements IFileRepository and used to interact with database (local cache) and other data sources;
 *
 * @property context - context used to check whether saved files exist
 * @property dbService - provides access to the remote and local cache databases
 * @property xmppService - service which provides interaction via XMPP network;
 * @property apiService - service which provides interaction via Connect REST Api;
 *
 */
class FileRepository(
    private val context: Context,
    private val dbService: DatabaseService,
    private val xmppService: IXmppService,
    private val apiService: ConnectApiService
) : IFileRepository {
    /**
     * Reads the peer-to-peer row by transfer id and throws EntityNotCreatedException when none is
     * stored. The existence flag is false when no path is recorded, and otherwise comes from
     * FileUtils.isFileExists on the recorded Uri.
     */
    override fun getP2PFileTransfer(id: String): P2PFileTransferEntity {
        val data = dbService.remoteCache.p2PFileTransferDao.getByID(id)
            ?: throw EntityNotCreatedException("Could not create file p2p file transfer", id)
        // The path table is queried with the row's transfer id, so the flag can only turn true
        // after writeFilePath has been called with that same id.
        val filePath = getFilePath(data.fileTransferID)

        return P2PFileTransferEntity(
            data,
            filePath?.let { FileUtils.isFileExists(context, it) } ?: false
        )
    }

    /**
     * Same lookup as the peer-to-peer getter, against the conference table; a missing row throws
     * EntityNotCreatedException.
     */
    override fun getConferenceFileTransfer(id: String): ConferenceFileTransferEntity {
        val data = dbService.remoteCache.conferenceFileTransferDao.getByID(id)
            ?: throw EntityNotCreatedException("Could not create file conference file transfer", id)
        val filePath = getFilePath(data.fileTransferID)

        return ConferenceFileTransferEntity(
            data,
            filePath?.let { FileUtils.isFileExists(context, it) } ?: false
        )
    }

    /**
     * Same lookup against the support line table; a missing row throws EntityNotCreatedException.
     */
    override fun getSupportLineFileTransfer(id: String): SupportLineFileTransferEntity {
        val data = dbService.remoteCache.supportLineFileTransferDao.getByID(id)
            ?: throw EntityNotCreatedException(
                "Could not create file support line file transfer",
                id
            )
        val filePath = getFilePath(data.fileTransferID)

        return SupportLineFileTransferEntity(
            data,
            filePath?.let { FileUtils.isFileExists(context, it) } ?: false
        )
    }

    /**
     * The status string goes to the DAO as given, with no check against ChatFileStatus values and
     * no check that the row exists.
     */
    override fun setP2PFileTransferStatus(fileTransferId: String, status: String) {
        dbService.remoteCache.p2PFileTransferDao.updateStatus(fileTransferId, status)

    }

    /**
     * The conference DAO names its status update updateFileStatus; the other two tables use
     * updateStatus.
     */
    override fun setConferenceFileTransferStatus(fileTransferId: String, status: String) {
        dbService.remoteCache.conferenceFileTransferDao.updateFileStatus(fileTransferId, status)
    }

    override fun setSupportLineFileTransferStatus(fileTransferId: String, status: String) {
        dbService.remoteCache.supportLineFileTransferDao.updateStatus(fileTransferId, status)
    }

    /**
     * Writes a placeholder row with only identity, name and size, marked LOADING, so the transfer
     * can be shown before server details such as file id, checksum and URL are known.
     */
    override fun createDraftP2PFileTransfer(
        fileTransferId: String,
        sourceAgentId: String,
        recipientId: String,
        fileName: String,
        fileSize: Long
    ) {
        dbService.remoteCache.p2PFileTransferDao.insertOrUpdate(
            P2PFileTransferRoom(
                fileTransferId = fileTransferId,
                sourceAgentId = sourceAgentId,
                recipientID = recipientId,
                fileName = fileName,
                fileSize = fileSize,
                fileStatus = ChatFileStatus.LOADING
            )
        )
    }

    /**
     * Builds a complete peer-to-peer row from the given values and stores it. The returned entity
     * wraps this in-memory row rather than a fresh read from the database.
     */
    @Throws(EntityNotCreatedException::class)
    override fun createP2PFileTransfer(
        fileTransferId: String,
        sourceAgentId: String,
        recipientId: String,
        time: DateTime?,
        fileName: String,
        fileSize: Long,
        fileChecksumMD5: String,
        fileId: String,
        fileUrl: String?,
        fileStatus: ChatFileStatus,
        previewFile: String?,
        previewChecksumMD5: String?,
        previewFileHigh: String?,
        previewSizes: String?
    ): BaseFileTransferEntity {
        val room = P2PFileTransferRoom(
            fileTransferId = fileTransferId,
            sourceAgentId = sourceAgentId,
            recipientID = recipientId,
            time = time,
            fileName = fileName,
            fileSize = fileSize,
            fileChecksumMD5 = fileChecksumMD5,
            fileId = fileId,
            fileUrl = fileUrl,
            fileStatus = fileStatus,
            previewChecksumMD5 = previewChecksumMD5,
            previewFileHigh = previewFileHigh,
            previewFile = previewFile,
            previewSizes = previewSizes
        )
        dbService.remoteCache.p2PFileTransferDao.insertOrUpdate(room)

        // Computed after the write, so a path saved earlier under the same transfer id still marks
        // the file as present.
        val filePath = getFilePath(fileTransferId)
        return P2PFileTransferEntity(
            room,
            filePath?.let { FileUtils.isFileExists(context, it) } ?: false
        )
    }

    /**
     * Partially updates an existing peer-to-peer row; if no row has this id, nothing is written
     * and nothing is thrown.
     */
    override fun editP2PFileTransfer(
        fileTransferId: String,
        time: DateTime?,
        fileId: String?,
        fileStatus: ChatFileStatus,
        previewFile: String?,
        previewChecksumMD5: String?
    ) {
        val fileTransferDao = dbService.remoteCache.p2PFileTransferDao

        // A non-null time is stored as text in the pattern yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ, which
        // gives six fraction digits and an offset such as +03:00. Because DateTime holds
        // milliseconds, the last three fraction digits come out as zeros.
        fileTransferDao.getByID(fileTransferId)?.let { fileTransferRoom ->
            time?.let { fileTransferRoom.uploadedAt = it.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ") }
            fileId?.let { fileTransferRoom.fileID = it }
            // Unlike the nullable fields around it, the status is always overwritten and is stored
            // as its value string.
            fileTransferRoom.fileStatus = fileStatus.value
            previewFile?.let { fileTransferRoom.previewFile = it }
            previewChecksumMD5?.let { fileTransferRoom.previewChecksumMD5 = it }

            fileTransferDao.update(fileTransferRoom)
        }
    }

    /**
     * Support line draft, keyed by transfer id and also tagged with the owning user and support
     * line, marked LOADING.
     */
    override fun createDraftSupportLineFileTransfer(
        fileTransferId: String,
        ownerUserId: String,
        supportLineId: String,
        sourceAgentId: String,
        fileName: String,
        fileSize: Long
    ) {
        dbService.remoteCache.supportLineFileTransferDao.insertOrUpdate(
            SupportLineFileTransferRoom(
                fileTransferId = fileTransferId,
                ownerUserId = ownerUserId,
                supportLineId = supportLineId,
                sourceAgentId = sourceAgentId,
                fileName = fileName,
                fileSize = fileSize,
                fileStatus = ChatFileStatus.LOADING
            )
        )
    }

    /**
     * Same as the peer-to-peer create, except that the time parameter is passed to the row as
     * uploadedAt.
     */
    override fun createSupportLineFileTransfer(
        fileTransferId: String,
        ownerUserId: String,
        supportLineId: String,
        sourceAgentId: String,
        time: DateTime?,
        fileName: String,
        fileSize: Long,
        fileChecksumMD5: String,
        fileId: String,
        fileUrl: String?,
        fileStatus: ChatFileStatus,
        previewFile: String?,
        previewChecksumMD5: String?,
        previewFileHigh: String?,
        previewSizes: String?
    ): SupportLineFileTransferEntity {
        val room = SupportLineFileTransferRoom(
            fileTransferId = fileTransferId,
            ownerUserId = ownerUserId,
            supportLineId = supportLineId,
            sourceAgentId = sourceAgentId,
            uploadedAt = time,
            fileName = fileName,
            fileSize = fileSize,
            fileChecksumMD5 = fileChecksumMD5,
            fileId = fileId,
            fileUrl = fileUrl,
            fileStatus = fileStatus,
            previewChecksumMD5 = previewChecksumMD5,
            previewFileHigh = previewFileHigh,
            previewFile = previewFile,
            previewSizes = previewSizes
        )
        dbService.remoteCache.supportLineFileTransferDao.insertOrUpdate(room)

        val filePath = getFilePath(fileTransferId)
        return SupportLineFileTransferEntity(
            room,
            filePath?.let { FileUtils.isFileExists(context, it) } ?: false
        )
    }

    /**
     * Same partial update as the peer-to-peer edit, on the support line table: null arguments keep
     * the stored values, the status always changes, and a missing row is skipped.
     */
    override fun editSupportLineFileTransfer(
        fileTransferId: String,
        time: DateTime?,
        fileId: String?,
        fileStatus: ChatFileStatus,
        previewFile: String?,
        previewChecksumMD5: String?
    ) {
        val fileTransferDao = dbService.remoteCache.supportLineFileTransferDao

        fileTransferDao.getByID(fileTransferId)?.let { fileTransferRoom ->
            time?.let { fileTransferRoom.uploadedAt = it.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ") }
            fileId?.let { fileTransferRoom.fileID = it }
            fileTransferRoom.fileStatus = fileStatus.value
            previewFile?.let { fileTransferRoom.previewFile = it }
            previewChecksumMD5?.let { fileTransferRoom.previewChecksumMD5 = it }

            fileTransferDao.update(fileTransferRoom)
        }
    }

    /**
     * Conference draft tied to the conference id, marked LOADING until server details arrive.
     */
    override fun createDraftConferenceFileTransfer(
        fileTransferId: String,
        sourceAgentId: String,
        conferenceID: String,
        fileName: String,
        fileSize: Long
    ) {
        dbService.remoteCache.conferenceFileTransferDao.insertOrUpdate(
            ConferenceFileTransferRoom(
                fileTransferId = fileTransferId,
                sourceAgentId = sourceAgentId,
                conferenceID = conferenceID,
                fileName = fileName,
                fileSize = fileSize,
                fileStatus = ChatFileStatus.LOADING
            )
        )
    }

    /**
     * Builds and stores a full conference row, then returns it with the local-copy flag computed
     * after the write.
     */
    override fun createConferenceFileTransfer(
        fileTransferId: String,
        conferenceId: String,
        sourceAgentId: String,
        time: DateTime?,
        fileName: String,
        fileSize: Long,
        fileChecksumMD5: String,
        fileId: String,
        fileUrl: String?,
        fileStatus: ChatFileStatus,
        previewFile: String?,
        previewChecksumMD5: String?,
        previewFileHigh: String?,
        previewSizes: String?
    ): ConferenceFileTransferEntity {
        val room = ConferenceFileTransferRoom(
            fileTransferId = fileTransferId,
            conferenceId = conferenceId,
            sourceAgentId = sourceAgentId,
            time = time,
            fileName = fileName,
            fileSize = fileSize,
            fileChecksumMD5 = fileChecksumMD5,
            fileId = fileId,
            fileUrl = fileUrl,
            fileStatus = fileStatus,
            previewChecksumMD5 = previewChecksumMD5,
            previewFileHigh = previewFileHigh,
            previewFile = previewFile,
            previewSizes = previewSizes
        )
        dbService.remoteCache.conferenceFileTransferDao.insertOrUpdate(room)

        val filePath = getFilePath(fileTransferId)

        return ConferenceFileTransferEntity(
            room,
            filePath?.let { FileUtils.isFileExists(context, it) } ?: false
        )
    }

    /**
     * Partial update of a conference row following the same rules as the other two edit methods.
     */
    override fun editConferenceFileTransfer(
        fileTransferId: String,
        time: DateTime?,
        fileId: String?,
        fileStatus: ChatFileStatus,
        previewFile: String?,
        previewChecksumMD5: String?
    ) {
        val fileTransferDao = dbService.remoteCache.conferenceFileTransferDao

        fileTransferDao.getByID(fileTransferId)?.let { fileTransferRoom ->
            time?.let { fileTransferRoom.uploadedAt = it.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ") }
            fileId?.let { fileTransferRoom.fileID = it }
            fileTransferRoom.fileStatus = fileStatus.value
            previewFile?.let { fileTransferRoom.previewFile = it }
            previewChecksumMD5?.let { fileTransferRoom.previewChecksumMD5 = it }

            fileTransferDao.update(fileTransferRoom)
        }
    }

    /**
     * Records a pending upload in the local cache under the message id, so the upload can be
     * resumed from the Uri, form and comment later.
     */
    override fun writeFileToUpload(
        messageId: String,
        fileUri: Uri,
        fileName: String,
        form: AttachedFileForm,
        comment: String
    ) {
        dbService.localCache.fileToUploadDao.insertOrUpdate(
            FileToUploadRoom(
                messageId = messageId,
                fileUri = fileUri,
                fileName = fileName,
                form = form,
                comment = comment
            )
        )
    }

    /**
     * Throws IllegalStateException with "File uri not found" when no pending upload is stored for
     * this message id.
     */
    override fun getFileToUploadUri(messageId: String): Uri =
        checkNotNull(dbService.localCache.fileToUploadDao.getUriByID(messageId)?.let {
            Uri.parse(it)
        }) { "File uri not found" }

    /**
     * The stored text must match an AttachedFileForm constant name; otherwise valueOf throws
     * IllegalArgumentException. A missing row throws IllegalStateException instead.
     */
    override fun getFileToUploadForm(messageID: String): AttachedFileForm =
        checkNotNull(dbService.localCache.fileToUploadDao.getFormByID(messageID)?.let {
            AttachedFileForm.valueOf(it)
        }) { "File form not found" }

    /**
     * A missing row and an empty comment both come back as an empty string.
     */
    override fun getFileToUploadComment(messageID: String): String =
        dbService.localCache.fileToUploadDao.getCommentByID(messageID) ?: ""

    override fun getFileToUploadFileName(messageID: String): String =
        dbService.localCache.fileToUploadDao.getFileNameByID(messageID) ?: ""

    /**
     * Drops only the pending-upload record; any file behind its Uri is left alone.
     */
    override fun deleteFileToUpload(messageId: String) {
        dbService.localCache.fileToUploadDao.deleteByID(messageId)
    }

    /**
     * Copies server-side file info onto an existing peer-to-peer row. Unlike the edit methods,
     * every preview field is assigned even when null, so a null argument clears the stored value.
     * previewFileID is written into the previewChecksumMD5 column. A missing row is skipped.
     */
    override fun writeP2PFileTransferInfo(
        fileTransferId: String,
        fileId: String,
        fileHash: String,
        fileUrl: String,
        previewFile: String?,
        previewFileID: String?,
        previewFileHigh: String?,
        previewSizes: String?
    ) {
        val fileTransferDao = dbService.remoteCache.p2PFileTransferDao
        fileTransferDao.getByID(fileTransferId)?.let { fileTransferRoom ->
            fileTransferRoom.fileID = fileId
            fileTransferRoom.fileChecksumMD5 = fileHash
            fileTransferRoom.fileUrl = fileUrl
            fileTransferRoom.previewFile = previewFile
            fileTransferRoom.previewChecksumMD5 = previewFileID
            fileTransferRoom.previewFileHigh = previewFileHigh
            fileTransferRoom.previewSizes = previewSizes

            fileTransferDao.update(fileTransferRoom)
        }
    }

    /**
     * Same overwrite of file and preview info as the peer-to-peer version, on the support line
     * table.
     */
    override fun writeSupportLineFileTransferInfo(
        fileTransferId: String,
        fileId: String,
        fileHash: String,
        fileUrl: String,
        previewFile: String?,
        previewFileID: String?,
        previewFileHigh: String?,
        previewSizes: String?
    ) {
        val fileTransferDao = dbService.remoteCache.supportLineFileTransferDao
        fileTransferDao.getByID(fileTransferId)?.let { fileTransferRoom ->
            fileTransferRoom.fileID = fileId
            fileTransferRoom.fileChecksumMD5 = fileHash
            fileTransferRoom.fileUrl = fileUrl
            fileTransferRoom.previewFile = previewFile
            fileTransferRoom.previewChecksumMD5 = previewFileID
            fileTransferRoom.previewFileHigh = previewFileHigh
            fileTransferRoom.previewSizes = previewSizes

            fileTransferDao.update(fileTransferRoom)
        }
    }

    /**
     * Same overwrite of file and preview info on the conference table; nulls clear the preview
     * fields.
     */
    override fun writeConferenceFileTransferInfo(
        fileTransferId: String,
        fileId: String,
        fileHash: String,
        fileUrl: String,
        previewFile: String?,
        previewFileID: String?,
        previewFileHigh: String?,
        previewSizes: String?
    ) {
        val fileTransferDao = dbService.remoteCache.conferenceFileTransferDao

        fileTransferDao.getByID(fileTransferId)?.let { fileTransferRoom ->
            fileTransferRoom.fileID = fileId
            fileTransferRoom.fileChecksumMD5 = fileHash
            fileTransferRoom.fileUrl = fileUrl
            fileTransferRoom.previewFile = previewFile
            fileTransferRoom.previewChecksumMD5 = previewFileID
            fileTransferRoom.previewFileHigh = previewFileHigh
            fileTransferRoom.previewSizes = previewSizes

            fileTransferDao.update(fileTransferRoom)
        }

    }

    /**
     * Deletes only the cached row; the recorded file path and any saved file stay, so
     * removeFilePath is a separate step.
     */
    override fun removeP2PFileTransferFromCache(fileTransferId: String) {
        dbService.remoteCache.p2PFileTransferDao.deleteByID(fileTransferId)
    }

    override fun removeConferenceFileTransferFromCache(fileTransferId: String) {
        dbService.remoteCache.conferenceFileTransferDao.deleteByID(fileTransferId)
    }

    override fun removeSupportLineFileTransferFromCache(fileTransferId: String) {
        dbService.remoteCache.supportLineFileTransferDao.deleteByID(fileTransferId)
    }

    /**
     * Maps a file id to the Uri where its local copy was saved; the entity getters look this up by
     * transfer id.
     */
    override fun writeFilePath(fileID: String, fileUri: Uri) {
        dbService.localCache.filePathDao.insertOrUpdate(
            FilePathRoom(
                fileID = fileID,
                fileUri = fileUri
            )
        )
    }

    /**
     * Returns null when no path is stored; the stored string is parsed back into a Uri.
     */
    override fun getFilePath(fileID: String): Uri? {
        return dbService.localCache.filePathDao.get(fileID)?.let {
            Uri.parse(it.fileUri)
        }
    }

    /**
     * After this, entities for this id report no local copy, even if the file itself still exists.
     */
    override fun removeFilePath(fileID: String) {
        dbService.localCache.filePathDao.delete(fileID)
    }

    /**
     * Fetches one page of peer-to-peer file history going backwards from beforeMessageId (null
     * presumably starts from the newest), caches it, and returns it.
     */
    override suspend fun loadP2PFiles(
        userId: String,
        companionId: String,
        limit: Int,
        beforeMessageId: String?
    ): List<P2PFileTransferEntity> {
        // Rows are keyed to the companion, matching the recipient column that getCachedP2PFiles
        // filters on.
        val p2pFiles = apiService
            .getP2PFiles(
                userID = companionId,
                direction = QueryDirection.PREVIOUS,
                limit = limit,
                beforeFileID = beforeMessageId
            )
            .map { P2PFileTransferRoom(companionId, it) }

        // The whole page is written in one transaction so that a failure cannot leave half a page
        // cached; an empty page skips the transaction.
        if (p2pFiles.isNotEmpty()) {
            dbService.remoteCache.runInTransaction {
                p2pFiles.forEach {
                    dbService.remoteCache.p2PFileTransferDao.insertOrUpdate(it)
                }
            }
        }

        // The result is built from the fetched rows, not re-read from the cache. An empty page
        // returns an empty list.
        return p2pFiles.map{ room ->
            val filePath = getFilePath(room.fileTransferID)
            P2PFileTransferEntity(
                room,
                filePath?.let { FileUtils.isFileExists(context, it) } ?: false
            )
        }
    }

    /**
     * Unlike getP2PFileTransfer, a missing row raises IllegalArgumentException here.
     */
    override fun getCachedP2PFile(messageID: String): P2PFileTransferEntity {
        val dao = dbService.remoteCache.p2PFileTransferDao
        return dao.getByID(messageID)?.let {
            val filePath = getFilePath(it.fileTransferID)

            P2PFileTransferEntity(
                it,
                filePath?.let { path -> FileUtils.isFileExists(context, path) } ?: false
            )
        } ?: throw IllegalArgumentException("P2P fileTransfer with message id $messageID not found")
    }

    /**
     * Reads up to limit cached rows for the recipient, keeping only the given statuses, which are
     * passed to the DAO as their value strings.
     */
    override fun getCachedP2PFiles(
        recipientId: String,
        limit: Int,
        timeBefore: Long,
        fileStatuses: List<ChatFileStatus>
    ): List<P2PFileTransferEntity> {
        val dao = dbService.remoteCache.p2PFileTransferDao

        // A positive timeBefore pages back from that time. Zero or a negative value returns the
        // newest files instead; for example, timeBefore = 0 calls getLastFiles(recipientId, limit,
        // …).
        return when {
            timeBefore > 0L -> dao.getFilesBeforeTime(recipientId, timeBefore, limit, fileStatuses.map { it.value })
            else -> dao.getLastFiles(recipientId, limit, fileStatuses.map { it.value })
        }.map { room ->
            val filePath = getFilePath(room.fileTransferID)
            P2PFileTransferEntity(
                room,
                filePath?.let { path -> FileUtils.isFileExists(context, path) } ?: false
            )
        }
    }

    /**
     * Conference version of history paging: fetch an older page, cache it in one transaction, and
     * return entities with local-copy flags.
     */
    override suspend fun loadConferenceFiles(
        conferenceId: String,
        limit: Int,
        beforeMessageId: String?
    ): List<ConferenceFileTransferEntity> {
        // Each API item is turned into a conference row tagged with the requested conference id.
        val conferenceFiles = apiService
            .getConferenceFiles(
                conferenceID = conferenceId,
                direction = QueryDirection.PREVIOUS,
                limit = limit,
                beforeFileID = beforeMessageId
            )
            .map { ConferenceFileTransferRoom(conferenceId, it) }

        // Skips the transaction entirely when the server returns no files.
        if (conferenceFiles.isNotEmpty()) {
            dbService.remoteCache.runInTransaction {
                conferenceFiles.forEach {
                    dbService.remoteCache.conferenceFileTransferDao.insertOrUpdate(it)
                }
            }
        }

        // Flags are computed per row by looking up the recorded path for each transfer id.
        return conferenceFiles.map { room ->
            val filePath = getFilePath(room.fileTransferID)
            ConferenceFileTransferEntity(
                room,
                filePath?.let { FileUtils.isFileExists(context, it) } ?: false
            )
        }
    }

    /**
     * A missing conference row raises IllegalArgumentException naming the message id.
     */
    override fun getCachedConferenceFile(messageID: String): ConferenceFileTransferEntity {
        val dao = dbService.remoteCache.conferenceFileTransferDao
        return dao.getByID(messageID)?.let {
            val filePath = getFilePath(it.fileTransferID)

            ConferenceFileTransferEntity(
                it,
                filePath?.let { path -> FileUtils.isFileExists(context, path) } ?: false
            )
        } ?: throw IllegalArgumentException("Conference fileTransfer with message id $messageID not found")
    }

    /**
     * Cached conference files filtered by status, with a positive timeBefore selecting the page
     * before that time and any other value selecting the latest.
     */
    override fun getCachedConferenceFiles(
        conferenceId: String,
        limit: Int,
        timeBefore: Long,
        fileStatuses: List<ChatFileStatus>
    ): List<ConferenceFileTransferEntity> {
        val dao = dbService.remoteCache.conferenceFileTransferDao

        return when {
            timeBefore > 0L -> dao.getFilesBeforeTime(conferenceId, timeBefore, limit, fileStatuses.map { it.value })
            else -> dao.getLastFiles(conferenceId, limit, fileStatuses.map { it.value })
        }.map { room ->
            val filePath = getFilePath(room.fileTransferID)
            ConferenceFileTransferEntity(
                room,
                filePath?.let { path -> FileUtils.isFileExists(context, path) } ?: false
            )
        }
    }

    /**
     * Support line history paging, where the mailbox is the caller's userId and the queried user
     * is the companion.
     */
    override suspend fun loadSupportLineFiles(
        userId: String,
        companionUserId: String,
        limit: Int,
        beforeMessageId: String?
    ): List<SupportLineFileTransferEntity> {
        // Rows are built with both ids in the order userId, then companionUserId.
        val supportLineFiles = apiService
            .getSupportLineFiles(
                userID = companionUserId,
                boxID = userId,
                direction = QueryDirection.PREVIOUS,
                limit = limit,
                beforeFileID = beforeMessageId
            )
            .map { SupportLineFileTransferRoom(userId, companionUserId, it) }
        // Writes the page atomically, only when it is non-empty.
        if (supportLineFiles.isNotEmpty()) {
            dbService.remoteCache.runInTransaction {
                supportLineFiles.forEach {
                    dbService.remoteCache.supportLineFileTransferDao.insertOrUpdate(it)
                }
            }
        }

        return supportLineFiles.map { room ->
            val filePath = getFilePath(room.fileTransferID)
            SupportLineFileTransferEntity(
                room,
                filePath?.let { FileUtils.isFileExists(context, it) } ?: false
            )
        }
    }

    /**
     * A missing support line row raises IllegalArgumentException.
     */
    override fun getCachedSupportLineFile(messageID: String): SupportLineFileTransferEntity {
        val dao = dbService.remoteCache.supportLineFileTransferDao
        return dao.getByID(messageID)?.let {
            val filePath = getFilePath(it.fileTransferID)

            SupportLineFileTransferEntity(
                it,
                filePath?.let { path -> FileUtils.isFileExists(context, path) } ?: false
            )
        } ?: throw IllegalArgumentException("Support line fileTransfer with message id $messageID not found")
    }

    /**
     * Cached support line files are filtered by both the user and the support line id, as well as
     * by status.
     */
    override fun getCachedSupportLineFiles(
        userId: String,
        supportLineId: String,
        limit: Int,
        timeBefore: Long,
        fileStatuses: List<ChatFileStatus>
    ): List<SupportLineFileTransferEntity> {
        val dao = dbService.remoteCache.supportLineFileTransferDao

        // Same choice as the other cached-list methods: timeBefore > 0 reads before that time,
        // otherwise the latest limit files.
        return when {
            timeBefore > 0L -> dao.getFilesBeforeTime(userId, supportLineId, timeBefore, limit, fileStatuses.map { it.value })
            else -> dao.getLastFiles(userId, supportLineId, limit, fileStatuses.map { it.value })
        }.map { room ->
            val filePath = getFilePath(room.fileTransferID)
            SupportLineFileTransferEntity(
                room,
                filePath?.let { path -> FileUtils.isFileExists(context, path) } ?: false
            )
        }
    }
}
