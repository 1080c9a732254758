/*
 * Contract for scheduling and cancelling file transfers and finding a message's stored file.
 * getFilePath may return null, and only upload cancellation suspends and returns a Boolean.
 */
package com.fenteno.web.domain.interactors.file

import android.net.Uri
import com.fenteno.web.services.downloadfile.DownloadFileService

interface IFileInteractor {
    fun startDownload(
        entityID: String,
        source: String,
        sourceType: DownloadFileService.SourceType,
        fileTransferId: String,
        fileName: String,
    )

    fun cancelDownload(messageID: String)
    suspend fun cancelUpload(uploadId: String): Boolean
    fun getFilePath(messageId: String): Uri?
}
