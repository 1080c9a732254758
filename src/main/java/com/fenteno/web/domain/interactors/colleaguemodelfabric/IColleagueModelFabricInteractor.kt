/*
 * Declares colleague data operations: suspending full-agent lookups, single or batched over a set
 * of IDs, plus synchronous reads of a department name, the current user's nullable department ID
 * and birthday notification days.
 */
package com.fenteno.web.domain.interactors.colleaguemodelfabric

import com.fenteno.web.domain.new_arch.use_cases.getfullagents.GetFullAgentResult

interface IColleagueModelFabricInteractor {

    suspend fun getAgentsFullData(agentIds: Set<String>): List<GetFullAgentResult>

    suspend fun getAgentFullData(agentId: String): GetFullAgentResult
    fun getDepartmentName(departmentID: String): String
    fun getCurrentUserDepartmentID(): String?
    fun getBirthdayNotificationDays(): Int
}
