/*
 * Handles an agent-deleted event in a coroutine. Only when that agent belongs to the current chat
 * is the chat view model rebuilt and the toolbar refreshed from it, with any error passed to
 * handleError.
 */
package com.fenteno.web.ui.chat.presenters

fun ChatConferencePresenter.eventAgentDelete(agentID: String?) {
    launch {
        try {
            agentID ?: return@launch
            val chatViewModel = chatViewModel.await()

            val listAgents = chatViewModel.membersAgentIDs
            if (!listAgents.contains(agentID)) return@launch

            this@eventAgentDelete.chatViewModel = createChatViewModelAsync()
            setToolbar(this@eventAgentDelete.chatViewModel.await())

        } catch (e: Exception) {
            handleError(e)
        }
    }
}
