/*
 * Defines the calls a screen uses for support lines: received and provided lines, the clients of a
 * provided line and their last messages, cloud searches for clients and received lines, the client
 * filter flags, the last selected provided line, a birthday notification setting and a
 * responsibility check. Members marked suspend must be called from a coroutine, while the others
 * are plain calls.
 */
package com.fenteno.web.domain.interactors.supportlines

import com.fenteno.web.data.repositories.supportline.models.CloudSearchSupportLinesResult
import com.fenteno.web.domain.entities.ClientUserEntity
import com.fenteno.web.domain.entities.ClientsFilterEntity
import com.fenteno.web.domain.entities.cloud.ClientUsersSearchEntity
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.domain.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.web.domain.entities.supportlines.ReceivedSupportLineEntity

interface ISupportLinesInteractor {
    suspend fun getAllReceivedSupportLines(): List<ReceivedSupportLineEntity>
    /**
     * In SupportLinesInteractor this throws DeniedAccessException when the current user has no
     * client access, rather than returning an empty list.
     */
    fun getProvidedSupportLines(): List<ProvidedSupportLineEntity>
    suspend fun getProvidedSupportLineClients(supportLineID: String): List<ClientUserEntity>
    fun getProvidedSupportLine(supportLineID: String): ProvidedSupportLineEntity
    fun getClientUserLastMessage(subscriptionID: String): MessageEntity?
    suspend fun getClientUserByAgentID(agentID: String, supportLineID: String): ClientUserEntity
    suspend fun getClientsFromCloud(query: String, ids: Collection<String>,
                                          sortBy: String?, count: Int,
                                          sortOrder: String): ClientUsersSearchEntity

    suspend fun getReceivedSupportLinesFromCloud(ids: Collection<String>, query: String?,
                                                       sortBy: String): CloudSearchSupportLinesResult

    /**
     * Returns true only on the first call for a given ID and records that ID, so a later call with
     * the same ID returns false.
     */
    fun checkIfBigLineNotificationNeededAndSave(supportLineID: String): Boolean
    fun getFilterSettings(): ClientsFilterEntity

    fun saveFavoriteFilter(flag: Boolean)
    fun saveOpenTreatmentsFilter(flag: Boolean)
    fun saveUnreadFilter(flag: Boolean)
    fun saveMyClientsFilter(flag: Boolean)

    fun getLastSelectedProvidedSupportLineId(): String
    fun saveLastSelectedProvidedSupportLineId(id: String)

    fun getBirthdayNotificationDays(): Int
    /**
     * True only when the current user is among the responsible IDs of the client's counterpart.
     */
    fun isCurrentUserResponsibleForClient(client: ClientUserEntity): Boolean
}
