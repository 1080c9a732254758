/*
 * Gson model of a support line the user receives. It holds the shared line fields plus optional
 * appointment info, bot menu, last-message and read markers, subscription state and expiry, and an
 * unread count. toDataObject flattens these into ReceivedSupportLineData by argument position, so
 * the argument order must match that constructor.
 */
package com.fenteno.web.data.api.responses.v1

import com.fenteno.web.domain.new_arch.data_objects.ReceivedSupportLineData
import com.google.gson.annotations.SerializedName

data class ReceivedSupportLineResponse(
    @SerializedName("appointed_info")
    val appointedInfo: AppointedInfoResponse?,
    @SerializedName("bot_menu")
    val botMenu: List<List<BotMenuButtonResponse>>?,
    @SerializedName("last_message")
    val lastMessage: MessageResponse?,
    @SerializedName("last_read_message_id")
    val lastReadMessageID: String?,
    @SerializedName("last_read_message_time")
    val lastReadMessageTime: String?,
    val line: SupportLineResponse,
    @SerializedName("subscription_state")
    val subscriptionState: Int,
    @SerializedName("unread_count")
    val unreadCount: Int,
    @SerializedName("subscription_expire_at")
    val subscriptionExpiresAt: String?
) {

    fun toDataObject() : ReceivedSupportLineData {
        // Null avatar URLs become empty strings. A missing appointedInfo gives null for the
        // treatment ID, treatment start and specialist ID, and a missing specialist alone nulls
        // only its ID. The subscription expiry is passed as the raw string.
        return ReceivedSupportLineData(
            line.id,
            line.counterpart.id,
            line.avatarUrl ?: "",
            line.avatarSmallUrl ?: "",
            line.name,
            line.isVoiceAvailable,
            line.isChatAvailable,
            line.isRdaAvailable,
            line.notifyExpireBeforeDays,
            line.description,
            line.webLink,
            line.vendor?.id,
            appointedInfo?.treatmentID,
            appointedInfo?.treatmentStart,
            appointedInfo?.specialist?.id,
            subscriptionExpiresAt,
            line.isFirstLineAvailable,
            subscriptionState,
            line.publicLinkID,
            line.isBotAvailable,
            unreadCount,
            line.isAdvertising,
            line.partnerID,
            botMenu?.map {
                // Each menu row keeps only its buttons' texts, so rows [[A, B], [C]] become
                // [["A","B"],["C"]]. A null menu becomes an empty list.
                it.map { button ->
                    button.text
                }
            } ?: emptyList(),
            line.isAllowAiHelpForUser,
            line.isAllowSpecAddDraft,
            line.isAllowAiHelpForSpec,
        )
    }
}
