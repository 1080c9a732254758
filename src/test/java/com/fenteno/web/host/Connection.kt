package com.fenteno.web.host

import com.fenteno.web.utils.xmpp.XmppController

/** Holds the XMPP connection as a shown chat or files screen does (XmppFragment) and waits until it is up. */
object Connection {
    fun open() {
        XmppController.getInstance().captureConnection("test", false)
        waitFor { XmppController.isConnected }
    }

    /** Runs the main looper (Host.idle) until the condition holds, at most 30 s. */
    fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "Timed out" }
            Host.idle()
        }
    }
}
