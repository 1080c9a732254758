/*
 * Holds one ICE server URL with an optional username and an optional password.
 */
package com.fenteno.web.domain.entities

data class IceServerEntity(
    val url: String,
    val username: String?,
    val password: String?
)
