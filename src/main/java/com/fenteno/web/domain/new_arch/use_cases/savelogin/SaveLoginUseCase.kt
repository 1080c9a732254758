/*
 * Writes the given login straight to current-user local storage without validating it.
 */
package com.fenteno.web.domain.new_arch.use_cases.savelogin

import com.fenteno.web.domain.new_arch.storages.local.ICurrentUserLocalStorage

internal class SaveLoginUseCase(
    private val currentUserLocalStorage: ICurrentUserLocalStorage,
) : ISaveLoginUseCase {

    override operator fun invoke(login: String) {
        // An empty login is saved unchanged; the logged-in check then reports false and the login
        // getter throws.
        currentUserLocalStorage.saveLogin(login)
    }
}
