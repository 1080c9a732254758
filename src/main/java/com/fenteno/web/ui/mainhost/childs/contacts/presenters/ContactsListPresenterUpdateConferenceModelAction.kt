package com.fenteno.web.ui.mainhost.childs.contacts.presenters

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

internal class ContactsListPresenterUpdateConferenceModelAction(
	private val presenter: ContactsListPresenter,
	private val conferenceID: String
) : suspend (CoroutineScope) -> Any? {

	override suspend fun invoke(scope: CoroutineScope): Any? {
		// Fetched before locking, so other waiters aren't blocked by this call.
		val (conferenceEntity, message) = presenter.contactsInteractor
			.getConferenceWithLastMessage(conferenceID)

		return presenter.contactsItemsMutex.withLock {
			// A null entity drops the conference; the removed model, or null, is returned.
			if(conferenceEntity == null) presenter.conferences.remove(conferenceID)
			else {
				presenter.conferences[conferenceID] = presenter
					.createConferenceModel(conferenceEntity, message)
				Unit
			}
		}
	}
}
