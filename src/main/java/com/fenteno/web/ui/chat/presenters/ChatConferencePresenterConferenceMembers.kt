package com.fenteno.web.ui.chat.presenters

suspend fun ChatConferencePresenter.conferenceMembers(): Array<String> {
    val conferenceMembers = interactor.getConferenceMembersIDs(initialModel.chatObjectID)
    // Converts the interactor's member ID list into an array for the caller.
    return conferenceMembers.toTypedArray()
}
