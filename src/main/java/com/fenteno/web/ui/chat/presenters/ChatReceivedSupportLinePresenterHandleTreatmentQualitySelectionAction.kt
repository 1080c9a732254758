/*
 * Forwards a chosen treatment quality for a system message to the interactor, waiting on the chat
 * model for the support line ID.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.data.enums.TreatmentQuality

internal suspend fun ChatReceivedSupportLinePresenter.handleTreatmentQualitySelectionAction(systemMessageID: String, selectedQuality: TreatmentQuality) {
    interactor.setTreatmentQuality(
            systemMessageID,
            chatViewModel.await().supportLineID,
            selectedQuality
    )
}
