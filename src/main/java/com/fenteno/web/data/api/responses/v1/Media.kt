/*
 * Groups endpoint and ICE server lists with one shared password string.
 */
package com.fenteno.web.data.api.responses.v1

data class Media(
    val endpoints: List<EndpointResponse>,
    val ice: List<IceServerResponse>,
    val password: String

)
