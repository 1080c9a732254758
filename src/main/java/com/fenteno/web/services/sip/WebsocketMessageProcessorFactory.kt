/*
 * Supplies the SIP stack with WebSocket message processors: each createMessageProcessor call
 * builds a new WebsocketMessageProcessor, reordering the stack's arguments to match that
 * constructor.
 */
package com.fenteno.web.services.sip

import android.gov.nist.javax.sip.stack.MessageProcessor
import android.gov.nist.javax.sip.stack.MessageProcessorFactory
import android.gov.nist.javax.sip.stack.SIPTransactionStack

import java.net.InetAddress

class WebsocketMessageProcessorFactory : MessageProcessorFactory {
    override fun createMessageProcessor(
        sipStack: SIPTransactionStack,
        ipAddress: InetAddress,
        port: Int,
        transport: String
    ): MessageProcessor {
        return WebsocketMessageProcessor(ipAddress, port, sipStack, transport)
    }
}
