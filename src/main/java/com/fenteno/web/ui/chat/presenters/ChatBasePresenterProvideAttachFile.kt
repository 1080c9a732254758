/*
 * Attaches picked files to the chat. A single file is copied to a temp cache in the background and
 * passed with its name and size to attachFile. Several files become file messages through
 * provideAttachFileSend, after which the list is shown anchored to the bottom and a file-send
 * event is logged. Any exception goes to handleError.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.views.ChatBaseView

import android.content.Context
import android.net.Uri

import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.services.analytics.ActionEvent
import com.fenteno.web.services.analytics.AnalyticsManager
import com.fenteno.web.utilities.files.FileUtils

import java.util.ArrayList

internal suspend fun <T : ChatBaseView, M : BaseChatModel> ChatBasePresenter<T, M>.attachFileInScope(
    fileUris: List<Uri>,
    context: Context
) {
    // An empty list returns before any copying or logging.
    if (fileUris.isEmpty()) return
    try {
        if (fileUris.size == 1) {
            val fileUri = onBackground { provideAttachFileUri(context, fileUris) }
            val fileName = FileUtils.getFileName(context, fileUris[0])
            val fileSize = FileUtils.getFileSize(context, fileUris[0])
            attachFile(
                fileUri,
                fileName,
                fileSize
            )
        } else {
            val mesages: ArrayList<MessageEntity> = arrayListOf()
            onBackground { provideAttachFileSend(fileUris, mesages, context) }
            showChatItemsWithAnchorToBottom(true)
            AnalyticsManager.logActionEvent(ActionEvent.FILE_SEND)
        }
    } catch (ex: Exception) {
        handleError(ex)
    }
}
