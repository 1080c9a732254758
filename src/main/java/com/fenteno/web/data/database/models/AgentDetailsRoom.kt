/*
 * Room entity holding one agent's profile details, keyed by agent ID, filled either from an API
 * response or from a domain object and converted back with toDataObject. The no-argument
 * constructor is the one Room uses, and the others are marked @Ignore.
 */
package com.fenteno.web.data.database.models

import androidx.room.Entity
import androidx.room.Ignore
import com.fenteno.web.data.api.responses.v1.AgentResponse
import com.fenteno.web.domain.new_arch.data_objects.AgentDetailsData

@Entity(
    primaryKeys = ["id"]
)
class AgentDetailsRoom : BaseRoom {
    var id: String = ""

    var agentType: Int = 0

    var lastStatusChange: String? = null

    var utcTimeOffset: Int? = null

    /**
     * These lateinit fields are unset after the no-argument constructor, so reading one before
     * Room or another constructor fills it throws.
     */
    lateinit var timeZone: String

    lateinit var xmppDomain: String

    var hasMobileDevice: Boolean = false

    lateinit var counterpartID: String

    lateinit var partnerOwnerID: String

    var departmentID: String? = null

    constructor()

    @Ignore
    constructor(response: AgentResponse) : this() {
        id = response.id
        agentType = response.agentType
        // A missing session end is stored as an empty string, while the domain constructor copies
        // null through unchanged.
        lastStatusChange = response.lastSessionEnd ?: ""
        utcTimeOffset = response.utcTimeOffset
        timeZone = response.timeZone
        xmppDomain = response.xmppDomain
        hasMobileDevice = response.hasMobileDevice
        counterpartID = response.counterpart.id
        partnerOwnerID = response.counterpartOwner.id
        // Department is optional, so a missing one leaves departmentID null.
        departmentID = response.department?.id
    }

    @Ignore
    constructor(data: AgentDetailsData) : this() {
        id = data.id
        agentType = data.agentType
        lastStatusChange = data.lastStatusChange
        utcTimeOffset = data.utcTimeOffset
        timeZone = data.timeZone
        xmppDomain = data.xmppDomain
        hasMobileDevice = data.hasMobileDevice
        counterpartID = data.counterpartID
        partnerOwnerID = data.partnerOwnerID
        departmentID = data.departmentID
    }

    @Ignore
    fun toDataObject(): AgentDetailsData = AgentDetailsData(
        id = id,
        agentType = agentType,
        utcTimeOffset = utcTimeOffset,
        timeZone = timeZone,
        xmppDomain = xmppDomain,
        hasMobileDevice = hasMobileDevice,
        counterpartID = counterpartID,
        partnerOwnerID = partnerOwnerID,
        lastStatusChange = lastStatusChange,
        departmentID = departmentID
    )
}
