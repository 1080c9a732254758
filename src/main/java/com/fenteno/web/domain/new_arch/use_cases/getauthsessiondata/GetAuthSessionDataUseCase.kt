/*
 * Loads the current user's session data from the remote storage in one call and writes every part
 * of it locally. The writes happen inside a single call to the injected
 * externalDatabaseTransaction function. The remote load runs before any write, so if it throws,
 * the exception propagates and nothing is saved. Nothing is returned; callers read the stored data
 * back from the local storages afterwards. Responsible persons are replaced per counterpart rather
 * than merged. Counterparts that do not appear among the response's persons keep whatever persons
 * are already stored.
 */
package com.fenteno.web.domain.new_arch.use_cases.getauthsessiondata

import com.fenteno.web.domain.new_arch.data_objects.CounterpartResponsiblePersonData
import com.fenteno.web.domain.new_arch.storages.local.IAgentLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.ICounterpartLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.ICurrentUserLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.IDepartmentLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.IServerLocalStorage
import com.fenteno.web.domain.new_arch.storages.remote.ICurrentUserRemoteStorage

internal class GetAuthSessionDataUseCase(
    private val externalDatabaseTransaction: (Runnable) -> Unit,
    private val currentUserRemoteStorage: ICurrentUserRemoteStorage,
    private val agentLocalStorage: IAgentLocalStorage,
    private val counterpartLocalStorage: ICounterpartLocalStorage,
    private val departmentLocalStorage: IDepartmentLocalStorage,
    private val currentUserLocalStorage: ICurrentUserLocalStorage,
    private val serverLocalStorage: IServerLocalStorage
): IGetAuthSessionDataUseCase {
    override suspend fun invoke() {
        // There is no try here; remote errors reach the caller unchanged.
        val authSessionDataResponse: ICurrentUserRemoteStorage.Result = this.currentUserRemoteStorage.load()
        externalDatabaseTransaction(
            Runnable {
                this.currentUserLocalStorage.saveCurrentUser(
                    currentUser = authSessionDataResponse.currentUser
                )
                this.currentUserLocalStorage.saveAuthSession(
                    session = authSessionDataResponse.authSession
                )
                this.serverLocalStorage.saveEndpoints(endpoints = authSessionDataResponse.endpoints)
                this.serverLocalStorage.saveIceServers(iceServers = authSessionDataResponse.iceServers)
                this.agentLocalStorage.saveAgents(
                    agents = authSessionDataResponse.agents
                )
                this.agentLocalStorage.saveAgentDetails(
                    agentDetails = authSessionDataResponse.agentDetails
                )
                this.counterpartLocalStorage.saveCounterparts(
                    counterparts = authSessionDataResponse.counterparts
                )
                this.counterpartLocalStorage.saveCounterpartDetails(
                    details = authSessionDataResponse.counterpartDetails
                )
                this.counterpartLocalStorage.saveCounterpartParameters(
                    parameters = authSessionDataResponse.counterpartParameters
                )
                // Collecting ids into a set makes each delete run once per counterpart. For
                // example, persons with ids A, A and B give two deletes (A and B), and then all
                // three persons are saved. This must come before the save below, or the freshly
                // saved persons would be removed.
                authSessionDataResponse.counterpartResponsiblePersons.map { counterpartResponsiblePersonData: CounterpartResponsiblePersonData ->
                    counterpartResponsiblePersonData.counterpartID
                }.toSet().forEach { counterpartID: String ->
                    this.counterpartLocalStorage.deleteCounterpartResponsiblePersonsForCounterpart(
                        counterpartId = counterpartID
                    )
                }
                // Only the persons delivered in this response are saved, so the counterparts
                // cleared above end up holding exactly these records.
                this.counterpartLocalStorage.saveCounterpartResponsiblePersons(
                    persons = authSessionDataResponse.counterpartResponsiblePersons
                )
                this.departmentLocalStorage.saveDepartments(
                    departments = authSessionDataResponse.departments
                )
            }
        )
    }
}
