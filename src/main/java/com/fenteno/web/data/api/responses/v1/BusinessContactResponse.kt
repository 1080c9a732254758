/*
 * Holds one business contact as Gson parses it from a v1 API response, with the snake_case JSON
 * keys mapped onto fields by the SerializedName annotations.
 */
package com.fenteno.web.data.api.responses.v1

import com.fenteno.web.domain.new_arch.data_objects.BusinessContactData
import com.google.gson.annotations.SerializedName

data class BusinessContactResponse(
    val agent: AgentResponse,
    @SerializedName("last_message")
    val lastMessage: MessageResponse?,
    @SerializedName("last_read_message_time")
    val lastReadMessageTime: String?,
    @SerializedName("last_read_message_id")
    val lastReadMessageID: String?,
    @SerializedName("my_state")
    val myState: Int,
    @SerializedName("their_state")
    val theirState: Int,
    @SerializedName("unread_count")
    val unreadCount: Int,
    @SerializedName("hide_info")
    val hideInfo: Boolean
) {
    /**
     * Keeps only the agent id, both state integers, the hide flag and the unread count; the last
     * message and last read fields are dropped.
     */
    fun toDataObject() =
        BusinessContactData(
            agentID = agent.id,
            myState = myState,
            theirState = theirState,
            hideInfo = hideInfo,
            unreadCounter = unreadCount
        )
}
