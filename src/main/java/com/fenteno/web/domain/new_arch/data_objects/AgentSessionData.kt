/*
 * Holds one agent session. agentID is private, yet it still counts in equality.
 */
package com.fenteno.web.domain.new_arch.data_objects

data class AgentSessionData(
    val sessionID: String,
    private val agentID: String,
    val status: Int,
    val appType: Int,
    val appVersion: String,
    val inCall: Boolean
)
