/*
 * Refreshes the toolbar when the updated agent is the one appointed to this chat.
 */
package com.fenteno.web.ui.chat.presenters

suspend fun ChatReceivedSupportLinePresenter.eventUpdateAppointedCoroutine(agentID: String) {
    try {
        // Updates for any other agent return early, without rebuilding the model.
        if (agentID != chatViewModel.await().appointedAgentID) {
            return
        }
        chatViewModel = createChatViewModelAsync()
        val chatModel = chatViewModel.await()
        setToolbar(chatModel)
    } catch (e: Exception) {
        handleError(e)
    }
}
