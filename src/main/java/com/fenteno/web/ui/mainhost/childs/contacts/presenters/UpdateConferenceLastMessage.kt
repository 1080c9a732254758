/*
 * Replaces the last-message preview of one cached conference with the interactor's latest message,
 * under contactsItemsMutex.
 */
package com.fenteno.web.ui.mainhost.childs.contacts.presenters

import com.fenteno.web.data.enums.ChatContactType
import kotlinx.coroutines.sync.withLock

private suspend fun ContactsListPresenter.updateConferenceLastMessage(
    conferenceID: String
) = contactsItemsMutex.withLock {
    // An ID not already in conferences is skipped, so no entry is ever created here.
    conferences[conferenceID]?.run {
        val lastEntity = contactsInteractor.getConferenceLastMessage(conferenceID)
        // With no last message, null is passed to updateLastMessage.
        val lastModel = lastEntity?.let {
            lastMessageFabric.createLastMessage(
                it,
                ChatContactType.CONFERENCE
            )
        }
        conferences[conferenceID] = this.updateLastMessage(lastModel)
    }
}
