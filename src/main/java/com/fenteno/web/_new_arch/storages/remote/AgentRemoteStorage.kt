/*
 * Fetches agents from the connect API, runs each response through GetAgentsResponseMapper, and
 * packs the mapped parts into the remote-storage result type for either one agent or a set of
 * agents.
 */
package com.fenteno.web._new_arch.storages.remote

import com.fenteno.web._new_arch.responsemappers.GetAgentsResponseMapper
import com.fenteno.web.domain.new_arch.storages.remote.IAgentRemoteStorage
import com.fenteno.web.services.api.ConnectApiService

class AgentRemoteStorage(
    private val connectApiService: ConnectApiService
) : IAgentRemoteStorage {
    override suspend fun load(agentId: String): IAgentRemoteStorage.LoadSingleResult {
        // Only the first cortege is used, and Kotlin's first() throws NoSuchElementException when
        // the mapper yields none, so an empty response fails this call.
        val data = GetAgentsResponseMapper(connectApiService.getAgent(agentId)).corteges.first()
        return IAgentRemoteStorage.LoadSingleResult(
            data.agent,
            data.agentDetails,
            data.counterpart,
            data.counterpartOwner,
            data.department
        )
    }

    override suspend fun load(agentIds: Set<String>): IAgentRemoteStorage.LoadListResult {
        val data = GetAgentsResponseMapper(connectApiService.getAgents(agentIds))
        // Map-backed parts go in as their values.
        return IAgentRemoteStorage.LoadListResult(
            data.agents.values,
            data.agentDetails.values,
            data.counterparts.values,
            data.departments.values,
            data.corteges
        )
    }
}
