/*
 * Converts messageTime with toLocal and asks loadMessages for messagesSearchMessagesCount messages
 * in the AROUND direction, with the final flag set to true.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.views.ChatBaseView

import com.fenteno.web.data.enums.QueryDirection
import com.fenteno.web.utils.toLocal

import org.joda.time.DateTime

suspend fun <T : ChatBaseView, M : BaseChatModel> ChatBasePresenter<T, M>.loadMessagesAroundTime(
    messageTime: DateTime,
) = loadMessages(
    messageTime.toLocal(),
    QueryDirection.AROUND,
    messagesSearchMessagesCount,
    true
)
