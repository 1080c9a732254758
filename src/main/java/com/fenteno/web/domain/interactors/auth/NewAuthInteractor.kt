/*
 * Implements sign-in and session resumption by running injected use cases in a fixed order. Cold
 * sign-in checks inputs, sets up route and API client, logs in, loads session data, refreshes data
 * and finally stores the login. Resumption repeats the setup-to-refresh steps only when the
 * database needs migration.
 */
package com.fenteno.web.domain.interactors.auth

import com.fenteno.web.domain.new_arch.use_cases.clearlocaldataandstopservices.IClearLocalDataUseCase
import com.fenteno.web.domain.new_arch.use_cases.getauthsessiondata.IGetAuthSessionDataUseCase
import com.fenteno.web.domain.new_arch.use_cases.getrouteandinitapiclient.IGetRouteAndInitApiClientUseCase
import com.fenteno.web.domain.new_arch.use_cases.getuserlogin.IGetUserLoginUseCase
import com.fenteno.web.domain.new_arch.use_cases.isdatabaseneedmigration.IIsDatabaseNeedsMigrationUseCase
import com.fenteno.web.domain.new_arch.use_cases.isuserloggedin.IIsUserLoggedInUseCase
import com.fenteno.web.domain.new_arch.use_cases.login.ILoginUseCase
import com.fenteno.web.domain.new_arch.use_cases.refreshalldata.IRefreshAllDataUseCase
import com.fenteno.web.domain.new_arch.use_cases.savelogin.ISaveLoginUseCase
import com.fenteno.web.utils.sha256
import connect.core.domain.exception.AuthException

class NewAuthInteractor(
    private val getRouteAndInitApiClient: IGetRouteAndInitApiClientUseCase,
    private val getAuthSessionData: IGetAuthSessionDataUseCase,
    private val refreshAllData: IRefreshAllDataUseCase,
    private val login: ILoginUseCase,
    private val saveLogin: ISaveLoginUseCase,
    private val isUserLoggedIn: IIsUserLoggedInUseCase,
    private val isDatabaseNeedsMigration: IIsDatabaseNeedsMigrationUseCase,
    private val getUserLogin: IGetUserLoginUseCase,
    private val clearLocalData: IClearLocalDataUseCase,
) : INewAuthInteractor {
    override suspend fun handleColdAuthorization(userLogin: String, userPassword: String) {
        // Only the login is trimmed, so a password of spaces passes the empty check and is hashed
        // as is.
        val login = userLogin.trim()
        if (login.isEmpty()) throw AuthException(AuthException.Type.EMPTY_LOGIN)
        if (userPassword.isEmpty()) throw AuthException(AuthException.Type.EMPTY_PASSWORD)
        getRouteAndInitApiClient.invoke(login)
        login.let {
            // this.login is the use case, since the local login shadows it, and it receives the
            // password's SHA-256 hash.
            this.login.invoke(it, userPassword.sha256())
        }
        getAuthSessionData.invoke()
        refreshAllData.invoke()

        // Saved last, so the login is stored only if every earlier step returned without throwing.
        saveLogin.invoke(login)
    }

    override suspend fun checkUserIsLoggedInAndProceed(onMigrationCallback: suspend () -> Unit) {
        // A logged-out user is reported as an AuthException, not as a return value.
        if (!isUserLoggedIn.invoke()) throw AuthException(AuthException.Type.USER_IS_NOT_LOGGED_IN)
        if (isDatabaseNeedsMigration.invoke()) {
            // Runs before the rebuild, so if it throws, nothing below runs.
            onMigrationCallback()
            // Uses the stored login, and this path neither calls login nor saves the login.
            val lastUserLogin = getUserLogin.invoke()
            getRouteAndInitApiClient.invoke(lastUserLogin)
            getAuthSessionData.invoke()
            refreshAllData.invoke()
        }
    }

    override suspend fun clearLocalData() {
        clearLocalData.invoke()
    }
}
