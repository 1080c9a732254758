/*
 * Resolves the local file to share for a message and reports through withPreview whether a file
 * message has a non-empty preview.
 */
package com.fenteno.web.ui.chat.presenters

import android.content.Context
import com.fenteno.web.ui.chat.interfaces.IDownloadableMessage
import com.fenteno.web.ui.chat.models.messages.FileMessageModel
import com.fenteno.web.utilities.isNotNullOrEmpty
import com.fenteno.web.utilities.files.FileUtils
import java.io.File
import kotlin.jvm.internal.Ref

internal fun ChatBasePresenter<*, *>.getShareFile(withPreview: Ref.BooleanRef, downloadableMessage: IDownloadableMessage,
                                                  context: Context, messageID: String): File? {
    // withPreview is an out-parameter set before the path lookup, so it keeps this value even when
    // that lookup throws.
    withPreview.element = when(downloadableMessage) {
        is FileMessageModel -> downloadableMessage.filePreview.isNotNullOrEmpty()
        else -> false
    }
    // Unlike getDownloadableFilePath, a missing path throws IllegalArgumentException here, and a
    // null from FileUtils.getFile is returned as is.
    val path = fileInteractor.getFilePath(messageID) ?: throw IllegalArgumentException("File path not found")
    return FileUtils.getFile(context, path)
}
