/*
 * Forwards file operations to other components. Downloads are scheduled through
 * DownloadFileService and cancelled by removing an ID from its shared downloadExecutor. Uploads
 * are cancelled through UploadFileService's uploadExecutor, and stored file paths come from the
 * file repository.
 */
package com.fenteno.web.domain.interactors.file

import android.net.Uri
import com.fenteno.web.data.repositories.file.IFileRepository
import com.fenteno.web.services.downloadfile.DownloadFileService
import com.fenteno.web.services.downloadfile.UploadFileService

class FileInteractor(
    private val fileRepository: IFileRepository,
) : IFileInteractor {
    override fun startDownload(
        entityID: String,
        source: String,
        sourceType: DownloadFileService.SourceType,
        fileTransferId: String,
        fileName: String
    ) {
        // The transfer ID is passed on as taskID, while entityID, source, sourceType and fileName
        // are forwarded unchanged.
        DownloadFileService.scheduleWork(
            entityID = entityID,
            source = source,
            sourceType = sourceType,
            taskID = fileTransferId,
            fileName = fileName,
        )
    }

    override fun cancelDownload(messageID: String) {
        DownloadFileService.downloadExecutor.remove(messageID)
    }

    override suspend fun cancelUpload(uploadId: String): Boolean =
        UploadFileService.uploadExecutor.remove(uploadId)

    override fun getFilePath(messageId: String): Uri? {
        return fileRepository.getFilePath(messageId)
    }
}
