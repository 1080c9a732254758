/*
 * Refreshes the chat after a counterpart change, rebuilding the chat model only for this chat's
 * owner or vendor; any exception goes to handleError.
 */
package com.fenteno.web.ui.chat.presenters

internal suspend fun ChatReceivedSupportLinePresenter.updateCounterpart(counterpartID: String) {
    try {
        // Rebuild the chat model when the changed counterpart takes part in this chat
        if (counterpartID == chatViewModel.await().ownerCounterpartID
            || counterpartID == chatViewModel.await().vendorCounterpartID) {
            // Swapping the deferred first means every later await below uses the rebuilt model.
            chatViewModel = createChatViewModelAsync()
            setToolbar(chatViewModel.await())
        }

        if (!isChatEmpty()) {
            viewState.onHideInfoWindow()
        } else {
            viewState.onShowInfoWindow(chatViewModel.await().infoText)
        }

        updateUI(chatViewModel.await())
    } catch (e: Exception) {
        handleError(e)
    }
}
