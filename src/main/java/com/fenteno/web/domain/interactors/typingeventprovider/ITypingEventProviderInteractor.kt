/*
 * Declares a suspending lookup that returns an agent's short entity for an agent id.
 */
package com.fenteno.web.domain.interactors.typingeventprovider

import com.fenteno.web.domain.entities.agents.AgentShortEntity

interface ITypingEventProviderInteractor {
    suspend fun getShortAgent(agentId: String): AgentShortEntity
}
