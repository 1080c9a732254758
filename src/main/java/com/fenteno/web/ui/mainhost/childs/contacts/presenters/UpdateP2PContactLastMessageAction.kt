package com.fenteno.web.ui.mainhost.childs.contacts.presenters

import com.fenteno.web.data.enums.ChatContactType
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.sync.withLock

/**
 * Находит контакт (коллегу или бизнес-контакт) по [agentId] в локальном кэше и
 * заменяет его lastMessage актуальным значением из [ContactsInteractor].
 * Вся работа с кэшем выполняется под contactsItemsMutex.
 *
 * [wasSomethingUpdated] — INOUT-флаг: true означает, что кэш изменился.
 */
internal class UpdateP2PContactLastMessageAction(
    private val presenter: ContactsListPresenter,
    private val agentId: String,
    private val wasSomethingUpdated: BooleanRef
) {
    suspend operator fun invoke(): Unit = with(presenter.contactsItemsMutex) {
        withLock {
            val colleague = presenter.colleagues[agentId]
            if (colleague != null) {
                // A null from the interactor still overwrites the entry, passing null to
                // updateLastMessage.
                val lastMessage = presenter.contactsInteractor.getColleagueLastMessage(agentId)
                    ?.let { presenter.lastMessageFabric.createLastMessage(it, ChatContactType.COLLEAGUE) }
                presenter.colleagues[agentId] = colleague.updateLastMessage(lastMessage)
                // Set even if the message did not change; this action never resets it to false.
                wasSomethingUpdated.element = true
                // An agent present in both maps gets only its colleague entry updated.
                return@invoke
            }

            // An agent in neither map leaves the flag untouched.
            val businessContact = presenter.businessContacts[agentId] ?: return@invoke
            val lastMessage = presenter.contactsInteractor.getBusinessContactLastMessage(agentId)
                ?.let { presenter.lastMessageFabric.createLastMessage(it, ChatContactType.BUSINESS) }
            presenter.businessContacts[agentId] = businessContact.updateLastMessage(lastMessage)
            wasSomethingUpdated.element = true
        }
    }
}
