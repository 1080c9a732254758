package com.fenteno.web.data.repositories.client

import com.fenteno.web.data.enums.ClientShadowing
import com.fenteno.web.data.xmpp.messages.UpdateSubscription
import com.fenteno.web.domain.entities.ClientUserEntity
import com.fenteno.web.domain.entities.SpecialistDraftEntity
import com.fenteno.web.domain.entities.cloud.ClientUsersSearchEntity

import org.jivesoftware.smackx.muc.MultiUserChat
import org.joda.time.DateTime

interface IClientUserRepository {
    suspend fun getAllClientsFromAllLines(): List<ClientUserEntity>
    suspend fun getAllFavoriteClients(): List<ClientUserEntity>
    suspend fun getClientsWithAppointments(supportLineId: String): List<ClientUserEntity>
    suspend fun getClientUserBySubscriptionID(subscriptionId: String): ClientUserEntity
    suspend fun getClientUserBySubscriptionID(subscriptionId: String, supportLineId: String): ClientUserEntity
    val filterUnreadEnabled: Boolean
    val filterFavoritesEnabled: Boolean
    val filterMyClientsEnabled: Boolean
    val filterOpenTreatmentsEnabled: Boolean
    fun exists(subscriptionId: String): Boolean
    fun writeFilterUnread(value: Boolean)
    fun writeFilterFavorites(value: Boolean)
    fun writeFilterMyClients(value: Boolean)
    fun writeFilterOpenTreatments(value: Boolean)
    fun getFilterFavoritesEnabled(): Boolean
    fun getFilterOpenTreatmentsEnabled(): Boolean
    fun getFilterUnreadEnabled(): Boolean
    fun getFilterMyClientsEnabled(): Boolean
    fun isFavorite(subscriptionId: String): Boolean
    suspend fun toggleClientUserTreatmentState(subscriptionId: String, supportLineId: String)
    fun setOpenedTreatmentToClientUser(subscriptionID: String, treatmentID: String?, appointedID: String?, treatmentInitialized: String?)
    /**
     * Unread counters are kept per subscription and support line, and resetUnreadCounter clears
     * the same pair.
     */
    fun incrementUnreadCounter(subscriptionId: String, supportLineId: String)
    fun resetUnreadCounter(subscriptionId: String, supportLineId: String)
    /**
     * Returns the Smack MultiUserChat for the client's room on this support line, joined under the
     * given nickname.
     */
    fun joinToClientUserLineRoom(subscriptionId: String, supportLineId: String, nickname: String): MultiUserChat
    fun getUnreadClientsOnSupportLine(supportLineId: String): Int
    fun setNewSpecialistForTreatmentToClientUser(subscriptionID: String, appointedID: String?)
    /**
     * Returns plain identifiers, not entities.
     */
    fun getAllUniqueClients(): List<String>
    fun closeOpenedTreatmentForClientUser(subscriptionId: String)
    fun updateLastActive(subscriptionId: String, lastActive: DateTime)
    fun removeClientUserByAgentID(agentId: String)
    fun removeAllClientsFromSupportLine(supportLineId: String)
    suspend fun getProvidedSupportLineClients(supportLineId: String): List<ClientUserEntity>
    /**
     * Unlike the lookup methods, this always returns a non-null entity.
     */
    suspend fun requestAndSaveClientUser(subscriptionId: String, supportLineId: String): ClientUserEntity
    fun removeClientUser(subscriptionId: String)
    suspend fun getSavedSpecialistDrafts(): List<SpecialistDraftEntity>
    suspend fun saveSpecialistDraft(id: String, supportLineID: String, messageID: String, question: String, answer: String)
    suspend fun removeSpecialistDraft(draftId: String)
    suspend fun removeSpecialistDraftsByMessageID(messageId: String)
    suspend fun sendSpecialistDraft(draftId: String, subscriptionId: String, supportLineId: String)
    fun sendClientUserShadowingStateXmppMessage(subscriptionId: String, supportLineId: String, state: String, shadowing: ClientShadowing)
    /**
     * limit bounds the result size. next is nullable and is passed through to continue a search.
     */
    suspend fun getCloudClients(search: String, fields: Collection<String>, sort: String, page: Int, userID: String): ClientUsersSearchEntity
    fun updateClientUserInformation(editMessage: UpdateSubscription)
}
