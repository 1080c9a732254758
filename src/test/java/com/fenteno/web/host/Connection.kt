package com.fenteno.web.host

import android.os.Looper
import com.fenteno.web.utils.xmpp.XmppController
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** Holds the XMPP connection as a shown chat or files screen does (XmppFragment) and waits until it is up. */
object Connection {
    fun open() {
        XmppController.getInstance().captureConnection("test", false)
        waitFor { XmppController.isConnected }
    }

    /**
     * Lets the connection go as a closed screen does, and runs the controller's delayed teardown, so
     * that this test's program does not keep reconnecting (and signing out) while the next test runs.
     */
    fun close() {
        XmppController.getInstance().freeConnection("test", false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** Runs the main looper (Host.idle) until the condition holds, at most 60 s. */
    fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "Timed out" }
            Host.idle()
        }
    }
}
