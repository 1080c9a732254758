/*
 * Reacts to a subscription state change by rebuilding the chat view model and updating the view.
 * OK marks the chat local, redraws it from cached and then API messages, and joins the room.
 * CLOSED and WAIT mark it not local and only refresh the button and toolbar. Any exception goes to
 * handleError.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.domain.new_arch.enums.SubscriptionState

import kotlinx.coroutines.withContext

suspend fun ChatReceivedSupportLinePresenter.eventSubscriptionStateChangedCoroutine(state: SubscriptionState) {
    try {
        when (state) {
            SubscriptionState.OK -> {
                isLocal = true
                chatViewModel =
                    createChatViewModelAsync()
                val chatModel = chatViewModel.await()
                updateUI(chatModel)
                setToolbar(chatModel)
                // The chat is cleared first so cached and API messages are not appended to stale
                // ones.
                clearChat()

                initializeCachedChat(initialCachedMessagesCount)
                initializeApiChat(additionalMessagesCount)

                // The join runs on bgDispatcher, and this coroutine waits for it to finish.
                withContext(bgDispatcher) {
                    provideJoinToRoom()
                }
            }
            SubscriptionState.CLOSED -> {
                isLocal = false
                chatViewModel =
                    createChatViewModelAsync()
                viewState.onShowButtonProgressBar(false)
                viewState.onChangeButtonWaitingState(chatViewModel.await().inWaitingState)
                setToolbar(chatViewModel.await())
            }
            // Same steps as CLOSED. Any other state leaves the model and view unchanged.
            SubscriptionState.WAIT -> {
                isLocal = false
                chatViewModel =
                    createChatViewModelAsync()
                viewState.onShowButtonProgressBar(false)
                viewState.onChangeButtonWaitingState(chatViewModel.await().inWaitingState)
                setToolbar(chatViewModel.await())
            }
            else -> Unit
        }
    } catch (e: Exception) {
        handleError(e)
    }
}
