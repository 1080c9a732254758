/*
 * Holds one colleague as Gson parses it from a v1 API response; toDataObject passes only the agent
 * id and unread count to ColleagueData, dropping the last message and last read fields.
 */
package com.fenteno.web.data.api.responses.v1

import com.fenteno.web.domain.new_arch.data_objects.ColleagueData
import com.google.gson.annotations.SerializedName

class ColleagueResponse(
    val agent: AgentResponse,
    @SerializedName("last_read_message_time")
    val lastReadMessageTime: String?,
    @SerializedName("last_read_message_id")
    val lastReadMessageID: String?,
    @SerializedName("last_message")
    val lastMessage: MessageResponse?,
    @SerializedName("unread_count")
    val unreadCount: Int
) {
    fun toDataObject() =
        ColleagueData(
            agentID = agent.id,
            unreadCounter = unreadCount
        )
}
