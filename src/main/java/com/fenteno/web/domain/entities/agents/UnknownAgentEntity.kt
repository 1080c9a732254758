/*
 * Builds a fallback agent with fixed IDs, empty contact fields, a localized unknown-user surname,
 * and a "+00:00" zone. It is used through the primary constructor, so it has no sessions.
 */
package com.fenteno.web.domain.entities.agents

import com.fenteno.web.R
import com.fenteno.web.domain.entities.counterparts.UnknownCounterpartEntity
import com.fenteno.web.domain.new_arch.enums.AgentType
import com.fenteno.web.utils.Utils

/**
 * With no sessions, getXmppStatus() returns OFFLINE. With a null offset, localTime takes the
 * "+00:00" zone. fullName is just the localized surname. isFromPartnerCompany is true because both
 * IDs are equal.
 */
class UnknownAgentEntity : AgentEntity(
    id = "00000000-0000-0000-0000-000000000000",
    login = "",
    name = "",
    surname = Utils.getString(R.string.common_unknown_user),
    lastName = "",
    birthday = null,
    phone = "",
    email = "",
    avatarOriginal = "",
    avatarSmall = "",
    avatarSmallSize = listOf(),
    avatarSmallLeftTop = listOf(),
    post = "",
    agentType = AgentType.UNKNOWN,
    lastStatusChange = null,
    utcTimeOffset = null,
    timeZone = "+00:00",
    xmppDomain = "",
    hasMobileDevice = false,
    counterpartID = "00000000-0000-0000-0000-000000000000",
    partnerOwnerID = "00000000-0000-0000-0000-000000000000",
    counterpartEntity = UnknownCounterpartEntity(),
    departmentID = null,
    departmentName = null
)
