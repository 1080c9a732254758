/*
 * Returns the member IDs of this chat's conference from the interactor, as an array.
 */
package com.fenteno.web.ui.chat.presenters

suspend fun ChatConferencePresenter.conferenceMembers(): Array<String> {
    return interactor.getConferenceMembersIDs(initialModel.chatObjectID).toTypedArray()
}
