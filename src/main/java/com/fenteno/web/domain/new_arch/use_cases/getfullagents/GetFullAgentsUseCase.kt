/*
 * Loads complete agent records (agent, details, counterpart and sessions) for a set of IDs. Local
 * storage is tried first. Any ID that does not resolve fully there is loaded from remote storage,
 * and that data is saved locally in one transaction. Local results come first in the returned list
 * and remote ones follow.
 */
package com.fenteno.web.domain.new_arch.use_cases.getfullagents

import com.fenteno.web.domain.new_arch.entities.AgentDetailsEntity
import com.fenteno.web.domain.new_arch.entities.AgentEntity
import com.fenteno.web.domain.new_arch.entities.AgentSessionEntity
import com.fenteno.web.domain.new_arch.entities.CounterpartEntity
import com.fenteno.web.domain.new_arch.storages.local.IAgentLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.ICounterpartLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.IDepartmentLocalStorage
import com.fenteno.web.domain.new_arch.storages.remote.IAgentRemoteStorage
import com.fenteno.web.domain.new_arch.utils.IExceptionUtils

class GetFullAgentsUseCase(
    private val transaction: (runnable: Runnable) -> Unit,
    private val agentRemoteStorage: IAgentRemoteStorage,
    private val agentLocalStorage: IAgentLocalStorage,
    private val counterpartLocalStorage: ICounterpartLocalStorage,
    private val departmentLocalStorage: IDepartmentLocalStorage,
    private val exceptionUtils: IExceptionUtils
) : IGetFullAgentsUseCase {

    override suspend fun invoke(ids: Set<String>): List<GetFullAgentResult> {
        val agentsMap = agentLocalStorage.getAgents(ids)
        val agentsDetailsMap = agentLocalStorage.getAgentsDetails(ids)
        val sessionsMap = agentLocalStorage.getSessions(ids)
        val counterpartsIds = agentsDetailsMap.values.map { it.counterpartID }.toSet()

        // A single counterpart ID uses the single lookup, which may return null, hence
        // listOfNotNull. Zero or several IDs go to the batch lookup.
        val counterparts = if (counterpartsIds.size == 1) {
            listOfNotNull(counterpartLocalStorage.getCounterpart(counterpartsIds.elementAt(0)))
        } else {
            counterpartLocalStorage.getCounterparts(counterpartsIds)
        }

        val result: MutableList<GetFullAgentResult> = mutableListOf()

        // An agent is added only when both its details and the details' counterpart are found
        // locally. Otherwise return@forEach skips it, so an incomplete agent is treated as missing
        // and requested remotely below. Missing sessions just give an empty list.
        agentsMap.forEach { (agentID, agent) ->
            val agentDetails = agentsDetailsMap[agentID]?.let { AgentDetailsEntity(it) }
            val counterpart = counterparts.firstOrNull { it.id == agentDetails?.counterpartID }
                ?.let { CounterpartEntity(it) }
            GetFullAgentResult(
                agent = AgentEntity(agent),
                agentDetails = agentDetails ?: return@forEach,
                agentCounterpart = counterpart ?: return@forEach,
                sessions = sessionsMap[agentID]?.map { AgentSessionEntity(it) } ?: emptyList()
            )
                .takeIf {
                    agentDetails != null && counterpart != null
                }
                ?.run { result.add(this) }
        }

        // These are the IDs that produced no complete result. For example, ids {a, b, c} with only
        // a complete locally gives {b, c} for the remote load.
        val notExistingAgentIds = ids.subtract(result.map { it.agent.id })

        if (notExistingAgentIds.isEmpty()) {
            return result
        }

        try {
            val remoteData = agentRemoteStorage.load(notExistingAgentIds)

            // Agents, details, counterparts and departments are saved together. Sessions are not
            // saved, and remote results take their sessions from the local map read earlier.
            transaction {
                agentLocalStorage.saveAgents(remoteData.agents)
                agentLocalStorage.saveAgentDetails(remoteData.agentsDetails)
                counterpartLocalStorage.saveCounterparts(remoteData.counterparts)
                departmentLocalStorage.saveDepartments(remoteData.departments)
            }

            for (cortege in remoteData.corteges) {
                GetFullAgentResult(
                    agent = AgentEntity(cortege.agent),
                    agentDetails = AgentDetailsEntity(cortege.agentDetails),
                    agentCounterpart = CounterpartEntity(cortege.counterpart),
                    sessions = sessionsMap[cortege.agent.id]?.map { AgentSessionEntity(it) } ?: emptyList()
                ).run { result.add(this) }
            }
        } catch (e: Exception) {
            // A 404 or socket failure, including one thrown while saving, is swallowed and the
            // locally built result is returned. Any other exception propagates.
            if (exceptionUtils.isHTTP404(e) || exceptionUtils.isSocketException(e)) {
                // do nothing
            } else {
                throw e
            }
        }

        return result
    }
}
