/*
 * Contract for setting up and tearing down the REST and file API clients by base URL, loading
 * session data and reading saved routes.
 */
package com.fenteno.web.data.repositories.auth

import com.fenteno.web.domain.entities.ReadMarkEntity

interface IAuthRepository {
    fun destroyRestApiClient()
    fun initRestApiClient(baseUrl: String?)
    fun initFileApiClient(baseUrl: String)
    suspend fun loadData()
    fun getReadMarksInProgress(): List<ReadMarkEntity>
    fun getSavedRoute(): String?
    suspend fun getRoute(baseUrl: String): String?
    suspend fun getSessionData()
    fun updateSessionReceivingTime(sessionTime: Long)
}
