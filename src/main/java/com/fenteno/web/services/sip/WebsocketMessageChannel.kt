/*
 * Carries SIP traffic for the JAIN-SIP stack over an OkHttp WebSocket. Outgoing messages become
 * text frames, each ending in a blank line. Incoming frames are written into a Pipeline. The
 * PipelinedMsgParser, started in init, reads that Pipeline and calls processMessage for each
 * complete message. processMessage stamps the message with the channel's endpoints and passes it
 * to the stack's request or response handling. When the socket fails or closes, the whole stack is
 * stopped.
 */
package com.fenteno.web.services.sip

import android.gov.nist.javax.sip.SipStackImpl
import android.gov.nist.javax.sip.message.SIPMessage
import android.gov.nist.javax.sip.message.SIPRequest
import android.gov.nist.javax.sip.message.SIPResponse
import android.gov.nist.javax.sip.parser.Pipeline
import android.gov.nist.javax.sip.parser.PipelinedMsgParser
import android.gov.nist.javax.sip.parser.SIPMessageListener
import android.gov.nist.javax.sip.stack.MessageChannel
import android.gov.nist.javax.sip.stack.RawMessageChannel
import android.gov.nist.javax.sip.stack.SIPTransactionStack

import com.fenteno.web.utilities.logs.LogUtils

import java.io.PipedInputStream
import java.net.InetAddress
import java.text.ParseException
import java.util.Locale
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.internal.ws.RealWebSocket

import okio.ByteString

/**
 * Serves the stack as its MessageChannel, as a RawMessageChannel for byte sends, and as the
 * parser's SIPMessageListener.
 */
