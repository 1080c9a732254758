/*
 * Keeps the signed-in user's id, serialized profile, login, auth token, API URL and session timing
 * as preference entries. Each save opens an editor, writes its keys and commits, so the keys from
 * one call are written in a single commit. The user id and profile are required: reading either
 * when absent throws AuthException of type CURRENT_USER_DELETED. Login and token reads fall back
 * to an empty string.
 */
package com.fenteno.web._new_arch.storages.local

import com.fenteno.web.data.database.models.currentuser.CurrentUserDataConverter
import com.fenteno.web.domain.new_arch.data_objects.AuthSessionData
import com.fenteno.web.domain.new_arch.data_objects.CurrentUserData
import com.fenteno.web.domain.new_arch.storages.local.ICurrentUserLocalStorage
import com.fenteno.web.services.preferences.PreferenceService

import connect.core.domain.exception.AuthException

class CurrentUserLocalStorage(
    private val preferenceService: PreferenceService
) : ICurrentUserLocalStorage {

    /**
     * Turns CurrentUserData into the string stored under key_user_data, and getData parses that
     * string back.
     */
    private val converter = CurrentUserDataConverter()

    override fun saveCurrentUser(data: CurrentUserData) {
        preferenceService.edit()
            .putString("key_user_id", data.id)
            .putString("key_user_data", converter.convertToString(data))
            .commit()
    }

    /**
     * Server time, time delta and session received time are written together, so they stay
     * consistent with one another.
     */
    override fun saveAuthSession(data: AuthSessionData) {
        preferenceService.edit()
            .putString("key_server_time", data.serverTime)
            .putLong("key_server_time_delta", data.timeDelta)
            .putLong("key_session_receiving_time", data.sessionReceivedTime)
            .commit()
    }

    override fun saveApiUrl(url: String) {
        preferenceService.edit()
            .putString("key_api_url", url)
            .commit()
    }

    override fun getID(): String {
        return preferenceService.getPref().getString("key_user_id", null)
            ?: throw AuthException(AuthException.Type.CURRENT_USER_DELETED)
    }

    override fun get(): CurrentUserData = getData()

    override fun saveAuthToken(token: String?) {
        preferenceService.edit()
            .putString("key_auth_token", token)
            .commit()
    }

    override fun saveLogin(login: String) {
        preferenceService.edit()
            .putString("key_user_login", login)
            .commit()
    }

    /**
     * The trailing elvis also covers a null return despite the empty default.
     */
    override fun getLogin(): String {
        return preferenceService.getPref().getString("key_user_login", "")
            ?: ""
    }

    override fun getAuthToken(): String {
        return preferenceService.getPref().getString("key_auth_token", "")
            ?: ""
    }

    /**
     * Throws when no profile string is stored. Whatever convertToObject does with a malformed
     * string is passed through unchanged.
     */
    private fun getData(): CurrentUserData {
        return preferenceService.getPref().getString("key_user_data", null)
            ?.let { data -> converter.convertToObject(data) }
            ?: throw AuthException(AuthException.Type.CURRENT_USER_DELETED)
    }

}
