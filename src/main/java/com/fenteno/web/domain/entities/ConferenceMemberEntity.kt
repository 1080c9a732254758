/*
 * Wraps a stored conference member row together with its agent. At construction it parses the join
 * and leave timestamps and turns the permission and status codes into enums. Only the IDs, join
 * time, administrator flag and the agent's subtitle are visible outside; leave time and status
 * stay private.
 */
package com.fenteno.web.domain.entities

import com.fenteno.web.data.database.models.ConferenceMemberRoom
import com.fenteno.web.data.enums.ConferenceMemberStatus
import com.fenteno.web.domain.entities.agents.AgentEntity
import com.fenteno.web.domain.new_arch.enums.ConferencePermissionLevel
import com.fenteno.web.utils.toDateTime
import java.io.Serializable
import org.joda.time.DateTime

class ConferenceMemberEntity(conferenceMember: ConferenceMemberRoom, val agentEntity: AgentEntity) : Serializable {
    val agentID: String = conferenceMember.agentID
    /**
     * The join time must parse with this pattern of microseconds plus an offset. If toDateTime
     * returns null, the !! makes the constructor throw.
     */
    val joinTime: DateTime = conferenceMember.joinTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")!!
    /**
     * A missing leave time stays null and is not parsed.
     */
    private val leaveTime: DateTime? = conferenceMember.leaveTime?.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")

    private val permissionLevel: ConferencePermissionLevel =
        ConferencePermissionLevel.getInstanceByValue(conferenceMember.permissionLevel)

    val conferenceID: String = conferenceMember.conferenceID
    private val status: ConferenceMemberStatus = ConferenceMemberStatus.getInstanceByValue(conferenceMember.status)
    /**
     * Recomputed on every read from the permission level parsed once in the constructor.
     */
    val isAdministrator: Boolean
        get() = permissionLevel == ConferencePermissionLevel.ADMINISTRATOR

    /**
     * Delegates entirely to the agent; none of the member's own fields are used.
     */
    fun getDisplayListSubtitle(currentUserCounterpartID: String, localOwnerCounterpartID: String?): String? {
        return agentEntity.getDisplayListSubtitle(currentUserCounterpartID, localOwnerCounterpartID)
    }
}
