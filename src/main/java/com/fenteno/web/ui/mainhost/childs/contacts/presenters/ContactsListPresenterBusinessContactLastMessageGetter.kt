package com.fenteno.web.ui.mainhost.childs.contacts.presenters

import com.fenteno.web.ui.mainhost.models.LastMessageModel

/**
 * Ignores the String argument and returns the captured message, possibly null.
 */
internal class ContactsListPresenterEventAddOrUpdateAgentLambda1(
	private val message: LastMessageModel?
) : suspend (String) -> LastMessageModel? {

	override suspend fun invoke(p1: String): LastMessageModel?{
		return message
	}
}
