/*
 * Contract for password sign-in, resuming a logged-in session with a migration hook, and clearing
 * local data.
 */
package com.fenteno.web.domain.interactors.auth

interface INewAuthInteractor {
    suspend fun handleColdAuthorization(userLogin: String, userPassword: String)
    suspend fun checkUserIsLoggedInAndProceed(onMigrationCallback: suspend () -> Unit)
    suspend fun clearLocalData()
}
