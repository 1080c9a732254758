/*
 * Passes query, sort, page and limit unchanged to searchChatMessages and returns its result,
 * without switching threads itself.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.views.ChatBaseView

import com.fenteno.web.domain.entities.enums.SortType

suspend fun <T : ChatBaseView, M : BaseChatModel> ChatBasePresenter<T, M>.searchChatMessagesOnBackground(
    query: String,
    sort: SortType,
    page: Int,
    limit: Int
) = searchChatMessages(query, sort, page, limit)
