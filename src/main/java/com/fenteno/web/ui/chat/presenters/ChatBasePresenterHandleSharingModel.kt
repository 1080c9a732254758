/*
 * Routes a shared item to the presenter's file, text or message handler according to its runtime
 * type, and passes any exception from that handler to handleError.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.views.ChatBaseView

import com.fenteno.web.ui.chat.models.sharing.FileSharingModel
import com.fenteno.web.ui.chat.models.sharing.ISharingModel
import com.fenteno.web.ui.chat.models.sharing.MessageSharingModel
import com.fenteno.web.ui.chat.models.sharing.TextSharingModel

suspend fun <T : ChatBaseView, M : BaseChatModel> ChatBasePresenter<T, M>.handleSharingModelTask(
    sharingModel: ISharingModel
) {
    try {
        // Any other ISharingModel type matches no branch, so nothing happens.
        when (sharingModel) {
            is FileSharingModel -> processFileSharing(sharingModel)
            is TextSharingModel -> processTextSharing(sharingModel)
            is MessageSharingModel -> processMessageSharing(sharingModel)
        }
    } catch (e: Exception) {
        handleError(e)
    }
}
