/*
 * Combines a stored client user record, its agent and the current user's ID into a chat entity. It
 * copies the subscription fields and parses the treatment and last-activity times. It also decides
 * whether the current user holds the treatment. The subscriptionID serves both as the chat ID and
 * as the local part of the conference JID.
 */
package com.fenteno.web.domain.entities

import com.fenteno.web.data.database.models.ClientUserRoom
import com.fenteno.web.domain.entities.agents.AgentEntity
import com.fenteno.web.utils.toDateTime

import org.joda.time.DateTime

/**
 * Entity for client users (full info)
 */
class ClientUserEntity(client: ClientUserRoom, val agentEntity: AgentEntity, currentUserID: String) : IChatEntity {

    val subscriptionID: String
    val supportLineID: String
    private val purchaseDate: String?
    private val userServiceExpiries: String?
    val isFavorite: Boolean
    private val thirdPartyClients: Boolean

    val treatmentID: String
    val treatmentInitialized: DateTime?
    val appointedID: String?

    val hasOpenedTreatment: Boolean
    val unreadCounter: Int
    val lastActiveTime: DateTime?

    override val chatObjectID: String

    init {
        subscriptionID = client.subscriptionID
        supportLineID = client.supportLineID
        purchaseDate = client.purchaseDate
        userServiceExpiries = client.expirationDate
        isFavorite = client.shadowing
        thirdPartyClients = client.thirdPartyClients

        // A null treatmentID becomes an empty string, so treatmentID is never null.
        treatmentID = client.treatmentID ?: ""
        treatmentInitialized =
            toDateTime(client.treatmentInitialized, "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        appointedID = client.appointedID

        // Обработка специфичных данных --------------------------------------------------------------------------------------
        hasOpenedTreatment =
            appointedID == currentUserID
        unreadCounter = client.unreadCounter
        lastActiveTime =
            toDateTime(client.lastActiveTime, "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")

        chatObjectID = client.subscriptionID
    }

    /**
     * Get conference jid of client chat
     */
    val jid: String
        get() = "${subscriptionID}@conference.${agentEntity.xmppDomain}"
}
