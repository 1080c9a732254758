/*
 * Declares the suspend operations for reading one agent's details and removing that agent as a
 * contact. ContactDetailsInteractor implements them over four repositories.
 */
package com.fenteno.web.domain.interactors.contactdetails

import com.fenteno.web.domain.entities.BusinessContactEntity
import com.fenteno.web.domain.entities.CurrentUserEntity
import com.fenteno.web.domain.entities.agents.AgentEntity

interface IContactDetailsInteractor {

    suspend fun getAgent(agentID: String): AgentEntity
    /**
     * In ContactDetailsInteractor this either unpins a colleague or removes a business contact,
     * depending on the counterpart.
     */
    suspend fun removeContact(agentID: String)
    suspend fun isColleagueLocal(agentID: String): Boolean
    suspend fun getCurrentUser(): CurrentUserEntity
    suspend fun getBusinessContact(agentID: String): BusinessContactEntity
}
