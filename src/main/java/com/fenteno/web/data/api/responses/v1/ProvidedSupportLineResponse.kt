/*
 * Gson model of a support line the user provides, combining the shared line fields with a
 * potential-user count and the list of client users. toDataObject flattens it into
 * ProvidedSupportLineData by argument position, so the argument order must match that constructor.
 */
package com.fenteno.web.data.api.responses.v1

import com.fenteno.web.domain.new_arch.data_objects.ProvidedSupportLineData
import com.google.gson.annotations.SerializedName

data class ProvidedSupportLineResponse(
    val line: SupportLineResponse,
    @SerializedName("potential_users")
    val potentialUsers: Int,
    @SerializedName("users")
    val clients: List<ClientUserResponse>
) {

    /**
     * Null avatar URLs become empty strings. Clients are reduced to a set of their agent IDs, so
     * two clients with the same agent give one entry.
     */
    fun toDataObject() : ProvidedSupportLineData {
        return ProvidedSupportLineData(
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
            potentialUsers,
            line.isFirstLineAvailable,
            line.publicLinkID,
            line.partnerID,
            clients.map { it.agent.id }.toHashSet(),
            line.isAllowAiHelpForUser,
            line.isAllowSpecAddDraft,
            line.isAllowAiHelpForSpec
        )
    }
}
