/*
 * Declares the background chat work: sending queued messages, specialist drafts and read marks,
 * checking login, and setting up the REST client.
 */
package com.fenteno.web.domain.interactors.chatworker

interface IChatWorkerInteractor {
    suspend fun deliverUnsentMessages()
    suspend fun deliverUnsentSpecialistDrafts()
    suspend fun deliverReadMarks()
    fun isUserLoggedIn(): Boolean
    suspend fun initializeRestApiClient()
}
