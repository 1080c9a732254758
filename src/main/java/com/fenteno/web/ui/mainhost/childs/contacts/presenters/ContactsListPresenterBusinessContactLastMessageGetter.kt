/*
 * Serves one stored, possibly null last message through a suspend function that takes a string.
 */
package com.fenteno.web.ui.mainhost.childs.contacts.presenters

import com.fenteno.web.ui.mainhost.models.LastMessageModel

internal class ContactsListPresenterBusinessContactLastMessageGetter(
	private val message: LastMessageModel?
) : suspend (String) -> LastMessageModel? {

	/**
	 * The ID is ignored.
	 */
	override suspend fun invoke(agentID: String): LastMessageModel?{
		return message
	}
}
