/*
 * Each test starts an in-process backend from its seed, points the app at it and stops it
 * afterwards. The test signs in and writes a p2p text through the chat interactor while no XMPP
 * connection is held, then confirms the backend has no copy. It then runs ChatWorker directly
 * twice: after the first run the text must be on the backend exactly once, and the second run must
 * not add another copy.
 */
package com.fenteno.web.workmanagers.chat

import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import backend.Backend
import com.fenteno.web.BaseApp
import com.fenteno.web.host.Session
import com.fenteno.web.host.field
import com.fenteno.web.host.state
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The periodic worker delivers what was written while offline, once. */
@RunWith(RobolectricTestRunner::class)
class ChatWorkerTest {

    private lateinit var backend: Backend

    @Before
    fun startBackend() {
        backend = Backend().start(0)
        System.setProperty(Backend.ROUTER_PROPERTY, backend.url())
    }

    @After
    fun stopBackend() {
        backend.stop()
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> none(): T = null as T

    /** WorkManager's part: it builds the worker with its parameters and runs doWork on a background thread. */
    private fun runWorker() = runBlocking(Dispatchers.IO) {
        // Each run builds a new worker with a random id, empty input data and one tag, then calls
        // doWork directly.
        ChatWorker(RuntimeEnvironment.getApplication(), WorkerParameters(UUID.randomUUID(), Data.EMPTY, listOf("ChatWorker"),
            WorkerParameters.RuntimeExtras(), 0, 0, Executors.newSingleThreadExecutor(), none(), none(), none(), none())).doWork()
    }

    /**
     * A chat the backend has never stored gives an empty list through orEmpty, so the count starts
     * at 0.
     */
    private fun sentTexts() = backend.state<Map<String, List<Any>>>("chats")["p2p:00000000-0000-0000-0000-000000001001:00000000-0000-0000-0000-000000001002"].orEmpty().map { it.field<String>("text") }

    @Test
    fun deliversMessageWrittenOfflineOnce() {
        Session.signIn()
        // No XMPP connection is held, so the chat keeps the message queued.
        runBlocking(Dispatchers.IO) { BaseApp.component.colleagueChatInteractor.writeAndSendTextMessage("Sent later", "00000000-0000-0000-0000-000000001002", {}, {}) }
        // A count of 0 shows the text stayed queued in the app and did not reach the backend.
        assertEquals(0, sentTexts().count { it == "Sent later" })

        assertEquals(ListenableWorker.Result.success(), runWorker())
        // Counting only the exact text keeps any other messages in that chat from affecting the
        // result.
        assertEquals(1, sentTexts().count { it == "Sent later" })
        // The second run's result is not checked. The count staying at 1 shows an already
        // delivered message is not sent again.
        runWorker()
        assertEquals(1, sentTexts().count { it == "Sent later" })
    }
}
