/*
 * Contract for the current user's stored identity and session: the user record, id, API URL,
 * login, auth token and auth session.
 */
package com.fenteno.web.domain.new_arch.storages.local

import com.fenteno.web.domain.new_arch.data_objects.AuthSessionData
import com.fenteno.web.domain.new_arch.data_objects.CurrentUserData

interface ICurrentUserLocalStorage {
    fun saveCurrentUser(currentUser: CurrentUserData)

    /**
     * Returns a non-null CurrentUserData.
     */
    fun get(): CurrentUserData

    fun getID(): String

    fun saveApiUrl(apiUrl: String)

    fun getAuthToken(): String

    /**
     * Accepts null, while getAuthToken returns a non-null String.
     */
    fun saveAuthToken(token: String?)

    fun getLogin(): String

    fun saveLogin(login: String)

    fun saveAuthSession(session: AuthSessionData)
}
