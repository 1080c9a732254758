/*
 * Holds an agent's details as an entity, built either from explicit values or from an
 * AgentDetailsData, whose raw agentType is turned into an AgentType on the way in. The class is
 * open so subclasses can pass fixed values through the primary constructor.
 */
package com.fenteno.web.domain.new_arch.entities

import com.fenteno.web.domain.new_arch.data_objects.AgentDetailsData
import com.fenteno.web.domain.new_arch.enums.AgentType

open class AgentDetailsEntity(
    private val id: String,
    val agentType: AgentType,
    private val utcTimeOffset: Int?,
    private val timeZone: String,
    private val xmppDomain: String,
    val hasMobileDevice: Boolean,
    val counterpartID: String,
    private val partnerOwnerID: String,
    private val lastStatusChange: String?,
    val departmentID: String?
) {
    /**
     * Maps the data object field for field, and only agentType is converted, through
     * AgentType.getInstanceByValue.
     */
    constructor(agentDetailsData: AgentDetailsData) : this(
        id = agentDetailsData.id,
        agentType = AgentType.getInstanceByValue(agentDetailsData.agentType),
        utcTimeOffset = agentDetailsData.utcTimeOffset,
        timeZone = agentDetailsData.timeZone,
        xmppDomain = agentDetailsData.xmppDomain,
        hasMobileDevice = agentDetailsData.hasMobileDevice,
        counterpartID = agentDetailsData.counterpartID,
        partnerOwnerID = agentDetailsData.partnerOwnerID,
        lastStatusChange = agentDetailsData.lastStatusChange,
        departmentID = agentDetailsData.departmentID
    )

    /**
     * An empty companion gives companion extension functions a receiver for this type.
     */
    companion object
}
