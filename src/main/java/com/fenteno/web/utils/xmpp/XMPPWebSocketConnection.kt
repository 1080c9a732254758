/*
 * Runs a Smack XMPP session over an OkHttp WebSocket. connectInternal starts the socket and waits
 * until the server's SASL features arrive, or fails. Listener receives each frame on OkHttp's
 * thread and hands it to processElement, which routes the frame's single element to stream, SASL
 * or stanza handling. The volatile webSocket and socketClosed fields are shared by the calling
 * thread and that listener thread. closeSocket and notifyConnectionError use socketClosed so that
 * a teardown is not reported twice.
 */
package com.fenteno.web.utils.xmpp

import com.fenteno.web.utilities.logs.LogUtils
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.jivesoftware.smack.AbstractXMPPConnection
import org.jivesoftware.smack.SmackException
import org.jivesoftware.smack.XMPPException
import org.jivesoftware.smack.packet.Nonza
import org.jivesoftware.smack.packet.Stanza
import org.jivesoftware.smack.sasl.packet.SaslStreamElements
import org.jivesoftware.smack.util.PacketParserUtils
import org.jxmpp.jid.parts.Resourcepart
import org.xmlpull.v1.XmlPullParser

/**
 * Smack connection over a WebSocket with the RFC 7395 framing: every WebSocket message holds one
 * complete element, the stream is opened (and restarted after SASL) with <open/> and ended with
 * <close/>, and stanzas carry their own jabber:client namespace.
 */
