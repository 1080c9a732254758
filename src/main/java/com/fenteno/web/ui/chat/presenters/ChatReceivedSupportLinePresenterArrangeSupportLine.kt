/*
 * Asks the interactor to arrange a support line for this chat.
 */
package com.fenteno.web.ui.chat.presenters

internal suspend fun ChatReceivedSupportLinePresenter.arrangeSupportLineCoroutine() {
    interactor.arrangeSupportLine(initialModel.chatObjectID)
}
