/*
 * Copies a ticket file's local copy into shared external storage under the item's own name. The
 * model's storage type is mapped to FileUtils' matching category. A missing path or file throws
 * IllegalArgumentException before anything is written.
 */
package com.fenteno.web.ui.tickets.files.presenters

import android.content.Context
import com.fenteno.web.ui.tickets.files.models.TicketFileModel
import com.fenteno.web.utilities.files.FileUtils

suspend fun TicketFilesPresenter.saveToExternalStorage(item: TicketFileModel, context: Context) {
    val filePath = interactor
            .getFilePath(item.id) ?: throw IllegalArgumentException()

    val file = FileUtils.getFile(context, filePath) ?: throw IllegalArgumentException()
    val fileName = item.name
    // As a value-producing when over an enum, this must stay exhaustive, so a new model type fails
    // compilation until mapped here.
    val type = when (item.externalStorageType) {
        TicketFileModel.ExternalStorageType.MUSIC -> FileUtils.ExternalStorageType.MUSIC
        TicketFileModel.ExternalStorageType.PICTURES -> FileUtils.ExternalStorageType.PICTURES
        TicketFileModel.ExternalStorageType.MOVIES -> FileUtils.ExternalStorageType.MOVIES
        TicketFileModel.ExternalStorageType.DOWNLOADS -> FileUtils.ExternalStorageType.DOWNLOADS
    }
    // This fixed sub-path goes to FileUtils with the chosen storage type for every saved file.
    val subPath = "1C-Connect/"
    FileUtils.saveFileToExternalStorage(
            context,
            file,
            fileName,
            type,
            subPath
    )
}
