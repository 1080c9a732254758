/*
 * Implements ticket file access over two database caches and an XMPP connection. File metadata
 * lives in the remote cache and is mapped to TicketFileEntity on read, while local file Uris come
 * from the local cache's path table. Saving a file also sets its ticket's update time in the same
 * transaction. Deletion does not touch the database here; it sends a TicketFileDeleted chat
 * message built from the stored ticket and file rows.
 */
package com.fenteno.web.data.repositories.ticketfile

import android.net.Uri

import com.fenteno.web.data.database.models.TicketFileRoom
import com.fenteno.web.data.xmpp.messages.TicketFileDeleted
import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.domain.entities.TicketFileEntity
import com.fenteno.web.services.database.DatabaseService
import com.fenteno.web.services.xmpp.XmppService
import com.fenteno.web.utils.toDateTime

import org.jivesoftware.smack.packet.Message

class TicketFileRepository(
    private val dbService: DatabaseService,
    private val xmppService: XmppService
) : ITicketFileRepository {

    override fun getTicketFiles(ticketID: String): List<TicketFileEntity> =
        dbService.remoteCache.ticketFileDao.getFilesByTicketID(ticketID).map { TicketFileEntity(it) }
    override fun getTicketFile(fileID: String): TicketFileEntity? =
        dbService.remoteCache.ticketFileDao.getFile(fileID)?.let { TicketFileEntity(it) }

    override fun getTicketFilePath(fileID: String): Uri? =
        dbService.localCache.filePathDao.get(fileID)?.fileUri?.let { Uri.parse(it) }

    override fun writeTicketFile(
        ticketID: String,
        fileID: String,
        authorID: String,
        hash: String,
        name: String,
        size: Long,
        url: String,
        previewSizes: String?,
        previewUrl: String?,
        uploadedAt: String
    ) = dbService.remoteCache.runInTransaction {
        dbService.remoteCache.ticketFileDao.insertOrUpdate(
            TicketFileRoom(ticketID, fileID, name, authorID, hash, previewUrl, previewSizes, size, uploadedAt, url)
        )
        // The !! throws inside the transaction if uploadedAt does not match this pattern.
        dbService.remoteCache.ticketDao.setUpdateTime(ticketID, toDateTime(uploadedAt, "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")!!.millis)
    }

    override suspend fun sendDeleteTicketFileRequest(
        to: String,
        ticketID: String,
        fileID: String
    ) {
        // A missing ticket transaction ID or file row throws IllegalStateException, so no message
        // is sent.
        val ticketTransactionID = dbService.remoteCache.ticketDao.getTransactionID(ticketID) ?: throw IllegalStateException("Ticket with id $ticketID is not found")
        val file = dbService.remoteCache.ticketFileDao.getFile(fileID) ?: throw IllegalStateException("Ticket file with id $fileID is not found")
        // The message carries the file's stored metadata plus the ticket's transaction ID.
        xmppService.sendMessageSync(to, Message.Type.chat, *arrayOf<FentenoXmppExt>(
            TicketFileDeleted(file.id, file.ticketID, ticketTransactionID, file.authorID, file.hash, file.name, file.size, file.url, file.previewUrl, file.previewSizes)
        ))
    }
}
