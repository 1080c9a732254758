/*
 * Reads the current user's login from local storage and hands it back, failing when none is
 * stored.
 */
package com.fenteno.web.domain.new_arch.use_cases.getuserlogin

import com.fenteno.web.domain.new_arch.storages.local.ICurrentUserLocalStorage
import connect.core.domain.exception.AuthException

internal class GetUserLoginUseCase(
    private val currentUserLocalStorage: ICurrentUserLocalStorage,
) : IGetUserLoginUseCase {

    override operator fun invoke(): String {
        // An empty stored login means no user is logged in, so callers never get an empty string
        // back.
        return currentUserLocalStorage.getLogin().ifEmpty {
            throw AuthException(AuthException.Type.USER_IS_NOT_LOGGED_IN)
        }
    }
}
