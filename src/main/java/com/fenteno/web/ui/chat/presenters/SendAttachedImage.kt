/*
 * Builds an attachment model for an image chosen by content URI, reading its name and size through
 * FileUtils, and hands it to sendAttachment with the IMAGE form and the user's comment.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.views.ChatBaseView

import android.content.Context
import android.net.Uri
import com.fenteno.web.data.enums.AttachedFileForm
import com.fenteno.web.ui.chat.models.AttachmentModel
import com.fenteno.web.utilities.files.FileUtils

internal suspend fun <T : ChatBaseView, M : BaseChatModel> ChatBasePresenter<T, M>.sendAttachedImageInScope(
    context: Context,
    fileUri: Uri,
    comment: String,
) {

    // Name and size are both read from the content URI before the model is built, so the
    // attachment carries whatever FileUtils returns for each.
    val fileName = FileUtils.getFileName(
        context,
        fileUri
    )

    val fileSize = FileUtils.getFileSize(
        context,
        fileUri
    )

    val attachment = AttachmentModel(
        uri = fileUri,
        fileName = fileName,
        fileSize = fileSize,
    )

    sendAttachment(
        attachment,
        AttachedFileForm.IMAGE,
        comment,
    )

}
