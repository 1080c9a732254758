/*
 * Exchanges a login and password for an auth token from remote auth storage and persists that
 * token locally.
 */
package com.fenteno.web.domain.new_arch.use_cases.login

import com.fenteno.web.domain.new_arch.storages.local.ICurrentUserLocalStorage
import com.fenteno.web.domain.new_arch.storages.remote.IAuthRemoteStorage

internal class LoginUseCase(
    private val authRemoteStorage: IAuthRemoteStorage,
    private val currentUserLocalStorage: ICurrentUserLocalStorage,
) : ILoginUseCase {

    override suspend fun invoke(login: String, password: String) {
        // If this request throws, nothing is saved. The login itself is never stored here, only
        // the token.
        val authToken = authRemoteStorage.requestAuthToken(login, password)
        currentUserLocalStorage.saveAuthToken(authToken)
    }
}
