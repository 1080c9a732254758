/*
 * Wraps the connect API's route lookup and login calls, giving back the route outcome with its
 * server addresses, or the bare login token.
 */
package com.fenteno.web._new_arch.storages.remote

import com.fenteno.web.domain.new_arch.storages.remote.IAuthRemoteStorage
import com.fenteno.web.services.api.ConnectApiService

class AuthRemoteStorage(
    private val connectApiService: ConnectApiService
) : IAuthRemoteStorage {

    override suspend fun loadRoute(route: String): IAuthRemoteStorage.LoadRouteResult {
        // With no data in the response, both servers come back null while result still passes
        // through.
        with(connectApiService.getRoute(route)) {
            return IAuthRemoteStorage.LoadRouteResult(
                result,
                data?.restServer,
                data?.authServer
            )
        }
    }

    override suspend fun requestAuthToken(login: String, password: String): String {
        return connectApiService.login(login, password).token
    }
}
