/*
 * Holds one client user as Gson parses it from a v1 API response and converts it into a
 * ClientData, which also needs a support line id from the caller because no field here holds one.
 */
package com.fenteno.web.data.api.responses.v1

import com.fenteno.web.domain.new_arch.data_objects.ClientData
import com.google.gson.annotations.SerializedName

data class ClientUserResponse(
    val agent: AgentResponse,
    @SerializedName("is_shadowing")
    val isFavorite: Boolean, // "is_shadowing" in the response carries the favorite flag
    @SerializedName("subscription_set")
    val subscriptionSet: String,
    @SerializedName("subscription_expire_at")
    val subscriptionExpiresAt: String?,
    @SerializedName("appointed_info")
    val appointedInfo: AppointedInfoResponse?,
    @SerializedName("last_read_message_id")
    val lastReadMessageID: String?,
    @SerializedName("last_read_message_time")
    val lastReadMessageTime: String?,
    @SerializedName("last_message")
    val lastMessage: MessageResponse?,
    @SerializedName("unread_count")
    val unreadCount: Int,
    @SerializedName("last_active_time")
    val lastActiveTime: String?
) {
    /**
     * Treatment id, treatment start and appointed specialist id all become null when
     * appointed_info is absent; the subscription_set string becomes the purchase date, and the
     * last message and last read fields are not carried over.
     */
    fun toDataObject(supportLineID: String) =
        ClientData(
            supportLineID = supportLineID,
            agentID = agent.id,
            purchaseDate = subscriptionSet,
            expirationDate = subscriptionExpiresAt,
            isFavorite = isFavorite,
            treatmentID = appointedInfo?.treatmentID,
            treatmentInitialized = appointedInfo?.treatmentStart,
            appointedID = appointedInfo?.specialist?.id,
            unreadCounter = unreadCount,
            lastActiveTime = lastActiveTime
        )
}
