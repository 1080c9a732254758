/*
 * Defines the client details use cases: lookups of the current user, agent, counterpart and
 * responsible persons, the owner name, the local and favorite checks, and the favorite toggle.
 */
package com.fenteno.web.domain.interactors.clientdetails

import com.fenteno.web.domain.entities.CounterpartResponsiblePersonEntity
import com.fenteno.web.domain.entities.CurrentUserEntity
import com.fenteno.web.domain.entities.agents.AgentEntity
import com.fenteno.web.domain.entities.counterparts.CounterpartEntity

interface IClientDetailsInteractor {
    suspend fun getCurrentUser(): CurrentUserEntity
    suspend fun getAgent(agentId: String): AgentEntity
    /**
     * The declared result is nullable, but ClientDetailsInteractor narrows it to a non-null
     * CounterpartEntity.
     */
    suspend fun getCounterpart(counterpartId: String): CounterpartEntity?
    suspend fun getResponsiblePersons(counterpartId: String, agentUttrIds: List<String>): List<CounterpartResponsiblePersonEntity>
    suspend fun getClientPartnerOwnerName(ownerUttrId: String): String
    suspend fun isClientUserLocal(clientUttrId: String, supportLineUttrId: String): Boolean
    suspend fun isClientUserFavorite(clientUttrId: String, supportLineUttrId: String): Boolean
    /**
     * The first parameter is the client user id and the second is the client id.
     */
    suspend fun toggleFavoriteState(clientUserUttrID: String, clientUttrId: String)
}
