/*
 * Describes one agent's membership in a conference, including join and leave times, and a
 * permission level that is reduced to an administrator check.
 */
package com.fenteno.web.domain.new_arch.entities

import com.fenteno.web.domain.new_arch.enums.ConferencePermissionLevel

class ConferenceMemberEntity(
    val agentID: String,
    val conferenceID: String,
    val joinTime: String,
    private val leaveTime: String?,
    private val permissionLevel: ConferencePermissionLevel
) {
    val isAdministrator: Boolean
        get() = permissionLevel == ConferencePermissionLevel.ADMINISTRATOR
}
