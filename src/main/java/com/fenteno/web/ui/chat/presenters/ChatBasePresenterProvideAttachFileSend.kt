/*
 * Copies each given file into a temporary cache and builds a file message for it with a random
 * UUID, its name, its size and an empty comment. It collects these messages in the caller's list
 * and then passes the whole list to setupChatItems.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.views.ChatBaseView

import android.content.Context
import android.net.Uri

import com.fenteno.web.data.enums.AttachedFileForm
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.utilities.files.FileUtils

import java.util.ArrayList
import java.util.UUID

internal suspend fun <T : ChatBaseView, M : BaseChatModel> ChatBasePresenter<T, M>.provideAttachFileSend(
    fileUris: List<Uri>,
    mesages: ArrayList<MessageEntity>,
    context: Context
) {
    for (i in fileUris.indices) {
        val fileUri = Uri.fromFile(
            FileUtils.copyFileToTempCache(
                context, fileUris[i]
            )
        )
        // Name and size are read from the original URI, not from the cached copy.
        val fileName = FileUtils.getFileName(context, fileUris[i])
        val fileSize = FileUtils.getFileSize(context, fileUris[i])
        val messageWithFile = provideSendFileMessage(
            id = UUID.randomUUID().toString(),
            fileUri = fileUri,
            fileName = fileName,
            fileSize = fileSize,
            form = AttachedFileForm.FILE,
            comment = ""
        )
        mesages.add(messageWithFile)
    }
    setupChatItems(
        entities = mesages
    )
}
