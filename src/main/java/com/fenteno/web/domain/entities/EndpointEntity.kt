/*
 * Builds an endpoint from a stored EndpointRoom row. It parses the row's protocol and type strings
 * into enums and derives a URL scheme from the protocol and the secure flag.
 */
package com.fenteno.web.domain.entities

import com.fenteno.web.data.database.models.EndpointRoom
import com.fenteno.web.data.enums.Protocol
import com.fenteno.web.domain.new_arch.enums.EndpointType

import java.util.Locale

class EndpointEntity(database: EndpointRoom) {

    private val domain = database.domain
    val host = database.host
    val port = database.port
    val urlPath = database.urlPath
    /**
     * Upper-casing lets a stored "ws" match Protocol.WS; an unknown name makes valueOf throw
     * during construction.
     */
    private val protocol = Protocol.valueOf(database.protocol.uppercase(Locale.getDefault()))
    private val secure = database.secure
    private val type = EndpointType.valueOf(database.type)

    /**
     * Secure WS gives "wss" and plain HTTP gives "http"; TCP has no scheme and yields an empty
     * string.
     */
    val scheme: String
        get() = when (protocol) {
            Protocol.WS -> if (secure) "wss" else "ws"
            Protocol.HTTP -> if (secure) "https" else "http"
            Protocol.TCP -> ""
        }
}
