/*
 * Each test runs against an in-process backend on a free port whose URL is handed to the app
 * through the router system property, and that backend is stopped afterwards. The test signs in,
 * captures the XMPP connection and waits for it, then forces a reconnect and waits again. It then
 * sends a p2p text as a second party through the backend's REST API, waits until a local broadcast
 * announces that message id, and checks that the chat interactor's cache holds the text.
 */
package com.fenteno.web.utils.xmpp

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import backend.Backend
import com.fenteno.web.BaseApp
import com.fenteno.web.host.Connection
import com.fenteno.web.host.Peer
import com.fenteno.web.host.Session
import com.google.gson.JsonObject
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The real-time connection is kept (and restored), and an incoming message is cached and announced. */
@RunWith(RobolectricTestRunner::class)
class XmppControllerTest {

    private lateinit var backend: Backend

    @Before
    fun startBackend() {
        // Port 0 makes the backend pick any free port. Each start builds a new store from the
        // seed, so every test begins from the same state.
        backend = Backend().start(0)
        // url() is only set inside start, so the property can be set only after start returns.
        System.setProperty(Backend.ROUTER_PROPERTY, backend.url())
    }

    @After
    fun stopBackend() {
        backend.stop()
    }

    private fun waitUntil(condition: () -> Boolean) = Connection.waitFor(condition)

    @Test
    fun connectsReconnectsAndDeliversIncomingMessage() {
        Session.signIn()
        XmppController.getInstance().captureConnection("test", false)
        waitUntil { XmppController.isConnected }
        // The second wait after forcing a reconnect checks that the connection comes back, not
        // just that it was first made.
        XmppController.getInstance().forceReconnect()
        waitUntil { XmppController.isConnected }

        // The wait reads this list while the receiver appends to it, and a copy-on-write list
        // allows both without a lock.
        val announced = CopyOnWriteArrayList<String>()
        // The receiver is registered before the send so the announcement cannot be missed. A
        // broadcast without the message-id extra makes the !! throw.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { announced += intent.getStringExtra("key_chat_message_id")!! }
        }, IntentFilter("00000000-0000-0000-0000-000000001002"))
        // A fresh id means both the wait and the cache lookup match only this message.
        val id = UUID.randomUUID().toString()
        // The backend's handler for this path needs id, message_id and text, and answers 400 if
        // any is missing. It stores the message in the p2p chat between the sender and "id" and
        // passes it to its XMPP side for that peer.
        Peer(backend, "petrov", "alpha2").call("PUT", "v1/chat/p2p/send/text/", JsonObject().apply {
            addProperty("id", "00000000-0000-0000-0000-000000001001"); addProperty("message_id", id); addProperty("text", "Ping")
        })
        waitUntil { id in announced }
        // The lookup runs on the IO dispatcher, and runBlocking holds the test until it returns.
        val cached = runBlocking(Dispatchers.IO) { BaseApp.component.colleagueChatInteractor.getMessagesByIDs(listOf(id)) }
        assertEquals(listOf("Ping"), cached.map { it.text })
    }
}
