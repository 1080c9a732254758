/*
 * Immutable value pairing an agent identifier with an unread count.
 */
package com.fenteno.web.domain.new_arch.data_objects

data class ColleagueData(
    val agentID : String,
    val unreadCounter: Int,
)
