/*
 * Refreshes one conference entry in the presenter's conferences map from the interactor's current
 * conference and last message.
 */
package com.fenteno.web.ui.mainhost.childs.contacts.presenters

private suspend fun ContactsListPresenter.eventConferenceRead(conferenceID: String) {
    val (conference, lastMessage) = contactsInteractor.getConferenceWithLastMessage(
        conferenceID
    )
    // A null conference is treated as gone, so its entry is dropped instead of kept stale.
    if (conference == null) {
        conferences.remove(conferenceID)
    } else {
        conferences[conferenceID] = conference.createConferenceModel(lastMessage)
    }
}
