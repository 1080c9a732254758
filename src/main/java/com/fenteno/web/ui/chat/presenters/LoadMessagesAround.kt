/*
 * Runs loadMessagesAroundTime for the given time inside onBackground and returns whatever that
 * call returns.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.views.ChatBaseView

import org.joda.time.DateTime

suspend fun <T : ChatBaseView, M : BaseChatModel> ChatBasePresenter<T, M>.loadMessagesAround(
    time: DateTime,
) = onBackground {
    loadMessagesAroundTime(time)
}
