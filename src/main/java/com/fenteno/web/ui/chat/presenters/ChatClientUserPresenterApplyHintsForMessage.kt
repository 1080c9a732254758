/*
 * Sets the hint count on a stored text message and redraws the chat, but only when spec hints are
 * enabled and a treatment is open.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.domain.entities.HintForMessageEntity
import com.fenteno.web.ui.chat.models.messages.TextMessageModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ChatClientUserPresenter.applyHintsForMessage(hints: List<HintForMessageEntity>, messageID: String) {
    val hintsCount = hints.size
    // Missing or non-text messages end the call silently.
    val message = chatMessagesStorage[messageID] as? TextMessageModel ?: return
    val viewModel = chatViewModel.await()
    if (!viewModel.isHintsForSpecEnabled || !viewModel.hasOpenedTreatment) return
    if (hintsCount > 0) {
        message
            .clone()
            .apply { this.hintsCount = hintsCount }
            .also(::updateMessageInChatItemsMap)
        // Redrawing runs on the main dispatcher; with zero hints nothing changes.
        withContext(Dispatchers.Main) { showChatItems() }
    }
}
