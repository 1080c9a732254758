/*
 * Declares the remote lookups for agents as suspending calls, so they must run inside a coroutine.
 * One lookup takes a single ID and returns one grouped result. The other takes a set of IDs and
 * returns both flat collections and per-agent groupings.
 */
package com.fenteno.web.domain.new_arch.storages.remote

import com.fenteno.web.domain.new_arch.data_objects.AgentData
import com.fenteno.web.domain.new_arch.data_objects.AgentDetailsData
import com.fenteno.web.domain.new_arch.data_objects.CounterpartData
import com.fenteno.web.domain.new_arch.data_objects.DepartmentData

interface IAgentRemoteStorage {

    suspend fun load(agentId: String): LoadSingleResult

    /**
     * The parameter is a Set, so the same ID cannot be requested twice in one call.
     */
    suspend fun load(agentIds: Set<String>): LoadListResult

    /**
     * `counterpart` and `counterpartOwner` are both required, but `department` is nullable, so
     * callers must handle an agent with no department.
     */
    data class LoadSingleResult(
        val agent: AgentData,
        val agentDetails: AgentDetailsData,
        val counterpart: CounterpartData,
        val counterpartOwner: CounterpartData,
        val department: DepartmentData?
    )

    /**
     * Each `Cortege` has the same five fields as `LoadSingleResult`. The flat collections hold the
     * same kinds of objects, without the per-agent grouping.
     */
    data class LoadListResult(
        val agents: Collection<AgentData>,
        val agentsDetails: Collection<AgentDetailsData>,
        val counterparts: Collection<CounterpartData>,
        val departments: Collection<DepartmentData>,
        val corteges: List<Cortege>
    ) {

        data class Cortege(
            val agent: AgentData,
            val agentDetails: AgentDetailsData,
            val counterpart: CounterpartData,
            val counterpartOwner: CounterpartData,
            val department: DepartmentData?
        )
    }

}
