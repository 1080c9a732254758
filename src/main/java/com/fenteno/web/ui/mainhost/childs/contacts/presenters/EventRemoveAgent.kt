/*
 * Removes an agent from the colleague and business-contact maps and refreshes each conference
 * listing that agent, all under contactsItemsMutex, reporting changes through a shared flag.
 */
package com.fenteno.web.ui.mainhost.childs.contacts.presenters

import kotlinx.coroutines.sync.withLock
import kotlin.jvm.internal.Ref

private suspend fun ContactsListPresenter.eventRemoveAgent(
    wasSomethingUpdated: Ref.BooleanRef,
    agentID: String,
) {
    contactsItemsMutex.withLock {
        // OR-ing with the prior value means the flag never resets to false here.
        wasSomethingUpdated.element = colleagues.remove(agentID) != null
                || businessContacts.remove(agentID) != null
                || wasSomethingUpdated.element
        // Rebuild or drop every conference the removed agent was a member of
        conferences.values.filter { it.membersIDs.contains(agentID) }.forEach { conference ->
            val (conf, lastMessage) = contactsInteractor.getConferenceWithLastMessage(conference.id)
            // Filtering first builds a separate list, so writing to conferences inside the loop
            // does not change the collection being iterated.
            if (conf != null) {
                conferences[conf.id] = conf.createConferenceModel(lastMessage)
            } else {
                conferences.remove(conference.id)
            }
            wasSomethingUpdated.element = true
        }
    }
}
