/*
 * Copies a message's downloaded file into shared external storage under the message's download
 * file name, inside a fixed subfolder. The media collection is chosen from the message's storage
 * type.
 */
package com.fenteno.web.ui.chat.presenters

import android.content.Context
import com.fenteno.web.ui.chat.interfaces.IDownloadableMessage
import com.fenteno.web.utilities.files.FileUtils
import java.io.FileNotFoundException

internal fun ChatBasePresenter<*, *>.saveToExternalStorage(messageID: String, context: Context, downloadableMessage: IDownloadableMessage) {
    // A missing path raises IllegalArgumentException, while a path that FileUtils cannot turn into
    // a file raises FileNotFoundException.
    val path = fileInteractor.getFilePath(messageID) ?: throw IllegalArgumentException("File path not found")
    val file = FileUtils.getFile(context, path) ?: throw FileNotFoundException()
    // This when is an expression, so it must be exhaustive. Adding a constant to the message enum
    // needs a matching branch here and in the FileUtils enum.
    val type = when (downloadableMessage.externalStorageType) {
        IDownloadableMessage.ExternalStorageType.PICTURES -> FileUtils.ExternalStorageType.PICTURES
        IDownloadableMessage.ExternalStorageType.MUSIC -> FileUtils.ExternalStorageType.MUSIC
        IDownloadableMessage.ExternalStorageType.MOVIES -> FileUtils.ExternalStorageType.MOVIES
        IDownloadableMessage.ExternalStorageType.DOWNLOADS -> FileUtils.ExternalStorageType.DOWNLOADS
    }
    FileUtils.saveFileToExternalStorage(context, file, downloadableMessage.downloadFileName, type, "1C-Connect/")
}
