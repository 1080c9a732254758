/*
 * Handles a download-finished event for this presenter's ticket. On success it fetches and shows
 * the file with that task ID. On any other reason it sets the file's status back to UPLOADED and
 * redraws the list.
 */
package com.fenteno.web.ui.tickets.files.presenters

import com.fenteno.web.services.downloadfile.DownloadFileService
import com.fenteno.web.ui.tickets.files.models.TicketFileStatus
import com.fenteno.web.utilities.logs.LogUtils

internal suspend fun TicketFilesPresenter.onDownloadFinished(
    entityID: String,
    reason: DownloadFileService.DownloadFinishReason,
    taskID: String
) {
    if (entityID != ticketID) return // not my event
    when (reason) {
        DownloadFileService.DownloadFinishReason.SUCCESS -> {
            LogUtils.i("TicketFilesPresenter", "downloading success, fileID=$taskID")
            getFileAndShow(taskID)
        }
        else -> {
            LogUtils.w("TicketFilesPresenter", "downloading failed, fileID: $taskID")
            // The task ID is used as the key into filesMap, and unknown IDs are skipped. A changed
            // clone replaces the entry, so the old model is never mutated.
            filesMap[taskID]?.let {
                filesMap[it.id] = it.clone().apply { status = TicketFileStatus.UPLOADED }
                showFiles(filesMap)
            }
        }
    }
}
