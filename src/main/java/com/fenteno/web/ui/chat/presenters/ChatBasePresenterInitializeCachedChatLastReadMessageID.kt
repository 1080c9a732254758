/*
 * Returns getLastReadMessageID's result, possibly null; because it is inline, its body is copied
 * into each caller.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.views.ChatBaseView

internal suspend inline fun <T : ChatBaseView, M : BaseChatModel> ChatBasePresenter<T, M>.initializeCachedChatLastReadMessageID(): String? {
    return getLastReadMessageID()
}
