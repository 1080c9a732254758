/*
 * Immutable value whose leaveTime is nullable, while joinTime must be present.
 */
package com.fenteno.web.domain.new_arch.data_objects

data class ConferenceMemberData(
    val agentID: String,
    val conferenceID: String,
    val joinTime: String,
    val leaveTime: String?,
    val permissionLevel: Int
)
