/*
 * Describes one ICE server URL whose username and password may be absent.
 */
package com.fenteno.web.data.api.responses.v1

data class IceServerResponse(
    val url: String,
    val username: String?,
    val password: String?,
)
