/*
 * Suspend wrapper that deletes the given message's file through provideDeleteFile and returns its
 * result.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.views.ChatBaseView

internal suspend fun<T : ChatBaseView, M : BaseChatModel> ChatBasePresenter<T, M>.deleteFileInBackground(
    messageID: String
) = provideDeleteFile(messageID)
