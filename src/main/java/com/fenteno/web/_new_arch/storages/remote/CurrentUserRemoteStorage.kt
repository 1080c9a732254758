/*
 * Fetches the auth session from the connect API and maps it with GetAuthSessionResponseMapper into
 * one result holding the session, current user, related agent and counterpart records, endpoints
 * and ICE servers.
 */
package com.fenteno.web._new_arch.storages.remote

import com.fenteno.web._new_arch.responsemappers.GetAuthSessionResponseMapper
import com.fenteno.web.domain.new_arch.storages.remote.ICurrentUserRemoteStorage
import com.fenteno.web.services.api.ConnectApiService

class CurrentUserRemoteStorage(
    private val connectApiService: ConnectApiService
) : ICurrentUserRemoteStorage {

    override suspend fun load(): ICurrentUserRemoteStorage.Result {
        val data = GetAuthSessionResponseMapper(connectApiService.getAuthSession())
        // The arguments are positional, so their order must match the order of Result's
        // parameters.
        return ICurrentUserRemoteStorage.Result(
            data.authSession,
            data.currentUser,
            data.agents,
            data.agentDetails,
            data.departments,
            data.counterparts,
            data.counterpartDetails,
            data.counterpartParameters,
            data.counterpartResponsiblePersons,
            data.endpoints,
            data.iceServers
        )
    }
}
