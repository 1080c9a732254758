package com.fenteno.web.ui.mainhost.childs.contacts.presenters

import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.domain.new_arch.entities.BusinessContactEntity
import com.fenteno.web.domain.new_arch.entities.ColleagueEntity

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

internal class ContactsListPresenterUpdateAgentModelAction(
	private val presenter: ContactsListPresenter,
	private val agentID: String,
	private val wasSomethingUpdated: Ref.BooleanRef
) : suspend (CoroutineScope) -> Unit {

	override suspend fun invoke(scope: CoroutineScope) {
		// The fetch and the map write share the lock, so other holders never see half-applied
		// updates.
		presenter.contactsItemsMutex.withLock {
			// An unknown agent leaves the maps and the flag untouched.
			val contactAndMessagePair = presenter.contactsInteractor
				.getContactWithLastMessage(agentID) ?: return@withLock

			// Any other entity type is skipped without setting the flag.
			when (contactAndMessagePair.first) {
				is ColleagueEntity -> {
					val (colleague, message) = contactAndMessagePair
					val lastMessage = message?.let {
						presenter.lastMessageFabric
							.createLastMessage(it, ChatContactType.COLLEAGUE)
					}
					presenter.colleagues[agentID] = presenter.contactFabric
						.createColleagueModel(colleague as ColleagueEntity, ContactsListPresenterColleagueLastMessageGetter(lastMessage))

					// The shared Ref reports the change back to the caller.
					wasSomethingUpdated.element = true
				}
				is BusinessContactEntity -> {
					val (business, message) = contactAndMessagePair
					val lastMessage = message?.let {
						presenter.lastMessageFabric.createLastMessage(it, ChatContactType.BUSINESS)
					}
					presenter.businessContacts[agentID] = presenter.contactFabric
						.createBusinessContactModel(business as BusinessContactEntity, ContactsListPresenterBusinessContactLastMessageGetter(lastMessage))

					wasSomethingUpdated.element = true
				}
			}
		}
	}
}
