/*
 * Starts a call for this presenter's chat object through the interactor.
 */
package com.fenteno.web.ui.chat.presenters

internal suspend fun ChatReceivedSupportLinePresenter.startCallAction() {
    interactor.startCall(initialModel.chatObjectID)
}
