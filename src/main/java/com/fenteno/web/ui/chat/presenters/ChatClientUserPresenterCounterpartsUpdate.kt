/*
 * Rebuilds the chat view model asynchronously only when the given counterpart is the current
 * user's.
 */
package com.fenteno.web.ui.chat.presenters

// Обновление контрагента
internal suspend fun ChatClientUserPresenter.counterpartsUpdate(counterpartID: String?) {
    if (counterpartID == chatViewModel.await().currentUserCounterpartID)
        chatViewModel = createChatViewModelAsync()
}
