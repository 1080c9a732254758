package com.fenteno.web.broadcastreceivers

import android.os.Bundle
import android.os.Looper
import androidx.core.app.RemoteInput
import backend.Backend
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.host.Connection
import com.fenteno.web.host.Session
import com.fenteno.web.host.field
import com.fenteno.web.host.state
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The notification's quick actions (reply, mark as read) and its dismissal. */
@RunWith(RobolectricTestRunner::class)
class ChatQuickActionsReceiverTest {

    private lateinit var backend: Backend
    private val app = RuntimeEnvironment.getApplication()
    private val chat = "p2p:00000000-0000-0000-0000-000000001001:00000000-0000-0000-0000-000000001002"

    @Before
    fun startBackend() {
        backend = Backend().start(0)
        System.setProperty(Backend.ROUTER_PROPERTY, backend.url())
    }

    @After
    fun stopBackend() {
        backend.stop()
    }

    private fun waitUntil(condition: () -> Boolean) = Connection.waitFor(condition)

    private fun readTime() = backend.state<Map<String, Map<String, Long>>>("reads")[chat]?.get("00000000-0000-0000-0000-000000001001")

    /** The chat notification's reply action to petrov, carrying [text] as typed. */
    private fun replyIntent(text: String) = ChatQuickActionsReceiver.getReplyIntent(app, "00000000-0000-0000-0000-000000001002", ChatContactType.COLLEAGUE).also {
        RemoteInput.addResultsToIntent(arrayOf(RemoteInput.Builder("key_text_reply").build()), it, Bundle().apply { putCharSequence("key_text_reply", text) })
    }

    private fun messages() = backend.state<Map<String, List<Any>>>("chats")[chat].orEmpty()

    /** An inline reply is sent to the colleague; "read" marks the colleague's last message read on the server. */
    @Test
    fun repliesAndMarksRead() {
        Session.signIn()
        val reply = replyIntent("On my way")
        ChatQuickActionsReceiver().onReceive(app, reply)
        waitUntil { messages().last().field<String>("text") == "On my way" }
        assertEquals("00000000-0000-0000-0000-000000001001", messages().last().field<String>("author"))
        // The reply also marks the chat read up to the reply itself.
        waitUntil { readTime() == messages().last().field<Long>("time") }

        backend.state<MutableMap<String, MutableMap<String, Long>>>("reads").remove(chat)
        val last = messages().last { it.field<String>("author") == "00000000-0000-0000-0000-000000001002" }
        ChatQuickActionsReceiver().onReceive(app, ChatQuickActionsReceiver.getReadIntent(app, "00000000-0000-0000-0000-000000001002", ChatContactType.COLLEAGUE,
            last.field("id"), "2024-05-06T09:06:00.000000+00:00"))
        waitUntil { readTime() == last.field<Long>("time") }
    }

    /** A reply delivered by the system keeps its broadcast pending until the reply is on the server. */
    @Test
    fun replyBroadcastFinishesAfterSend() {
        Session.signIn()
        val reply = replyIntent("Be there soon")
        app.sendBroadcast(reply)
        shadowOf(Looper.getMainLooper()).idle()
        val receiver = shadowOf(app).registeredReceivers.map { it.broadcastReceiver }.single { it is ChatQuickActionsReceiver }
        val finished = shadowOf(shadowOf(receiver).originalPendingResult).future
        waitUntil { finished.isDone }
        assertEquals("Be there soon", messages().last().field<String>("text"))
    }

    /** Dismissing a chat notification stores the time of its last message for that chat. */
    @Test
    fun dismissStoresLastMessageTime() {
        val receiver = ChatNotificationDeleteReceiver()
        receiver.onReceive(app, ChatNotificationDeleteReceiver.getIntent(app, "00000000-0000-0000-0000-000000001002", DateTime(2024, 5, 7, 10, 0, DateTimeZone.forOffsetHours(3))))
        val stored = { runBlocking(Dispatchers.IO) { receiver.localSettingsRepository.getLastDismissMessageTime("00000000-0000-0000-0000-000000001002") } }
        waitUntil { stored() != null }
        assertEquals("2024-05-07T10:00:00.000000+03:00", stored())
    }
}
