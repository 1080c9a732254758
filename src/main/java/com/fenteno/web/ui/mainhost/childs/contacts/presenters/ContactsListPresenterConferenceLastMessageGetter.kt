package com.fenteno.web.ui.mainhost.childs.contacts.presenters

import com.fenteno.web.ui.mainhost.models.LastMessageModel

/**
 * Ignores its String argument and always returns the captured message.
 */
internal class ContactsListPresenterConferenceLastMessageGetter(
	private val message: LastMessageModel
) : suspend (String) -> LastMessageModel {

	override suspend fun invoke(conferenceID: String): LastMessageModel {
		return message
	}
}
