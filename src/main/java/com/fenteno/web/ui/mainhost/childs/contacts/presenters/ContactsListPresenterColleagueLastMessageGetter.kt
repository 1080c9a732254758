/*
 * Holds one possibly null last message and returns it as a suspend function.
 */
package com.fenteno.web.ui.mainhost.childs.contacts.presenters

import com.fenteno.web.ui.mainhost.models.LastMessageModel

internal class ContactsListPresenterColleagueLastMessageGetter(
	private val message: LastMessageModel?
) : suspend (String) -> LastMessageModel? {

	/**
	 * Ignores agentID on every call.
	 */
	override suspend fun invoke(agentID: String): LastMessageModel? {
		return message
	}
}
