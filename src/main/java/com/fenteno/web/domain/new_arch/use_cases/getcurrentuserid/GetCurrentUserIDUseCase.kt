/*
 * Returns the current user's ID straight from local storage, with no checks or conversion of its
 * own.
 */
package com.fenteno.web.domain.new_arch.use_cases.getcurrentuserid

import com.fenteno.web.domain.new_arch.storages.local.ICurrentUserLocalStorage

internal class GetCurrentUserIDUseCase(
    private val currentUserLocalStorage: ICurrentUserLocalStorage
) : IGetCurrentUserIDUseCase {

    override fun invoke(): String {
        return currentUserLocalStorage.getID()
    }
}
