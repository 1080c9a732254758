package com.fenteno.web.domain.new_arch.use_cases.getrouteandinitapiclient

import com.fenteno.web.domain.new_arch.storages.local.ICurrentUserLocalStorage
import com.fenteno.web.domain.new_arch.storages.remote.IAuthRemoteStorage
import connect.core.domain.exception.AuthException

internal class GetRouteAndInitApiClientUseCase(
    private val initApiClient: (String) -> Unit,
    private val authRemoteStorage: IAuthRemoteStorage,
    private val currentUserLocalStorage: ICurrentUserLocalStorage,
) : IGetRouteAndInitApiClientUseCase {

    override suspend fun invoke(login: String) {
        val route = authRemoteStorage.loadRoute(login)
        val url = route.url
        if (url.isNullOrEmpty()) throw AuthException(AuthException.Type.NO_ROUTE)
        initApiClient(url)
        currentUserLocalStorage.saveApiUrl(url)
    }
}
