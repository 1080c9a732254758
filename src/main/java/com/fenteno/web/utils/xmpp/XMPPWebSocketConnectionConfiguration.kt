package com.fenteno.web.utils.xmpp

import org.jivesoftware.smack.ConnectionConfiguration

/**
 * Configuration of an XMPPWebSocketConnection: the usual Smack settings plus the WebSocket URL.
 * The URL carries no port; the configured port is put into it when connecting.
 */
class XMPPWebSocketConnectionConfiguration private constructor(builder: Builder) : ConnectionConfiguration(builder) {

    val url: String = builder.url ?: throw IllegalArgumentException("WebSocket URL is not set")

    val webSocketPort: Int
        get() = port

    class Builder internal constructor() : ConnectionConfiguration.Builder<Builder, XMPPWebSocketConnectionConfiguration>() {
        internal var url: String? = null

        fun setUrl(url: String): Builder {
            this.url = url
            return this
        }

        override fun build() = XMPPWebSocketConnectionConfiguration(this)

        override fun getThis() = this
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