class XMPPWebSocketConnection(
    private val configuration: XMPPWebSocketConnectionConfiguration
) : AbstractXMPPConnection(configuration) {

    /**
     * A zero read timeout turns OkHttp's read timeout off, so an idle socket is not dropped
     * between frames; only the 15-second connect phase is bounded.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(0, TimeUnit.MILLISECONDS)
        .build()

    /**
     * Written by the calling thread in connect and close and read from OkHttp's listener thread;
     * it is null before connect and after any close.
     */
    @Volatile
    private var webSocket: WebSocket? = null

    /** Set once the socket is gone, so a late failure is not reported twice. */
    @Volatile
    private var socketClosed = true

    override fun isSecureConnection(): Boolean = configuration.url.startsWith("wss", ignoreCase = true)

    override fun isUsingCompression(): Boolean = false

    @Throws(SmackException.NotConnectedException::class, InterruptedException::class)
    override fun sendStanzaInternal(packet: Stanza) {
        send(packet.toXML(null).toString())
        firePacketSendingListeners(packet)
    }

    @Throws(SmackException.NotConnectedException::class, InterruptedException::class)
    override fun sendNonza(element: Nonza) {
        send(element.toXML(null).toString())
    }

    private fun send(xml: String) {
        val socket = webSocket
        // OkHttp's send returns false when the socket is closing or failed, or its outgoing queue
        // is full; that case, a missing socket and a closed flag all reach Smack as
        // NotConnectedException.
        if (socket == null || socketClosed || !socket.send(xml)) {
            throw SmackException.NotConnectedException()
        }
    }

    override fun connectInternal() {
        val url = configuration.url.replaceFirst("ws", "http", ignoreCase = true).toHttpUrl().let {
            if (configuration.webSocketPort > 0) it.newBuilder().port(configuration.webSocketPort).build() else it
        }
        host = url.host
        port = url.port
        val request = Request.Builder()
            .url(url)
            .header("Sec-WebSocket-Protocol", "xmpp")
            .build()
        // Cleared before the socket is created, so callbacks arriving on OkHttp's thread are not
        // dropped by the socketClosed guards.
        socketClosed = false
        webSocket = client.newWebSocket(request, Listener())
        // The stream is opened once the socket is up. The SASL mechanisms must have arrived
        // before connect() returns; with TLS disabled they also settle the TLS step.
        tlsHandled.checkIfSuccessOrWaitOrThrow()
        saslFeatureReceived.checkIfSuccessOrWaitOrThrow()
    }

    override fun loginInternal(username: String, password: String?, resource: Resourcepart?) {
        // SASL must succeed before the resource is bound, and afterSuccessfulLogin runs only after
        // binding; any step that throws stops the rest.
        saslAuthentication.authenticate(username, password, config.authzid, null)
        bindResourceAndEstablishSession(resource)
        afterSuccessfulLogin(false)
    }

    override fun shutdown() {
        closeSocket(sendClose = true)
    }

    override fun instantShutdown() {
        closeSocket(sendClose = false)
    }

    /**
     * sendClose adds the framing close element before the WebSocket close frame with code 1000
     * (normal closure). The state reset below also runs when the socket is already gone.
     */
    private fun closeSocket(sendClose: Boolean) {
        val socket = webSocket
        if (socket != null && !socketClosed) {
            if (sendClose) socket.send(CLOSE)
            socket.close(1000, null)
        }
        socketClosed = true
        webSocket = null
        // Runs before authenticated is cleared, because setWasAuthenticated reads that flag.
        setWasAuthenticated()
        authenticated = false
        connected = false
        initState()
    }

    private fun openStream() {
        send("<open xmlns='$FRAMING_NAMESPACE' to='${getXMPPServiceDomain()}' version='1.0'/>")
    }

    private fun processElement(text: String) {
        // The frame holds exactly one element, so the parser starts on its root tag and
        // parser.name chooses the branch.
        val parser = PacketParserUtils.getParserFor(text)
        when (parser.name) {
            "open" -> streamId = parser.getAttributeValue("", "id")
            "features" -> parseFeatures(parser)
            "message", "iq", "presence" -> parseAndProcessStanza(parser)
            "challenge" -> saslAuthentication.challengeReceived(parser.nextText())
            "success" -> {
                // The payload is read before anything else happens. The new open element goes out
                // before Smack learns of success, so the restarted stream has already been
                // requested when login moves on to binding.
                val success = SaslStreamElements.Success(parser.nextText())
                // The stream restarts after SASL; the server answers with new features.
                openStream()
                saslAuthentication.authenticated(success)
            }
            "failure" -> {
                if (parser.namespace == SaslStreamElements.NAMESPACE) {
                    saslAuthentication.authenticationFailed(PacketParserUtils.parseSASLFailure(parser))
                }
            }
            "error" -> throw XMPPException.StreamErrorException(PacketParserUtils.parseStreamError(parser))
            "close" -> {
                // A server close is handled without echoing one back and is reported as a normal
                // close; if we had already closed, nothing more happens.
                if (!socketClosed) {
                    closeSocket(sendClose = false)
                    notifyConnectionClosed()
                }
            }
            else -> LogUtils.w(TAG, "Unknown top level element ${parser.name}")
        }
    }

    private fun notifyConnectionError(e: Exception) {
        if (socketClosed) return
        // Shuts down first so that socketClosed is set. The pending waits are then failed, so a
        // thread blocked in connectInternal or in authentication wakes with this error instead of
        // timing out.
        instantShutdown()
        val wrapped = SmackException.SmackWrappedException(e)
        tlsHandled.reportGenericFailure(wrapped)
        saslFeatureReceived.reportGenericFailure(wrapped)
        lastFeaturesReceived.reportGenericFailure(wrapped)
        saslAuthentication.authenticationFailed(e)
        callConnectionClosedOnErrorListener(e)
    }

    /**
     * Smack keeps its closed-listener call package-private; a server-side close is reported the
     * way disconnect() reports it.
     */
    private fun notifyConnectionClosed() {
        for (listener in connectionListeners) {
            try {
                listener.connectionClosed()
            } catch (e: Exception) {
                LogUtils.w(TAG, "Error in listener while closing connection", e)
            }
        }
    }

    private inner class Listener : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            try {
                openStream()
            } catch (e: Exception) {
                notifyConnectionError(e)
            }
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            try {
                processElement(text)
            } catch (e: Exception) {
                notifyConnectionError(e)
            }
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            notifyConnectionError(if (t is Exception) t else RuntimeException(t))
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            // onClosing means the server started the close; if we started it, socketClosed is
            // already true and this is skipped.
            if (!socketClosed) {
                notifyConnectionError(IOException("WebSocket closed by the server: $code $reason"))
            }
        }
    }

    companion object {
        private const val TAG = "XMPPWebSocketConnection"
        private const val FRAMING_NAMESPACE = "urn:ietf:params:xml:ns:xmpp-framing"
        private const val CLOSE = "<close xmlns='$FRAMING_NAMESPACE'/>"
    }
}
