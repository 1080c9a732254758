/*
 * Declares suspending remote calls that resolve a route string into a result code with optional
 * URLs, and exchange a login and password for a token string.
 */
package com.fenteno.web.domain.new_arch.storages.remote

interface IAuthRemoteStorage {

    suspend fun loadRoute(route: String): LoadRouteResult

    suspend fun requestAuthToken(login: String, password: String): String

    data class LoadRouteResult(
        val resultCode: Int,
        val url: String?,
        private val legacyUrl: String?
    )
}
