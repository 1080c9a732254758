/*
 * Gives the client details screen its data by passing calls to the agent, counterpart, client user
 * and current user repositories. Most methods pass one call straight through.
 * getResponsiblePersons builds combined entities, with two repository calls per agent. The local
 * and favorite checks build a composite client user key from client and support line ids.
 * toggleFavoriteState reads the stored client user and sends an XMPP shadowing message with the
 * opposite state. It does not change the favorite flag locally.
 */
package com.fenteno.web.domain.interactors.clientdetails

import com.fenteno.web.data.enums.ClientShadowing
import com.fenteno.web.data.repositories.agent.IAgentRepository
import com.fenteno.web.data.repositories.client.IClientUserRepository
import com.fenteno.web.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository
import com.fenteno.web.domain.entities.CounterpartResponsiblePersonEntity
import com.fenteno.web.domain.entities.CurrentUserEntity
import com.fenteno.web.domain.entities.agents.AgentEntity
import com.fenteno.web.domain.entities.counterparts.CounterpartEntity

class ClientDetailsInteractor(private val agentRepository: IAgentRepository,
                              private val counterpartRepository: ICounterpartRepository,
                              private val clientUserRepository: IClientUserRepository,
                              private val currentUserRepository: ICurrentUserRepository)
                                : IClientDetailsInteractor
{
    override suspend fun getCurrentUser(): CurrentUserEntity {
       return currentUserRepository.getCurrentUser()
    }

    override suspend fun getAgent(agentId: String): AgentEntity {
        return agentRepository.getAgent(agentId)
    }

    override suspend fun getCounterpart(counterpartId: String): CounterpartEntity {
        return counterpartRepository.getCounterpart(counterpartId)
    }

    // Input order is kept and duplicate ids are not removed. Each remaining id costs two calls in
    // a row, one for the agent summary and one for the responsible person post, so time grows with
    // the list length.
    override suspend fun getResponsiblePersons(counterpartId: String, agentUttrIds: List<String>): List<CounterpartResponsiblePersonEntity> {
        // the all-zero UUID marks an unassigned agent and is skipped
        return agentUttrIds.filter { agentId -> agentId != "00000000-0000-0000-0000-000000000000"}.map { agentId ->
            CounterpartResponsiblePersonEntity(
                agentRepository.getAgentShort(agentId),
                counterpartRepository.getResponsiblePersonPost(counterpartId, agentId))
        }
    }

    override suspend fun getClientPartnerOwnerName(ownerUttrId: String): String {
        // Only the name is returned from the short counterpart record fetched for the owner id.
        return counterpartRepository.getCounterpartShort(ownerUttrId).counterpartName
    }

    override suspend fun isClientUserLocal(clientUttrId: String, supportLineUttrId: String): Boolean {
        // The key is the client id, a hyphen, then the support line id, so "c1" and "s2" give
        // "c1-s2". isClientUserFavorite builds the same key.
        return clientUserRepository.exists(clientUttrId + "-" + supportLineUttrId)
    }

    override suspend fun isClientUserFavorite(clientUttrId: String, supportLineUttrId: String): Boolean {
        return clientUserRepository.isFavorite(clientUttrId + "-" + supportLineUttrId)
    }

    override suspend fun toggleFavoriteState(clientUserUttrID: String, clientUttrId: String) {
        // Arguments go to the lookup in the reverse order of this method's parameters. The !!
        // throws NullPointerException when no client user matches.
        val clientUser = clientUserRepository.getClientUserBySubscriptionID(clientUttrId, clientUserUttrID)!!
        // A favorite client gets ClientShadowing.NONE and any other gets FAVORITE. The message
        // goes to the agent's XMPP JID with the support line and agent id.
        clientUserRepository.sendClientUserShadowingStateXmppMessage(clientUser.agentEntity.xmppJid, clientUser.supportLineID, clientUser.agentEntity.id, if (clientUser.isFavorite) ClientShadowing.NONE else ClientShadowing.FAVORITE)
    }
}
