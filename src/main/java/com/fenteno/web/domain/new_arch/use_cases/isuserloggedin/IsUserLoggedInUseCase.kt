/*
 * Treats the user as logged in only when both a login and an auth token are stored locally.
 */
package com.fenteno.web.domain.new_arch.use_cases.isuserloggedin

import com.fenteno.web.domain.new_arch.storages.local.ICurrentUserLocalStorage

internal class IsUserLoggedInUseCase(
    private val currentUserLocalStorage: ICurrentUserLocalStorage,
): IIsUserLoggedInUseCase {

    override operator fun invoke(): Boolean {
        // The check short-circuits, so with an empty login the token is never read.
        return currentUserLocalStorage.getLogin().isNotEmpty()
                && currentUserLocalStorage.getAuthToken().isNotEmpty()
    }
}
