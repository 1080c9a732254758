/*
 * Declares one suspending call that returns an auth session and the current user together with
 * their agent, department, counterpart, endpoint and ICE server records, all bundled in one value;
 * the interface offers no separate per-kind calls.
 */
package com.fenteno.web.domain.new_arch.storages.remote

import com.fenteno.web.domain.new_arch.data_objects.AgentData
import com.fenteno.web.domain.new_arch.data_objects.AgentDetailsData
import com.fenteno.web.domain.new_arch.data_objects.AuthSessionData
import com.fenteno.web.domain.new_arch.data_objects.CounterpartData
import com.fenteno.web.domain.new_arch.data_objects.CounterpartDetailsData
import com.fenteno.web.domain.new_arch.data_objects.CounterpartParameterData
import com.fenteno.web.domain.new_arch.data_objects.CounterpartResponsiblePersonData
import com.fenteno.web.domain.new_arch.data_objects.CurrentUserData
import com.fenteno.web.domain.new_arch.data_objects.DepartmentData
import com.fenteno.web.domain.new_arch.data_objects.EndpointData
import com.fenteno.web.domain.new_arch.data_objects.IceServerData

interface ICurrentUserRemoteStorage {

    /**
     * As a data class, Result gets structural equals, hashCode, copy and componentN from its
     * eleven properties; every field is non-null, so a category with nothing in it can only be an
     * empty Collection.
     */
    data class Result(
            val authSession: AuthSessionData,
            val currentUser: CurrentUserData,
            val agents: Collection<AgentData>,
            val agentDetails: Collection<AgentDetailsData>,
            val departments: Collection<DepartmentData>,
            val counterparts: Collection<CounterpartData>,
            val counterpartDetails: Collection<CounterpartDetailsData>,
            val counterpartParameters: Collection<CounterpartParameterData>,
            val counterpartResponsiblePersons: Collection<CounterpartResponsiblePersonData>,
            val endpoints: Collection<EndpointData>,
            val iceServers: Collection<IceServerData>,
    )

    /**
     * Takes no arguments, so whatever authorizes the call must come from the implementation's own
     * state.
     */
    suspend fun load(): Result
}
