package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.ui.chat.models.sharing.FileSharingModel
import com.fenteno.web.ui.chat.models.sharing.ISharingModel
import com.fenteno.web.ui.chat.models.sharing.MessageSharingModel
import com.fenteno.web.ui.chat.models.sharing.TextSharingModel

/**
 * Any exception from the three handlers goes to handleError instead of propagating. Sharing models
 * of any other type do nothing.
 */
suspend fun <T : ChatMessageAdapter.ChatItem, M : ChatView<T>> ChatBasePresenter<T, M>.handleSharingModel(
    sharingModel: ISharingModel
) {
    try {
        when (sharingModel) {
            is FileSharingModel -> processFileSharing(sharingModel)
            is TextSharingModel -> processTextSharing(sharingModel)
            is MessageSharingModel -> processMessageSharing(sharingModel)
        }
    } catch (e: Exception) {
        handleError(e)
    }
}
