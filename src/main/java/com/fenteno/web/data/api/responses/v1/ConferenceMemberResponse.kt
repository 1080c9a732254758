/*
 * Holds one Gson-parsed conference member entry and turns it into ConferenceMemberData, adding the
 * conference ID that the entry itself does not carry.
 */
package com.fenteno.web.data.api.responses.v1

import com.fenteno.web.domain.new_arch.data_objects.ConferenceMemberData
import com.google.gson.annotations.SerializedName

data class ConferenceMemberResponse(
    @SerializedName("agent_id") val agentID: String,
    @SerializedName("join_time") val joinTime: String,
    @SerializedName("leave_time") val leaveTime: String?,
    @SerializedName("permission_level") val permissionLevel: Int
) {
    /**
     * Copies every field unchanged, including a null leaveTime; the caller supplies the ID of the
     * conference that owns this member.
     */
    fun toDataObject(conferenceID: String): ConferenceMemberData {
        return ConferenceMemberData(
            agentID = agentID,
            conferenceID = conferenceID,
            joinTime = joinTime,
            leaveTime = leaveTime,
            permissionLevel = permissionLevel
        )
    }
}
