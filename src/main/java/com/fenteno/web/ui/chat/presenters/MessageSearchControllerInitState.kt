/*
 * Wraps a message search with progress display and timing. The view's search progress is turned
 * on, then searchChatMessagesOnBackground runs inside onBackground. The elapsed milliseconds are
 * logged, progress is turned off, and the search result is returned.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.domain.entities.enums.SortType
import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.views.ChatBaseView
import com.fenteno.web.utilities.logs.LogUtils

suspend fun <T : ChatBaseView, M : BaseChatModel> ChatBasePresenter<T, M>.messageSearchControllerInitState(
    query: String,
    sort: SortType,
    page: Int,
    limit: Int
) = run {
    viewState.onShowSearchMessagesProgress(true)
    LogUtils.i(TAG, "messages search start..")
    val start = System.currentTimeMillis()
    val result = onBackground {
        searchChatMessagesOnBackground(query, sort, page, limit)
    }
    LogUtils.i(TAG, "messages search time: ${System.currentTimeMillis() - start} mls")
    viewState.onShowSearchMessagesProgress(false)
    result
}
