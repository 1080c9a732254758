/*
 * Builds an agent's full view cache-first. If both the agent and its details are in local storage,
 * they are used directly. Otherwise the agent is loaded remotely and the result is written to
 * local storage inside one transaction call. On both success paths, the counterpart and the
 * sessions are then read from local storage, so the remote write must complete before those reads.
 * A 404 or a socket error returns placeholder unknown entities instead of throwing.
 */
package com.fenteno.web.domain.new_arch.use_cases.getfullagent

import com.fenteno.web.domain.new_arch.entities.AgentDetailsEntity
import com.fenteno.web.domain.new_arch.entities.AgentEntity
import com.fenteno.web.domain.new_arch.entities.AgentSessionEntity
import com.fenteno.web.domain.new_arch.entities.CounterpartEntity
import com.fenteno.web.domain.new_arch.entities.UnknownAgentDetailsEntity
import com.fenteno.web.domain.new_arch.entities.UnknownAgentEntity
import com.fenteno.web.domain.new_arch.entities.UnknownCounterpartEntity
import com.fenteno.web.domain.new_arch.storages.local.IAgentLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.ICounterpartLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.IDepartmentLocalStorage
import com.fenteno.web.domain.new_arch.storages.remote.IAgentRemoteStorage
import com.fenteno.web.domain.new_arch.use_cases.getfullagents.GetFullAgentResult
import com.fenteno.web.domain.new_arch.utils.IExceptionUtils

class GetFullAgentUseCase(
    private val transaction: ((Runnable) -> Unit),
    private val agentRemoteStorage: IAgentRemoteStorage,
    private val agentLocalStorage: IAgentLocalStorage,
    private val departmentLocalStorage: IDepartmentLocalStorage,
    private val counterpartLocalStorage: ICounterpartLocalStorage,
    private val exceptionUtils: IExceptionUtils,
) : IGetFullAgentUseCase {
    override suspend fun invoke(agentID: String): GetFullAgentResult {
        val cachedAgent = agentLocalStorage.getAgent(agentID)
        val cachedAgentDetails = agentLocalStorage.getAgentDetails(agentID)
        val agent: AgentEntity
        val agentDetails: AgentDetailsEntity
        val counterpartID: String
        
        // Both records must be cached; if either one is missing, the agent is loaded remotely
        // again.
        if (cachedAgent != null && cachedAgentDetails != null) {
            agent = AgentEntity(cachedAgent)
            agentDetails = AgentDetailsEntity(cachedAgentDetails)
            counterpartID = cachedAgentDetails.counterpartID
        } else {
            try {
                val result = agentRemoteStorage.load(agentID)
                transaction(Runnable {
                    agentLocalStorage.saveAgent(result.agent)
                    agentLocalStorage.saveAgentDetails(result.agentDetails)
                    // The department is optional in the remote result and is saved only when it is
                    // present.
                    result.department?.let { departmentLocalStorage.saveDepartment(it) }
                    // The counterpart and its owner are stored together in one call.
                    counterpartLocalStorage.saveCounterparts(listOf(result.counterpart, result.counterpartOwner))
                })
                agent = AgentEntity(result.agent)
                agentDetails = AgentDetailsEntity(result.agentDetails)
                counterpartID = result.agentDetails.counterpartID
            } catch (e: Exception) {
                // при 404 или ошибке сети возвращаем неизвестного агента
                if (exceptionUtils.isHTTP404(e) ||
                    exceptionUtils.isSocketException(e)
                ) {
                    return GetFullAgentResult(
                        agent = UnknownAgentEntity(),
                        agentDetails = UnknownAgentDetailsEntity(),
                        agentCounterpart = UnknownCounterpartEntity(),
                        sessions = emptyList()
                    )
                }
                // Any other exception, whether from the load or from the transaction, is rethrown
                // unchanged.
                throw e
            }
        }
        // The !! throws NullPointerException if no counterpart with this ID is stored locally, on
        // either the cached or the remote path.
        val agentCounterpart = counterpartLocalStorage.getCounterpart(counterpartID)!!
        // Sessions are only read from local storage, and the remote path saves none, so this
        // returns whatever sessions are already stored.
        val sessions = agentLocalStorage.getSessions(agentID)
        return GetFullAgentResult(
            agent = agent,
            agentDetails = agentDetails,
            agentCounterpart = CounterpartEntity(agentCounterpart),
            sessions = sessions.map { AgentSessionEntity(it) }
        )
    }
}
