/*
 * Forwards a treatment-state toggle for the presenter's initial chat object to its interactor,
 * suspending until it returns.
 */
package com.fenteno.web.ui.chat.presenters

internal suspend fun ChatClientUserPresenter.toggleTreatmentStateOnInteractor() {
    interactor.toggleClientUserTreatmentState(initialModel.chatObjectID)
}