class WebsocketMessageChannel(
    private val myAddress: InetAddress,
    private val myPort: Int,
    private val peerHost: InetAddress,
    private val peerPort: Int,
    private val transport: String,
    messageProcessor: WebsocketMessageProcessor,
    private val sipStack: SIPTransactionStack
) : MessageChannel(),
    RawMessageChannel, SIPMessageListener
{
    private val TAG = "CONNECT:SIP"
    private val TAG_RECV = TAG + ":RECV"
    private val TAG_SEND = TAG + ":SEND"

    // A read timeout of zero disables OkHttp's read timeout, so the long-lived socket is not
    // dropped while idle between SIP messages.
    private val okHttpClient: OkHttpClient =
        OkHttpClient.Builder()
            .readTimeout(0, TimeUnit.MILLISECONDS)
            .build()
    private val pipeline: Pipeline
    private val messageParser: PipelinedMsgParser
    // Computed once at construction from the peer host, port and transport; getKey returns this
    // fixed value.
    private val key: String = getKey(peerHostPort, transport)
    private var webSocket: WebSocket




    init
    {
        // The pipeline must exist before the parser, which takes it as its input stream.
        pipeline = Pipeline(PipedInputStream(), -1, sipStack.timer)
        super.messageProcessor = messageProcessor
        messageParser = PipelinedMsgParser(sipStack, this, pipeline, sipStack.maxMessageSize)
        // Starts the parser on the pipeline, so frames arriving after the socket opens are parsed
        // and delivered to processMessage.
        messageParser.processInput()

        webSocket = okHttpClient.newWebSocket(Request.Builder()
            .url(
                "${transport.lowercase(Locale.getDefault())}://${peerHost.hostName}:${peerPort}/"
            )
            .addHeader("Sec-WebSocket-Protocol", "sip")
            .build(), WSListener()) as RealWebSocket
        okHttpClient.dispatcher.executorService.shutdown()
    }

    override fun close()
    {
        // Code 1000 is a normal closure; closing the pipeline also ends the parser's input.
        webSocket.close(1000, null)
        pipeline.close()
    }

    // Both send paths send SIP as text frames after ensuring the blank-line terminator.
    override fun sendMessage(sipMessage: SIPMessage)
    {
        var message = sipMessage.toString()
        message = addCRLFIfNeeded(message)

        LogUtils.d(TAG_SEND, message)
        webSocket.send(message)
    }

    override fun sendMessage(
        message: ByteArray,
        receiverAddress: InetAddress,
        receiverPort: Int,
        reliable: Boolean
    )
    {
        var newMessage = message.decodeToString()
        newMessage = addCRLFIfNeeded(newMessage)

        LogUtils.d(TAG_SEND, newMessage)
        webSocket.send(newMessage)
    }

    // Appends up to two CRLFs until the text ends in CRLF CRLF: text ending in one CRLF gets one
    // more, text ending in none gets two, and already terminated text is unchanged.
    private fun addCRLFIfNeeded(newMessage: String): String
    {
        val newMessageBuilder = StringBuilder(newMessage)

        if(!newMessageBuilder.endsWith("\r\n\r\n"))
            newMessageBuilder.append("\r\n")

        if(!newMessageBuilder.endsWith("\r\n\r\n"))
            newMessageBuilder.append("\r\n")

        return newMessageBuilder.toString()
    }

    // The peer and the packet source report the same host and port, because the socket is the only
    // path to the peer.
    override fun getPeerProtocol() = transport
    override fun getPeerPort() = peerPort
    override fun getPeerPacketSourcePort() = peerPort
    override fun getPeerAddress(): String = peerHost.hostAddress
    override fun getPeerPacketSourceAddress() = peerHost
    override fun getPeerInetAddress() = peerHost

    // Via headers advertise the local address and port given at construction.
    override fun getViaPort() = myPort
    override fun getViaHost(): String = myAddress.hostAddress

    override fun getTransport() = transport
    override fun getKey() = key

    override fun getSIPStack() = sipStack

    override fun handleException(
        ex: ParseException,
        sipMessage: SIPMessage,
        hdrClass: Class<*>,
        header: String?,
        message: String?
    )
    {
        // Parse errors are only logged; nothing is sent back to the peer from here.
        LogUtils.w(TAG, "Handle exception, message: $sipMessage", ex, true)
    }

    // The parser calls this for each complete message; the local and peer endpoints are set before
    // the message is dispatched.
    override fun processMessage(sipMessage: SIPMessage)
    {
        sipMessage.remoteAddress = peerInetAddress
        sipMessage.remotePort = peerPort
        sipMessage.localAddress = myAddress
        sipMessage.localPort = myPort
        sipMessage.peerPacketSourceAddress = peerInetAddress
        sipMessage.peerPacketSourcePort = peerPort

        // Requests and responses go through separate stack factories; when a factory returns null,
        // the message is dropped without logging.
        if (sipMessage is SIPRequest)
        {
            val sri = sipStack
                .newSIPServerRequest(sipMessage, this)
            if (sri != null)
            {
                sri.processRequest(sipMessage, this)
            }
        }
        else if (sipMessage is SIPResponse)
        {
            val sri = sipStack
                .newSIPServerResponse(sipMessage, this)
            if (sri != null)
            {
                sri.processResponse(sipMessage, this)
            }
        }
    }

    // Reported as reliable and secure for every transport value.
    override fun isReliable() = true
    override fun isSecure()=true
    // Sends a lone CRLF frame, which the stack uses as a keep-alive.
    override fun sendSingleCLRF()
    {
        LogUtils.d(TAG_SEND, "Single CRLF")
        webSocket.send("\r\n")
    }

    // Runs on OkHttp's socket thread; it only feeds received bytes to the pipeline and stops the
    // stack when the connection ends.
    inner class WSListener : WebSocketListener()
    {
        override fun onOpen(webSocket: WebSocket, response: Response)
        {
            LogUtils.d(TAG, "Websocket open: $response")
        }

        /**
         * Binary and text frames feed the same pipeline, so the parser can rebuild a SIP message
         * that arrives split across frames.
         */
        override fun onMessage(webSocket: WebSocket, bytes: ByteString)
        {
            super.onMessage(webSocket, bytes)
            LogUtils.d(TAG_RECV, bytes.toByteArray().decodeToString())
            pipeline.write(bytes.toByteArray())
        }

        override fun onMessage(webSocket: WebSocket, text: String)
        {
            super.onMessage(webSocket, text)
            LogUtils.d(TAG_RECV, text)
            pipeline.write(text.toByteArray())
        }

        /**
         * Stops the whole stack, not just this channel, so all its transactions end; the isAlive
         * check avoids stopping it twice.
         */
        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?)
        {
            super.onFailure(webSocket, t, response)
            LogUtils.w(TAG, "Websocket failure", t)

            val sipStack = messageProcessor.sipStack as SipStackImpl
            if (sipStack.isAlive) sipStack.stop()
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String)
        {
            super.onClosing(webSocket, code, reason)
            LogUtils.d(TAG, "Websocket closing, code: $code, reason: $reason")
        }

        /**
         * After a clean close the stack is shut down as in onFailure; onClosing alone leaves it
         * running.
         */
        override fun onClosed(webSocket: WebSocket, code: Int, reason: String)
        {
            super.onClosed(webSocket, code, reason)
            LogUtils.d(TAG, "Websocket closed, code: $code, reason: $reason")

            val sipStack = messageProcessor.sipStack as SipStackImpl
            if (sipStack.isAlive) sipStack.stop()
        }
    }
}
