/*
 * Checks whether foundId is among the IDs that visibleMessagesListener returns when called with
 * 10, and gives false when no listener is set.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.views.ChatBaseView

fun <T : ChatBaseView, M : BaseChatModel> ChatBasePresenter<T, M>.isMessageVisible(
    foundId: String,
) =
    visibleMessagesListener?.invoke(10)?.contains(foundId) ?: false
