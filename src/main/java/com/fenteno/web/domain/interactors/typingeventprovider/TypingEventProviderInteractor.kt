/*
 * Implements the agent lookup by passing the id to the agent repository and returning its result
 * unchanged, with no caching or error handling.
 */
package com.fenteno.web.domain.interactors.typingeventprovider

import com.fenteno.web.data.repositories.agent.IAgentRepository
import com.fenteno.web.domain.entities.agents.AgentShortEntity

class TypingEventProviderInteractor(
    private val agentRepository: IAgentRepository
) :
    ITypingEventProviderInteractor {

    override suspend fun getShortAgent(agentId: String): AgentShortEntity {
        return agentRepository.getAgentShort(agentId)
    }
}
