/*
 * Value holder for one endpoint: type, priority, address parts, URL, protocol and whether it is
 * secure.
 */
package com.fenteno.web.domain.new_arch.data_objects

data class EndpointData(val type: String, val priority: Int, val domain: String, val host: String,
                        val port: Int, val url: String, val protocol: String, val secure: Boolean)
