/*
 * Asks the interactor to leave the conference with this chat's ID.
 */
package com.fenteno.web.ui.chat.presenters

fun ChatConferencePresenter.leaveConference() {
    interactor.leaveConference(initialModel.chatObjectID)
}
