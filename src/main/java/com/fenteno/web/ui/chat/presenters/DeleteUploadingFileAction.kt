/*
 * Cancels a file message's running upload, deletes its local file and removes the message from the
 * presenter's cache and storage by transfer ID.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.ui.chat.interfaces.IUploadableMessage
import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.views.ChatBaseView
import com.fenteno.web.utilities.files.FileUtils

internal class DeleteUploadingFileAction<T : ChatBaseView, M : BaseChatModel>(
    private val uploadableMessage: IUploadableMessage,
    private val presenter: ChatBasePresenter<T, M>
) {

    suspend operator fun invoke() {

        // A failed cancel returns here, so an upload still in progress keeps its file and its
        // message entries.
        if (uploadableMessage.isUploadingInProgress && !presenter.fileInteractor.cancelUpload(
                uploadableMessage.fileTransferID
            )
        ) return

        presenter.fileInteractor.getFilePath(uploadableMessage.messageID)?.let {
            FileUtils.deleteFile(it)
        }

        presenter.removeMessageFromCache(uploadableMessage.fileTransferID)
        presenter.chatMessagesStorage.remove(uploadableMessage.fileTransferID)
    }
}
