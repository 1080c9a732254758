/*
 * Adapts five injected use cases to IColleagueModelFabricInteractor by plain delegation and keeps
 * no state of its own. The two agent lookups suspend, while the current-user department,
 * department name and birthday notification day reads are synchronous.
 */
package com.fenteno.web.domain.interactors.colleaguemodelfabric

import com.fenteno.web.domain.new_arch.use_cases.getbirthdaynotificationdays.IGetBirthdayNotificationDaysUseCase
import com.fenteno.web.domain.new_arch.use_cases.getdepartmentname.IGetDepartmentNameUseCase
import com.fenteno.web.domain.new_arch.use_cases.getfullagent.IGetFullAgentUseCase
import com.fenteno.web.domain.new_arch.use_cases.getfullagents.IGetFullAgentsUseCase
import com.fenteno.web.domain.new_arch.use_cases.getfullcurrentuser.IGetFullCurrentUserUseCase

class ColleagueModelFabricInteractor(
    private val getFullAgentsUseCase: IGetFullAgentsUseCase,
    private val getFullAgent: IGetFullAgentUseCase,
    private val getFullCurrentUserUseCase: IGetFullCurrentUserUseCase,
    private val getDepartmentName: IGetDepartmentNameUseCase,
    private val getBirthdayNotificationDays: IGetBirthdayNotificationDaysUseCase,
) : IColleagueModelFabricInteractor {

    override suspend fun getAgentsFullData(agentIds: Set<String>) = getFullAgentsUseCase(agentIds)

    override suspend fun getAgentFullData(agentId: String) = getFullAgent(agentId)

    /**
     * Reads the department of the full current user; the interface lets this be null.
     */
    override fun getCurrentUserDepartmentID() = getFullCurrentUserUseCase().agentDetailsEntity.departmentID

    /**
     * The explicit invoke targets the injected use case property, since writing
     * getBirthdayNotificationDays() here would resolve to this member function and recurse.
     */
    override fun getBirthdayNotificationDays() = getBirthdayNotificationDays.invoke()

    /**
     * Uses the same explicit invoke so the call reaches the property rather than this method.
     */
    override fun getDepartmentName(departmentID: String) = getDepartmentName.invoke(departmentID)

}
