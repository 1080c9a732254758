/*
 * Endpoint lists per server kind plus Media and Xmpp objects; with no SerializedName, JSON keys
 * must match property names.
 */
package com.fenteno.web.data.api.responses.v1

data class Servers(
        val fs: List<EndpointResponse>,
        val log: List<EndpointResponse>,
        val noip: List<EndpointResponse>,
        val tunnel: List<EndpointResponse>,
        val media: Media,
        val xmpp: Xmpp
)
