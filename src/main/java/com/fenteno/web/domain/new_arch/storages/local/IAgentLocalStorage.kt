/*
 * Contract for locally stored agents, their details and their sessions. Each entity has single and
 * batch reads, and single and collection saves.
 */
package com.fenteno.web.domain.new_arch.storages.local

import com.fenteno.web.domain.new_arch.data_objects.AgentData
import com.fenteno.web.domain.new_arch.data_objects.AgentDetailsData
import com.fenteno.web.domain.new_arch.data_objects.AgentSessionData

interface IAgentLocalStorage {
    /**
     * The result is nullable, so callers must handle an id with no stored agent.
     */
    fun getAgent(agentId: String): AgentData?

    fun getAgents(agentIds: Set<String>): HashMap<String, AgentData>

    fun getAgentDetails(agentId: String): AgentDetailsData?

    fun getAgentsDetails(agentIds: Set<String>): HashMap<String, AgentDetailsData>

    fun getSessions(agentId: String): List<AgentSessionData>

    /**
     * Overload of getSessions that takes a set of ids and returns one session list per map key.
     */
    fun getSessions(agentIds: Set<String>): Map<String, List<AgentSessionData>>

    fun saveAgent(agent: AgentData)

    fun saveAgents(agents: Collection<AgentData>)

    fun saveAgentDetails(agentDetails: AgentDetailsData)

    /**
     * Overload of saveAgentDetails that takes a collection instead of one item.
     */
    fun saveAgentDetails(agentDetails: Collection<AgentDetailsData>)
}
