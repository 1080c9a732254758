/*
 * Serves the data for one agent's contact details and removes that agent as a contact. The read
 * methods pass the agent ID straight to the agent, colleague, business-contact or current-user
 * repository. removeContact compares the agent's counterpart with the current user's counterpart
 * to pick a path. On a match it unpins the agent as a colleague. Otherwise it removes the business
 * contact and announces the removal.
 */
package com.fenteno.web.domain.interactors.contactdetails

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.fenteno.web.BaseApp
import com.fenteno.web.data.repositories.agent.IAgentRepository
import com.fenteno.web.data.repositories.businesscontact.IBusinessContactRepository
import com.fenteno.web.data.repositories.colleague.IColleagueRepository
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository
import com.fenteno.web.data.xmpp.IntentFabric
import com.fenteno.web.domain.entities.BusinessContactEntity
import com.fenteno.web.domain.entities.CurrentUserEntity
import com.fenteno.web.domain.entities.agents.AgentEntity

class ContactDetailsInteractor(
    private val agentRepository: IAgentRepository,
    private val businessContactRepository: IBusinessContactRepository,
    private val colleagueRepository: IColleagueRepository,
    private val currentUserRepository: ICurrentUserRepository
) : IContactDetailsInteractor {

    override suspend fun getAgent(agentID: String): AgentEntity {
        return agentRepository.getAgent(agentID)
    }

    override suspend fun isColleagueLocal(agentID: String): Boolean {
        return colleagueRepository.exists(agentID)
    }

    override suspend fun getCurrentUser(): CurrentUserEntity {
        return currentUserRepository.getCurrentUser()
    }

    override suspend fun getBusinessContact(agentID: String): BusinessContactEntity {
        // The `!!` turns a null result for an unknown agentID into a NullPointerException instead
        // of a nullable return.
        return businessContactRepository.getBusinessContact(agentID)!!
    }

    override suspend fun removeContact(agentID: String) {
        // Both lookups must succeed before any message is sent, so a failing lookup leaves the
        // contact untouched.
        val agent = agentRepository.getAgent(agentID)
        val currentUser = currentUserRepository.getCurrentUser()
        // Same counterpart means a colleague: unpin instead of removing a business contact
        when (agent.counterpartID) {
            currentUser.agentEntity.counterpartID -> {
                // The sender JID comes from a second getCurrentUser call. Example: the agent's
                // counterpartID "A" equals the user's "A", so only the unpin message is sent and
                // no local record or broadcast changes.
                colleagueRepository.sendUnpinColleagueXmppMessage(currentUserRepository.getCurrentUser().agentEntity.xmppJid, agentID)
            }
            else -> {
                // The request goes to the agent's own JID first, then the local record is deleted,
                // then a local in-process broadcast lets registered receivers react to the
                // removal.
                businessContactRepository.sendRemoveRequest(agentID, agent.xmppJid)
                businessContactRepository.removeBusinessContact(agentID)
                LocalBroadcastManager.getInstance(BaseApp.component.context).sendBroadcast(
                    IntentFabric.businessContactRemoveByCurrentUser(agentID)
                )
            }
        }
    }
}
