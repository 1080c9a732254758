/*
 * Handles the search view being toggled. Closing it clears highlights and redraws the items when
 * needed, and in both cases the optional end callback runs last.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.views.ChatBaseView

internal suspend fun<T : ChatBaseView, M : BaseChatModel> ChatBasePresenter<T, M>.onSearchViewChanged(
    isShown: Boolean,
    onSearchEnd: (suspend () -> Unit)?
) {
    // Opening the search skips all highlight handling.
    if (isShown) {
        onSearchEnd?.invoke()
        return
    }
    // Search closed: redraw items only if highlights were actually cleared
    if (clearHighlightEntries()) {
        showChatItems()
    }
    onSearchEnd?.invoke()
}
