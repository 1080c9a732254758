/*
 * Holds further agent settings as an immutable data class. Only the time offset, the last status
 * change and the department may be null.
 */
package com.fenteno.web.domain.new_arch.data_objects

data class AgentDetailsData(
    val id: String,
    val agentType: Int,
    val utcTimeOffset: Int?,
    val timeZone: String,
    val xmppDomain: String,
    val hasMobileDevice: Boolean,
    val counterpartID: String,
    val partnerOwnerID: String,
    val lastStatusChange: String?,
    val departmentID: String?
)
