/*
 * Login result parsed from JSON; deletedAt is the only field declared nullable.
 */
package com.fenteno.web.data.api.responses.v1

import com.google.gson.annotations.SerializedName

data class LoginResponse(
    @SerializedName("agent_id") val agentID: String,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("deleted_at") val deletedAt: String?,
    val token: String,
)
