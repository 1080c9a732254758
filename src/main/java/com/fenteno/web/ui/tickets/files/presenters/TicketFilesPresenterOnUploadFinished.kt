/*
 * Handles an upload-finished event for this presenter's ticket. On success it drops the stored
 * URI, fetches and shows the file, and logs TICKET_FILE_SEND. On failure it marks the file
 * UPLOADING_FAILED with the current change time and redraws the list. Other reasons are ignored.
 */
package com.fenteno.web.ui.tickets.files.presenters

import com.fenteno.web.services.analytics.ActionEvent
import com.fenteno.web.services.analytics.AnalyticsManager
import com.fenteno.web.services.downloadfile.UploadFileService
import com.fenteno.web.ui.tickets.files.models.TicketFileStatus
import com.fenteno.web.utilities.logs.LogUtils

import org.joda.time.DateTime

internal suspend fun TicketFilesPresenter.onUploadFinished(
    entityID: String,
    reason: UploadFileService.UploadFinishReason,
    taskID: String
) {
    if (entityID != ticketID) return // not my event
    when (reason) {
        UploadFileService.UploadFinishReason.SUCCESS -> {
            LogUtils.i("TicketFilesPresenter", "uploading success, fileID=$taskID")
            // The stored URI is keyed by task ID, just as filesMap is.
            uriUploadingMap.remove(taskID)
            getFileAndShow(taskID)
            AnalyticsManager.logActionEvent(ActionEvent.TICKET_FILE_SEND)
        }
        UploadFileService.UploadFinishReason.FAILURE -> {
            LogUtils.w("TicketFilesPresenter", "uploading failed, fileID: $taskID")
            filesMap[taskID]?.let {
                // The clone is stored under the model's own id, so the old object stays unchanged.
                filesMap[it.id] = it.clone().apply {
                    changeTime = DateTime.now()
                    status = TicketFileStatus.UPLOADING_FAILED
                }
                showFiles(filesMap)
            }
        }
        else -> { /*do nothing*/ }
    }
}
