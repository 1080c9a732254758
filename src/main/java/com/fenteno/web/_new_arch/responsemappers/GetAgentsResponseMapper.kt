/*
 * Turns agent responses into lookup maps of agents, agent details, counterparts and departments,
 * keyed by id and without duplicates. It also builds one cortege per response that links the
 * shared objects together. All work happens in the constructor, so the maps and the list are
 * complete once an instance exists. The single-response constructor just wraps its item in a list
 * and delegates.
 */
package com.fenteno.web._new_arch.responsemappers

import com.fenteno.web.data.api.responses.v1.AgentResponse
import com.fenteno.web.domain.new_arch.data_objects.AgentData
import com.fenteno.web.domain.new_arch.data_objects.AgentDetailsData
import com.fenteno.web.domain.new_arch.data_objects.CounterpartData
import com.fenteno.web.domain.new_arch.data_objects.DepartmentData
import com.fenteno.web.domain.new_arch.storages.remote.IAgentRemoteStorage

class GetAgentsResponseMapper {
    val agents: HashMap<String, AgentData> = HashMap()
    val agentDetails: HashMap<String, AgentDetailsData> = HashMap()
    val counterparts: HashMap<String, CounterpartData> = HashMap()
    val departments: HashMap<String, DepartmentData> = HashMap()
    val corteges: ArrayList<IAgentRemoteStorage.LoadListResult.Cortege> = ArrayList()

    constructor(response: List<AgentResponse>) {
        for (data in response) {
            // значение по ключу или put новое и само значение
            val agent: AgentData = agents.getOrPut(data.id) { data.toAgentDataObject() }
            val agentDetails: AgentDetailsData = this.agentDetails.getOrPut(data.id) { data.toAgentDetailsDataObject() }
            val counterpart: CounterpartData = counterparts.getOrPut(data.counterpart.id) { data.counterpart.toDataObject() }
            // When owner and counterpart share an id, the same object is reused, so the cortege
            // holds one instance for both roles.
            val counterpartOwner: CounterpartData = if (data.counterpart.id == data.counterpartOwner.id) {
                counterpart
            } else {
                counterparts.getOrPut(data.counterpartOwner.id) { data.counterpartOwner.toDataObject() }
            }
            // A missing department leaves a null in the cortege and adds nothing to departments.
            val department: DepartmentData? = if (data.department != null) {
                departments.getOrPut(data.department.id) { data.department.toDataObject() }
            } else {
                null
            }

            // There is one cortege per item, in response order, even when ids repeat. A repeated
            // id reuses the first object built: two responses with agent id "a" give two corteges
            // that point to one AgentData.
            corteges.add(IAgentRemoteStorage.LoadListResult.Cortege(agent, agentDetails, counterpart, counterpartOwner, department))
        }
    }

    constructor(response: AgentResponse) : this(listOf(response))
}
