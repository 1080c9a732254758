/*
 * Schedules an upload of the URI, using the model's id as the file ID passed to
 * scheduleUploadFile.
 */
package com.fenteno.web.ui.tickets.files.presenters

import android.content.Context
import android.net.Uri

import com.fenteno.web.ui.tickets.files.models.TicketFileModel

internal suspend fun TicketFilesPresenter.scheduleUploadFileFor(
    context: Context, model: TicketFileModel, uri: Uri
) {
    scheduleUploadFile(context, model.id, uri)
}
