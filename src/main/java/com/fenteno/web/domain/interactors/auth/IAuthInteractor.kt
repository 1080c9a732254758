/*
 * Declares the older auth contract: API client teardown and rebuild, session and login checks,
 * delivery of pending read marks, messages and drafts, and app data loading.
 */
package com.fenteno.web.domain.interactors.auth

interface IAuthInteractor {
    fun destroyApiClients()
    suspend fun handleOldSession()
    fun initApiClientsFromDatabase()
    suspend fun setLoggingUser()
    fun isUserLoggedIn(): Boolean
    fun updateSessionReceivingTime(receivingTime: Long)
    fun checkIfDatabaseWasDropped(): Boolean
    suspend fun deliverReadMarks()
    suspend fun deliverUnsentMessages()
    suspend fun deliverUnsentSpecialistDrafts()
    suspend fun loadAppData()
}
