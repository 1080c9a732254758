/*
 * Asks the interactor for user hints matching the typed text in this chat; the result may be null.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.domain.entities.supportlines.UserHintsEntity

internal suspend fun ChatReceivedSupportLinePresenter.loadUserHints(input: CharSequence): List<UserHintsEntity>? {
    return interactor.getUserHints(initialModel.chatObjectID, input.toString())
}
