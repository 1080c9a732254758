/*
 * Declares file handling for one ticket: upload and delete permission checks, count and size
 * limits, reads of file entries, scheduling and cancelling of downloads and uploads, delete
 * requests, and a file's local Uri.
 */
package com.fenteno.web.domain.interactors.tickets

import android.content.Context
import android.net.Uri
import com.fenteno.web.domain.entities.TicketFileEntity
import com.fenteno.web.domain.entities.TicketFullEntity
import com.fenteno.web.domain.entities.agents.AgentEntity

interface ITicketFilesInteractor {
    /**
     * Nullable, so callers must handle a ticket that is not available; loadTicket below returns
     * nothing.
     */
    suspend fun getFullTicket(ticketId: String): TicketFullEntity?

    suspend fun loadTicket(ticketId: String)

    suspend fun canUploadFiles(ticketId: String): Boolean

    suspend fun getAgent(agentId: String): AgentEntity

    suspend fun canDeleteFile(ticketId: String, fileId: String): Boolean

    suspend fun getFilesCountLimit(): Int

    suspend fun getFilesSizeLimit(): Long

    fun getFiles(ticketId: String): List<TicketFileEntity>

    fun getFile(fileId: String): TicketFileEntity

    fun scheduleDownloadFile(ticketId: String, fileId: String, fileType: String, fileName: String)

    fun cancelDownloadFile(fileId: String)

    /**
     * The only scheduling call that suspends and returns an entry, which is nullable; scheduling a
     * download and both cancels are plain calls.
     */
    suspend fun scheduleUploadFile(
        context: Context,
        ticketId: String,
        fileType: String,
        fileUri: Uri
    ): TicketFileEntity?

    fun cancelUploadFile(fileId: String)

    suspend fun sendDeleteFileRequest(ticketId: String, fileId: String, fileName: String)

    fun getFilePath(fileId: String): Uri?
}
