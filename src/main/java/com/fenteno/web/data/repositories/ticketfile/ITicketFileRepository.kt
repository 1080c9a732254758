/*
 * Declares access to ticket files: reading file records by ticket or ID, resolving a stored file's
 * local Uri, saving file metadata, and sending a delete request.
 */
package com.fenteno.web.data.repositories.ticketfile

import android.net.Uri

import com.fenteno.web.domain.entities.TicketFileEntity

interface ITicketFileRepository {

    fun getTicketFiles(ticketID: String): List<TicketFileEntity>
    fun getTicketFile(fileID: String): TicketFileEntity?
    fun getTicketFilePath(fileID: String): Uri?

    fun writeTicketFile(ticketID: String, fileID: String, authorID: String, hash: String, name: String, size: Long, url: String, previewSizes: String?, previewUrl: String?, uploadedAt: String)
    suspend fun sendDeleteTicketFileRequest(to: String, ticketID: String, fileID: String)
}
