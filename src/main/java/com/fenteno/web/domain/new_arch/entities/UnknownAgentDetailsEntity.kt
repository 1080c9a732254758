/*
 * An AgentDetailsEntity with fixed contents. It has AgentType.UNKNOWN, no time offset, status
 * change or department, an empty time zone and domain, no mobile device, and one fixed id string
 * for all three ids.
 */
package com.fenteno.web.domain.new_arch.entities

import com.fenteno.web.domain.new_arch.enums.AgentType

class UnknownAgentDetailsEntity : AgentDetailsEntity(
    id = "00000000-0000-0000-0000-000000000000",
    agentType = AgentType.UNKNOWN,
    utcTimeOffset = null,
    timeZone = "",
    xmppDomain = "",
    hasMobileDevice = false,
    counterpartID = "00000000-0000-0000-0000-000000000000",
    partnerOwnerID = "00000000-0000-0000-0000-000000000000",
    lastStatusChange = null,
    departmentID = null
)
