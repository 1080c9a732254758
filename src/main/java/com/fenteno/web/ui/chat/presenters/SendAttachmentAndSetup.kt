/*
 * Turns one attachment into a file message entity under a fresh random id and passes it, as a
 * single-element list, through setupChatItems, returning the chat items that call produces.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.views.ChatBaseView

import com.fenteno.web.data.enums.AttachedFileForm
import com.fenteno.web.ui.chat.models.AttachmentModel
import com.fenteno.web.ui.chat.models.messages.BaseMessageModel
import java.util.UUID

internal suspend fun <T : ChatBaseView, M : BaseChatModel> ChatBasePresenter<T, M>.sendAttachmentAndSetup(
    attachment: AttachmentModel,
    form: AttachedFileForm,
    comment: String,
): List<BaseMessageModel> {

    // Each call makes a new UUID, so sending the same attachment twice yields two distinct message
    // ids.
    val messageId = UUID.randomUUID()
        .toString()

    // The comment is trimmed first, so "  hi " goes out as "hi" and a comment of only spaces
    // becomes an empty string.
    return provideSendFileMessage(
        id = messageId,
        fileUri = attachment.uri,
        fileName = attachment.fileName,
        fileSize = attachment.fileSize,
        form = form,
        comment = comment.trim(),
    ).let { messageEntity ->
        listOf(
            element = messageEntity
        )
    }.let { entities ->
        setupChatItems(
            entities = entities
        )
    }

}
