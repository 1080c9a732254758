/*
 * Turns an AgentSessionData into a session entity, converting the raw status and app type into
 * AgentStatus and AppType while keeping the app version and in-call flag as private copies.
 */
package com.fenteno.web.domain.new_arch.entities

import com.fenteno.web.domain.new_arch.data_objects.AgentSessionData
import com.fenteno.web.domain.new_arch.enums.AgentStatus
import com.fenteno.web.domain.new_arch.enums.AppType

class AgentSessionEntity(data: AgentSessionData) {
    val status: AgentStatus = AgentStatus.getInstanceByValue(data.status)
    val appType: AppType = AppType.getInstanceByValue(data.appType)
    private val appVersion: String = data.appVersion
    private val inCall: Boolean = data.inCall
}
