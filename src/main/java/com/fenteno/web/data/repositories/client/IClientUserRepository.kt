/*
 * Contract for client users. Each client can be reached by a subscription id or by a support line
 * and client agent id pair. The contract covers listing clients per line or across lines, four
 * stored list filters, treatment and unread state, joining a line's Smack multi-user chat room,
 * specialist drafts and a paged cloud search.
 */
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
    suspend fun getClientsWithAppointments(supportLineID: String): List<ClientUserEntity>
    suspend fun getClientUserBySubscriptionID(subscriptionID: String): ClientUserEntity
    /**
     * Same lookup as the overload above, but keyed by the support line and client agent id instead
     * of a subscription id.
     */
    suspend fun getClientUserBySubscriptionID(supportLineID: String, clientAgentID: String): ClientUserEntity
    /**
     * Each of the four filter getters is paired with a write method below that stores its flag.
     */
    fun getFilterUnreadEnabled(): Boolean
    fun getFilterFavoritesEnabled(): Boolean
    fun getFilterMyClientsEnabled(): Boolean
    fun getFilterOpenTreatmentsEnabled(): Boolean
    fun exists(subscriptionID: String): Boolean
    fun writeFilterUnread(enabled: Boolean)
    fun writeFilterFavorites(enabled: Boolean)
    fun writeFilterMyClients(enabled: Boolean)
    fun writeFilterOpenTreatments(enabled: Boolean)
    fun isFavorite(subscriptionID: String): Boolean
    suspend fun toggleClientUserTreatmentState(supportLineID: String, clientAgentID: String)
    fun setOpenedTreatmentToClientUser(subscriptionID: String, treatmentID: String?, appointedID: String?, treatmentInitialized: String?)
    fun incrementUnreadCounter(supportLineID: String, clientAgentID: String)
    fun resetUnreadCounter(supportLineID: String, clientAgentID: String)
    /**
     * Not suspending, and returns the Smack MultiUserChat for the joined room directly to the
     * caller.
     */
    fun joinToClientUserLineRoom(agentID: String, subscriptionID: String, clientUserDomain: String): MultiUserChat
    fun getUnreadClientsOnSupportLine(supportLineID: String): Int
    fun setNewSpecialistForTreatmentToClientUser(subscriptionID: String, appointedID: String?)
    fun getAllUniqueClients(): List<String>
    fun closeOpenedTreatmentForClientUser(subscriptionID: String)
    fun updateLastActive(subscriptionID: String, lastActiveTime: DateTime)
    fun removeClientUserByAgentID(agentID: String)
    fun removeAllClientsFromSupportLine(supportLineID: String)
    suspend fun getProvidedSupportLineClients(supportLineID: String): List<ClientUserEntity>
    suspend fun requestAndSaveClientUser(supportLineID: String, clientAgentID: String): ClientUserEntity
    fun removeClientUser(subscriptionID: String)
    suspend fun getSavedSpecialistDrafts(): List<SpecialistDraftEntity>
    /**
     * Drafts are stored by id and tied to a message id, so they can be removed one at a time or
     * all at once for a message.
     */
    suspend fun saveSpecialistDraft(id: String, supportLineID: String, messageID: String, question: String, answer: String)
    suspend fun removeSpecialistDraft(id: String)
    suspend fun removeSpecialistDraftsByMessageID(messageID: String)
    suspend fun sendSpecialistDraft(messageID: String, question: String, answer: String)
    fun sendClientUserShadowingStateXmppMessage(to: String, supportLineID: String, agentID: String, shadowing: ClientShadowing)
    /**
     * Paged search: page selects the page and sort is nullable. It returns one
     * ClientUsersSearchEntity rather than a list.
     */
    suspend fun getCloudClients(search: String, fields: Collection<String>, sort: String?, page: Int, userID: String): ClientUsersSearchEntity
    fun updateClientUserInformation(ext: UpdateSubscription)
}
