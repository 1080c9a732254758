/*
 * Returns the presenter's last-read message ID exactly as getLastReadMessageID yields it, possibly
 * null.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.views.ChatBaseView

internal suspend fun <T : ChatBaseView, M : BaseChatModel> ChatBasePresenter<T, M>.initializeApiChatLastReadMessageID(): String? {
    return getLastReadMessageID()
}
