/*
 * Holds the XMPP endpoints and the password that comes with them.
 */
package com.fenteno.web.data.api.responses.v1

data class Xmpp(val endpoints: List<EndpointResponse>, val password: String)
