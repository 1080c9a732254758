/*
 * Builds the current user's full profile from local storage alone. The stored current user gives
 * the ID, which yields the agent and its details, and the details' counterpart ID yields the
 * counterpart. Status comes from the stored session that matches the current session ID.
 */
package com.fenteno.web.domain.new_arch.use_cases.getfullcurrentuser

import com.fenteno.web.domain.new_arch.entities.AgentDetailsEntity
import com.fenteno.web.domain.new_arch.entities.AgentEntity
import com.fenteno.web.domain.new_arch.entities.CounterpartEntity
import com.fenteno.web.domain.new_arch.entities.CurrentUserEntity
import com.fenteno.web.domain.new_arch.enums.AgentStatus
import com.fenteno.web.domain.new_arch.exceptions.EntityNotCreatedException
import com.fenteno.web.domain.new_arch.storages.local.IAgentLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.ICounterpartLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.ICurrentUserLocalStorage

class GetFullCurrentUserUseCase(
    private val currentUserLocalStorage: ICurrentUserLocalStorage,
    private val agentLocalStorage: IAgentLocalStorage,
    private val counterpartLocalStorage: ICounterpartLocalStorage
) : IGetFullCurrentUserUseCase {

    /**
     * Reads only local storage. It throws EntityNotCreatedException when the current user's agent,
     * agent details or counterpart are not stored.
     */
    override operator fun invoke(): GetFullCurrentUserUseCaseResult {
        val currentUserData = currentUserLocalStorage.get()
        val agent = agentLocalStorage.getAgent(currentUserData.id)
            ?: throw EntityNotCreatedException(
                "Current user agent must not be null",
                currentUserData.id
            )
        val agentDetails = agentLocalStorage.getAgentDetails(currentUserData.id)
            ?: throw EntityNotCreatedException(
                "Current user agent details must not be null",
                currentUserData.id
            )
        // This runs after the details lookup because the counterpart ID comes from them. Every
        // exception here carries the current user's ID, not the counterpart ID.
        val counterpart = counterpartLocalStorage.getCounterpart(agentDetails.counterpartID)
            ?: throw EntityNotCreatedException(
                "Current user counterpart must not be null",
                currentUserData.id
            )
        // Only the session whose sessionID equals the current user's sessionID counts. When none
        // matches, the status is OFFLINE, so other sessions of the same agent never set it.
        val status =
            agentLocalStorage.getSessions(currentUserData.id)
                .find { it.sessionID == currentUserData.sessionID }
                ?.run { AgentStatus.getInstanceByValue(this.status) }
                ?: AgentStatus.OFFLINE


        // Each stored record is wrapped in its domain entity before returning.
        return GetFullCurrentUserUseCaseResult(
            currentUserEntity = CurrentUserEntity(currentUserData),
            agentEntity = AgentEntity(agent),
            agentDetailsEntity = AgentDetailsEntity(agentDetails),
            counterpartEntity = CounterpartEntity(counterpart),
            status = status
        )
    }
}
