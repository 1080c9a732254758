/*
 * Runs PushService under Robolectric against a local Backend that is started before each test and
 * stopped after it. The tests check that a message push shows the chat notification, that a read
 * mark push removes it, and that onNewToken sends the token to the backend's push token state.
 * Every call into the service goes through fcm, which runs it on its own thread and waits for it
 * to finish. Notifications are looked up by a fixed tag and the hash of the chat id, so the
 * message and read mark pushes must carry the same chatId.
 */
package com.fenteno.web.services.notifications

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import backend.Backend
import com.fenteno.web.host.Connection
import com.fenteno.web.host.Host
import com.fenteno.web.host.Session
import com.fenteno.web.host.state
import com.google.firebase.messaging.RemoteMessage
import java.util.UUID
import java.util.concurrent.Executors
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Pushes reach PushServiceInteractor through the FCM service; a new token goes to the server. */
@RunWith(RobolectricTestRunner::class)
class PushServiceTest {

    private lateinit var backend: Backend
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Shared by the message and the read mark, so both pushes carry the same messageDate.
     */
    private val now = DateTime.now().toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
    /**
     * A getter, so each read takes a new shadow of the current notification manager.
     */
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    @Before
    fun startBackend() {
        // Port 0 lets the server pick a free port, and the system property points the app's
        // requests at this backend.
        backend = Backend().start(0)
        System.setProperty(Backend.ROUTER_PROPERTY, backend.url())
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    @After
    fun stopBackend() {
        backend.stop()
    }

    /** FCM calls the service on a background thread. */
    private fun fcm(call: PushService.() -> Unit) {
        val done = Executors.newSingleThreadExecutor().submit { PushService().call() }
        waitUntil { done.isDone }
        // get rethrows any failure from the service call, so a crash in the service fails the
        // test.
        done.get()
    }

    private fun push(vararg fields: Pair<String, String>) =
        fcm { onMessageReceived(RemoteMessage(Bundle().apply { fields.forEach { putString(it.first, it.second) } })) }

    /**
     * The userID field decides whether the push belongs to the signed-in user.
     */
    private fun messagePush(to: String, id: String) = push("pushType" to "message", "chatType" to "colleague",
        "android_channel_id" to "normal_v2", "chatId" to "00000000-0000-0000-0000-000000001002", "messageId" to id, "messageType" to "1",
        "messageText" to "Lunch?", "authorId" to "00000000-0000-0000-0000-000000001002", "userID" to to, "messageDate" to now)

    private fun waitUntil(condition: () -> Boolean) = Connection.waitFor(condition)

    /** A message push shows the chat's notification; a read mark push for it removes the notification. */
    @Test
    fun messagePushShowsNotificationAndReadMarkRemovesIt() {
        Session.signIn()
        val id = UUID.randomUUID().toString()
        messagePush("00000000-0000-0000-0000-000000001001", id)
        // The slot is the tag plus the chat id's String.hashCode, so the read mark for the same
        // chatId targets the same notification.
        waitUntil { notifications.getNotification("CHAT_NOTIFICATION_TAG", "00000000-0000-0000-0000-000000001002".hashCode()) != null }

        push("pushType" to "read_mark", "chatType" to "colleague", "chatId" to "00000000-0000-0000-0000-000000001002", "messageId" to id,
            "messageDate" to now)
        waitUntil { notifications.getNotification("CHAT_NOTIFICATION_TAG", "00000000-0000-0000-0000-000000001002".hashCode()) == null }
    }

    /** A push addressed to another user shows nothing; a new token is registered for the signed-in user only. */
    @Test
    fun foreignPushIsDroppedAndTokenIsRegistered() {
        // This token arrives before sign-in.
        fcm { onNewToken("token-before") }
        Session.signIn()
        messagePush("00000000-0000-0000-0000-000000001003", UUID.randomUUID().toString())
        // When nothing is expected there is no condition to wait for, so the test idles the host
        // ten times before checking that no notification appeared.
        repeat(10) { Host.idle() }
        assertNull(notifications.getNotification("CHAT_NOTIFICATION_TAG", "00000000-0000-0000-0000-000000001002".hashCode()))

        fcm { onNewToken("token-1") }
        // filterKeys narrows the backend's map to this one user's entry, and expecting only
        // token-1 shows that the token sent before sign-in is not the one kept.
        assertEquals(mapOf("00000000-0000-0000-0000-000000001001" to "token-1"), backend.state<Map<String, String>>("pushTokens").filterKeys { it == "00000000-0000-0000-0000-000000001001" })
    }
}
