/*
 * Maps every file in a sharing model to a send-file message entity, each with its own random id
 * and an empty comment, then passes the whole list to setupChatItems and returns the resulting
 * chat items. Each file's form is chosen from its MIME type together with its withPreview flag.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.views.ChatBaseView

import android.content.Context
import com.fenteno.web.data.enums.AttachedFileForm
import com.fenteno.web.ui.chat.models.messages.BaseMessageModel
import com.fenteno.web.ui.chat.models.sharing.FileSharingModel
import com.fenteno.web.utilities.files.FileUtils
import java.util.UUID

internal suspend fun <T : ChatBaseView, M : BaseChatModel> ChatBasePresenter<T, M>.attachSharedFilesInBackground(
    fileSharingModel: FileSharingModel,
    context: Context
): List<BaseMessageModel> {

    // Files keep their order, one entity per file; an empty file list yields an empty list for
    // setupChatItems.
    return fileSharingModel
        .files
        .map { fileForSharingModel ->

            val fileForm = FileUtils
                .getMimeType(
                    context,
                    fileForSharingModel.uri
                ).let { mimeType ->

                    if (mimeType == null) {
                        "*/*"
                    } else {
                        mimeType
                    }

                }.let { determinedMimeType ->

                    if (
                        determinedMimeType.startsWith("image") &&
                        fileForSharingModel.withPreview
                    ) {
                        AttachedFileForm.IMAGE
                    } else {
                        AttachedFileForm.FILE
                    }

                }

            // Name and size are taken from the sharing model as given, not looked up through
            // FileUtils.
            provideSendFileMessage(
                id = UUID.randomUUID().toString(),
                fileUri = fileForSharingModel.uri,
                fileName = fileForSharingModel.displayName,
                fileSize = fileForSharingModel.size,
                form = fileForm,
                comment = "",
            )

        }
        .let { messagesEntities ->
            setupChatItems(
                entities = messagesEntities
            )
        }

}
