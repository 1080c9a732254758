/*
 * Plugs a WebSocket transport into a SIP transaction stack by lending it one shared message
 * channel. Both createMessageChannel overloads build a WebsocketMessageChannel on the first call
 * and return that same object afterwards, whatever target is passed. stop closes the channel under
 * the same lock.
 */
package com.fenteno.web.services.sip

import android.gov.nist.core.HostPort
import android.gov.nist.javax.sip.stack.MessageChannel
import android.gov.nist.javax.sip.stack.MessageProcessor
import android.gov.nist.javax.sip.stack.SIPTransactionStack

import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class WebsocketMessageProcessor(
    myAddress: InetAddress,
    port: Int,
    sipStack: SIPTransactionStack,
    transport: String
) : MessageProcessor(myAddress, port, transport, sipStack) {

    private var wsChannel: WebsocketMessageChannel? = null
    /**
     * Guards wsChannel, so concurrent channel requests and stop cannot create two channels or race
     * on the field.
     */
    private val wsLock = ReentrantLock()

    @Throws(UnknownHostException::class)
    override fun createMessageChannel(hostPort: HostPort): MessageChannel {
        wsLock.withLock {
            // Only the first caller's hostPort becomes the channel's peer; a later call with
            // another host or port still gets the first channel.
            if (wsChannel == null) {
                wsChannel = WebsocketMessageChannel(
                    ipAddress,
                    this.port,
                    hostPort.inetAddress,
                    hostPort.port,
                    this.transport,
                    this,
                    sipStack
                )
            }
            // The non-null assertion holds because the field was set just above while the lock is
            // still held.
            return wsChannel!!
        }
    }

    /**
     * Same lazy single-channel logic as the HostPort overload, but taking the peer address and
     * port directly.
     */
    override fun createMessageChannel(inetAddress: InetAddress, port: Int): MessageChannel {
        wsLock.withLock {
            if (wsChannel == null) {
                wsChannel = WebsocketMessageChannel(
                    ipAddress,
                    this.port,
                    inetAddress,
                    port,
                    this.transport,
                    this,
                    sipStack
                )
            }
            return wsChannel!!
        }
    }

    override fun getSIPStack(): SIPTransactionStack {
        return sipStack
    }

    override fun getDefaultTargetPort(): Int {
        return 5060
    }

    override fun isSecure(): Boolean {
        return true // WebSocket connections are reported as secure
    }

    override fun inUse(): Boolean {
        return false 
    }

    override fun stop() {
        wsLock.withLock {
            // The reference is not cleared here, so a later createMessageChannel call hands back
            // this same channel object.
            wsChannel?.close()
        }
    }

    // Nothing to start; the channel is created on demand
    override fun start() {
    }

    // No size limit on messages
    override fun getMaximumMessageSize(): Int {
        return Int.MAX_VALUE
    }
}
