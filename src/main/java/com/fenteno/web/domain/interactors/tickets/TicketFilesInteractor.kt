/*
 * Handles a ticket's file attachments for the UI layer. It reads tickets, files, agents and
 * current-user limits from repositories, and it hands uploads and downloads to background services
 * keyed by file ID. Upload and delete requests first pass permission checks that read the cached
 * full ticket. A ticket missing from that cache counts as not allowed. To cancel a transfer, the
 * caller must pass the same file ID that was used to schedule it.
 */
package com.fenteno.web.domain.interactors.tickets

import android.content.Context
import android.net.Uri

import com.fenteno.web.data.repositories.agent.IAgentRepository
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository
import com.fenteno.web.data.repositories.ticketfile.ITicketFileRepository
import com.fenteno.web.data.repositories.tickets.ITicketsRepository
import com.fenteno.web.domain.entities.TicketFileEntity
import com.fenteno.web.domain.entities.TicketFullEntity
import com.fenteno.web.domain.entities.agents.AgentEntity
import com.fenteno.web.domain.new_arch.exceptions.EntityNotCreatedException
import com.fenteno.web.services.downloadfile.DownloadFileService
import com.fenteno.web.services.downloadfile.UploadFileService
import com.fenteno.web.utilities.files.FileUtils
import com.fenteno.web.utils.toServer

import java.io.FileNotFoundException

import org.joda.time.DateTime

class TicketFilesInteractor(
    private val ticketRepository: ITicketsRepository,
    private val ticketFilesRepository: ITicketFileRepository,
    private val agentRepository: IAgentRepository,
    private val currentUserRepository: ICurrentUserRepository
) : ITicketFilesInteractor {

    /**
     * If the ticket was never cached, this returns null instead of propagating
     * EntityNotCreatedException.
     */
    override suspend fun getFullTicket(ticketID: ID): TicketFullEntity? {
        return try {
            ticketRepository.getFullTicketFromCache(ticketID)
        } catch (e: EntityNotCreatedException) {
            null
        }
    }

    override suspend fun loadTicket(ticketID: ID) {
        ticketRepository.loadTicket(ticketID)
    }

    override fun getFiles(ticketID: String): List<TicketFileEntity> {
        return ticketFilesRepository.getTicketFiles(ticketID)
    }

    override fun getFile(fileID: String): TicketFileEntity {
        return ticketFilesRepository.getTicketFile(fileID)!!
    }

    override fun getFilePath(fileID: String): Uri? {
        return ticketFilesRepository.getTicketFilePath(fileID)
    }

    override suspend fun getAgent(agentID: String): AgentEntity {
        return agentRepository.getAgent(agentID)
    }

    /**
     * Both limits are read from the current user each time they are requested.
     */
    override suspend fun getFilesCountLimit(): Int {
        return currentUserRepository.getCurrentUser().ticketFilesCountUploadLimit
    }

    override suspend fun getFilesSizeLimit(): Long {
        return currentUserRepository.getCurrentUser().ticketFilesSizeUploadLimit
    }

    override suspend fun scheduleUploadFile(
        context: Context,
        fileID: String,
        ticketID: String,
        uri: Uri
    ): TicketFileEntity? {
        // A completed or uncached ticket yields null before the file is opened.
        if (!canUploadFiles(ticketID)) return null

        var entity: TicketFileEntity? = null

        try {
            // If the file or its hash cannot be resolved, the throw lands in the catch below and
            // entity stays null.
            val file = FileUtils.getFile(context, uri) ?: throw FileNotFoundException("file=null")
            val fileName = FileUtils.getFileName(context, uri)
            val hash = FileUtils.calcMD5(file) ?: throw FileNotFoundException("hash=null")
            val userID = currentUserRepository.getCurrentUserID()

            // Only local facts are known before upload, so the previews stay null and the URL
            // empty. The size is the local file length and the date is the current time
            // passed through toServer.
            entity = TicketFileEntity(
                id = fileID,
                name = fileName,
                authorID = userID,
                hash = hash,
                previewSizes = null,
                previewUrl = null,
                size = file.length(),
                uploadedAt = DateTime.now().toServer(),
                url = ""
            )

            // The work is keyed by the entity's ID, the same ID cancelUploadFile removes from
            // uploadExecutor.
            UploadFileService.scheduleTicketFileWork(
                entity.id,
                ticketID,
                uri,
                entity.name
            )

        } catch (e: Exception) {
        }

        // The result is null if the permission check fails or any step before construction throws.
        // Once the entity is built, it is returned even if scheduling afterwards throws.
        return entity
    }

    override fun cancelUploadFile(fileID: String) {
        UploadFileService.uploadExecutor.remove(fileID)
    }

    override fun scheduleDownloadFile(
        ticketID: String,
        fileID: String,
        fileSource: String,
        originalFileName: String
    ) {
        // The source is always scheduled as a URL, and fileID keys the work so that
        // cancelDownloadFile can remove it.
        DownloadFileService.scheduleWork(
            ticketID,
            fileSource,
            DownloadFileService.SourceType.URL,
            fileID,
            originalFileName
        )
    }

    override fun cancelDownloadFile(fileID: String) {
        DownloadFileService.downloadExecutor.remove(fileID)
    }

    override suspend fun canUploadFiles(ticketID: String): Boolean {
        val ticketEntity = try {
            ticketRepository.getFullTicketFromCache(ticketID)
        } catch (e: EntityNotCreatedException) {
            return false
        }

        // Only a cached ticket that is not completed allows uploads.
        return !ticketEntity.isCompleted()
    }

    override suspend fun canDeleteFile(ticketID: String, fileOwnerID: ID): Boolean {
        val ticketEntity = try {
            ticketRepository.getFullTicketFromCache(ticketID)
        } catch (e: EntityNotCreatedException) {
            return false
        }

        // Example: if user u1 is the initiator of an open ticket, u1 may delete a file owned by u1
        // but not one owned by u2. A non-initiator may delete a file from any owner on an open
        // ticket. A completed or uncached ticket always gives false.
        val userID = currentUserRepository.getCurrentUserID()

        // The ticket initiator may delete only their own files
        return if (ticketEntity.initiator.id == userID) {
            !ticketEntity.isCompleted() && fileOwnerID == userID
        } else {
            !ticketEntity.isCompleted()
        }
    }

    override suspend fun sendDeleteFileRequest(ticketID: ID, fileID: ID, fileOwnerID: ID) {
        // A denied check returns silently without any request. Otherwise, the current user's
        // xmppJid is sent together with the ticket and file IDs.
        if (!canDeleteFile(ticketID, fileOwnerID)) return

        val user = currentUserRepository.getCurrentUser()
        ticketFilesRepository.sendDeleteTicketFileRequest(user.xmppJid, ticketID, fileID)
    }
}
