/*
 * Resolves an agent by id, preferring the locally stored copy and falling back to the remote
 * storage. When the agent is missing locally, the remote response is saved through the injected
 * transaction function, and the entity is built from the remote agent. The saved parts are the
 * agent, its details, an optional department and two counterparts. HTTP 404 and socket exceptions,
 * as classified by exceptionUtils, produce an UnknownAgentEntity. Any other exception is rethrown
 * to the caller.
 */
package com.fenteno.web.domain.new_arch.use_cases.getagent

import com.fenteno.web.domain.new_arch.data_objects.AgentData
import com.fenteno.web.domain.new_arch.data_objects.DepartmentData
import com.fenteno.web.domain.new_arch.entities.AgentEntity
import com.fenteno.web.domain.new_arch.entities.UnknownAgentEntity
import com.fenteno.web.domain.new_arch.storages.local.IAgentLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.ICounterpartLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.IDepartmentLocalStorage
import com.fenteno.web.domain.new_arch.storages.remote.IAgentRemoteStorage
import com.fenteno.web.domain.new_arch.utils.IExceptionUtils

internal class GetAgentUseCase(
    private val transaction: (Runnable) -> Unit,
    private val agentLocalStorage: IAgentLocalStorage,
    private val agentRemoteStorage: IAgentRemoteStorage,
    private val departmentLocalStorage: IDepartmentLocalStorage,
    private val counterpartLocalStorage: ICounterpartLocalStorage,
    private val exceptionUtils: IExceptionUtils
): IGetAgentUseCase {
    override suspend fun invoke(id: String): AgentEntity {
        // A local hit returns at once, so no remote load or writes happen for agents already
        // stored.
        agentLocalStorage.getAgent(agentId = id)?.let { agentData: AgentData -> return AgentEntity(
            data = agentData
        ) }
        // The try covers both the remote load and the saving, so an exception thrown while saving
        // is classified in the same way as a load failure.
        try {
            val agentLoadResponse: IAgentRemoteStorage.LoadSingleResult = agentRemoteStorage.load(agentId = id)
            transaction(
                Runnable {
                    with(receiver = agentLocalStorage) {
                        saveAgent(agent = agentLoadResponse.agent)
                        saveAgentDetails(agentDetails = agentLoadResponse.agentDetails)
                    }
                    // The department is nullable; when absent only its save is skipped and the
                    // other writes still run.
                    agentLoadResponse.department?.let { department: DepartmentData ->
                        departmentLocalStorage.saveDepartment(
                            department = department
                        )
                    }
                    // The counterpart and its owner are passed together as one two-element list.
                    counterpartLocalStorage.saveCounterparts(
                        counterparts = listOf(
                            agentLoadResponse.counterpart,
                            agentLoadResponse.counterpartOwner
                        )
                    )
                }
            )
            // The result comes from the remote response, not from a re-read of local storage.
            return AgentEntity(
                data = agentLoadResponse.agent
            )
        } catch (exception: Exception) {
            // Only these two exception kinds are turned into an unknown agent; everything else
            // propagates.
            if (
                exceptionUtils.isHTTP404(e = exception) ||
                exceptionUtils.isSocketException(e = exception)
            ) {
                return UnknownAgentEntity()
            } else {
                throw exception
            }
        }
    }
}
