/*
 * Endpoint description from the v1 API, in which every field except secure is nullable.
 */
package com.fenteno.web.data.api.responses.v1

data class EndpointResponse(
    val domain: String?,
    val host: String?,
    val port: Int?,
    val url: String?,
    val protocol: String?,
    val secure: Boolean
)
