/*
 * Sends file and voice messages through the chat interactors and presenters and waits for
 * UploadFileService to finish them against a backend started for each test. Each test signs in and
 * subscribes a listener that queues (task id, reason) pairs, and it opens the connection once
 * uploads are meant to run. The message id doubles as the upload task id, so finish events, stored
 * files and server messages are all matched by it. A peer account's API calls, the backend's
 * stored state and the Microphone shadow act as the other side. Teardown unsubscribes, closes the
 * connection and stops the backend, in that order.
 */
package com.fenteno.web.services.downloadfile

import android.app.Notification
import android.app.NotificationManager
import android.media.MediaRecorder
import android.net.Uri
import backend.Backend
import com.fenteno.web.BaseApp
import com.fenteno.web.audioplayer.AudioPlayerController
import com.fenteno.web.data.enums.AttachedFileForm
import com.fenteno.web.data.enums.MessageStatus
import com.fenteno.web.host.BackendState
import com.fenteno.web.host.Connection
import com.fenteno.web.host.FileProviderCache
import com.fenteno.web.host.Host
import com.fenteno.web.host.Peer
import com.fenteno.web.host.Session
import com.fenteno.web.host.Views
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.chat.models.messages.FileMessageModel
import com.fenteno.web.ui.chat.presenters.ChatColleaguePresenter
import com.fenteno.web.domain.new_arch.enums.ContactsFilter
import com.fenteno.web.ui.mainhost.childs.contacts.presenters.ContactsListPresenter
import java.io.File
import java.util.UUID
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaRecorder

/**
 * Attachments and voice messages sent, mostly in a colleague chat (ivanov to petrov, agent 00000000-0000-0000-0000-000000001002), as the
 * chat presenter sends them: its interactor writes the file message and schedules the upload, which
 * UploadFileService runs against the file server while XMPP is connected.
 */
@RunWith(RobolectricTestRunner::class)
class UploadFileServiceTest {

    private lateinit var backend: Backend
    /**
     * Filled from the upload service's listener calls and drained by the test thread; JUnit makes
     * a new test instance per test, so each test starts with an empty queue.
     */
    private val finished = LinkedBlockingQueue<Pair<String, UploadFileService.UploadFinishReason>>()
    private val listener = object : UploadFileService.UploadListener {
        override fun onUploadFinished(entityID: String, taskID: String, reason: UploadFileService.UploadFinishReason): Job {
            finished.add(taskID to reason)
            // Hands back a Job that is already complete, so nothing waiting on it blocks.
            return Job().apply { complete() }
        }
    }

    @Before
    fun startBackend() {
        FileProviderCache.clear()
        backend = Backend().start(0)
        System.setProperty(Backend.ROUTER_PROPERTY, backend.url())
        // Sign-in comes after the router property is set and before the listener subscribes.
        Session.signIn()
        UploadFileService.subscribeToUploadUpdates(listener)
    }

    @After
    fun stopBackend() {
        // Unsubscribes first, so later uploads do not reach this instance's queue.
        UploadFileService.unsubscribeFromUploadUpdates(listener)
        Connection.close()
        backend.stop()
    }

    /**
     * A getter, so BaseApp.component is read again on every use rather than kept.
     */
    private val interactor get() = BaseApp.component.colleagueChatInteractor

    /**
     * Writes the bytes to a file in the cache, sends it under a fresh random message id, and
     * returns that id, which is also the upload task's id.
     */
    private fun send(name: String, bytes: ByteArray, form: AttachedFileForm, comment: String): String {
        val file = File(BaseApp.component.context.cacheDir, name).apply { writeBytes(bytes) }
        val id = UUID.randomUUID().toString()
        runBlocking(Dispatchers.IO) {
            interactor.writeFileMessageAndScheduleUpload(id, "00000000-0000-0000-0000-000000001002", Uri.fromFile(file), name, file.length(), form, comment)
        }
        return id
    }

    /**
     * Skips finish events of other tasks; each poll waits up to 30 s, so it fails only after 30 s
     * with no event at all.
     */
    private fun awaitFinished(id: String): UploadFileService.UploadFinishReason {
        while (true) {
            val (task, reason) = finished.poll(30, TimeUnit.SECONDS) ?: error("Upload of $id did not finish")
            if (task == id) return reason
        }
    }

    @Test
    fun sendsFileWithCommentThenEditsCommentAndDeletesFile() {
        // Opened before sending, so the upload runs at once instead of waiting in the queue.
        Connection.open()
        val bytes = "Quarterly figures".toByteArray()
        val id = send("figures.txt", bytes, AttachedFileForm.FILE, "see the totals")

        assertEquals(UploadFileService.UploadFinishReason.SUCCESS, awaitFinished(id))
        val stored = BackendState.file(backend, id)!!
        assertArrayEquals(bytes, stored["data"] as ByteArray)
        assertEquals("figures.txt", stored["name"])
        assertEquals("see the totals", BackendState.message(backend, id)!!["text"])
        // The server's upload-done reaches the author too, and the message leaves IN_PROGRESS.
        Connection.waitFor { runBlocking(Dispatchers.IO) { interactor.getMessageByID(id) }?.status == MessageStatus.IS_SENT }

        runBlocking(Dispatchers.IO) { interactor.editFileComment("00000000-0000-0000-0000-000000001002", id, "totals corrected") }
        Connection.waitFor { BackendState.message(backend, id)!!["comments"].toString().contains("totals corrected") }

        runBlocking(Dispatchers.IO) { interactor.deleteFile(id) }
        Connection.waitFor { BackendState.file(backend, id)!!["status"] == 4 }
    }

    /** Uploads in a client's chat and in a room: the server confirms each upload to its author too, and both messages leave IN_PROGRESS. */
    @Test
    fun filesSentToClientAndRoomAreConfirmed() {
        Connection.open()
        val file = File(BaseApp.component.context.cacheDir, "invoice.txt").apply { writeText("Invoice 12345") }
        val toClient = UUID.randomUUID().toString()
        val toRoom = UUID.randomUUID().toString()
        val clients = BaseApp.component.clientUserChatInteractor
        val room = BaseApp.component.conferenceChatInteractor
        runBlocking(Dispatchers.IO) {
            clients.writeFileMessageAndScheduleUpload(toClient, "00000000-0000-0000-0000-000000001005-00000000-0000-0000-0000-000000003002",
                Uri.fromFile(file), "invoice.txt", file.length(), AttachedFileForm.FILE, "")
            room.writeFileMessageAndScheduleUpload(toRoom, "4001", Uri.fromFile(file), "invoice.txt", file.length(), AttachedFileForm.FILE, "")
        }
        Connection.waitFor {
            // A message not written yet reads as null, and `it?.status` treats it as not sent, so
            // the wait goes on.
            runBlocking(Dispatchers.IO) { listOf(clients.getMessageByID(toClient), room.getMessageByID(toRoom)) }.all { it?.status == MessageStatus.IS_SENT }
        }
    }

    /**
     * A voice message recorded in petrov's chat (the device's microphone fills the recorder's file) reaches him with its
     * waveform and duration; his voice reply, tapped once to download and once more to play, plays with the player's notification.
     */
    @Test
    @Config(shadows = [Microphone::class])
    fun recordsVoiceMessageAndPlaysTheReply() {
        Connection.open()
        val contacts = ContactsListPresenter()
        val list = Views.attach(contacts)
        // A user taps a contact once the tab has applied its filter and shows the list.
        contacts.applyFilter(ContactsFilter.ALL)
        list.last("updateList")
        contacts.selectColleague("00000000-0000-0000-0000-000000001002")
        // Selecting a colleague makes the presenter call openChat with a single ChatInitialModel.
        val chat = ChatColleaguePresenter(list.last("openChat").single() as ChatInitialModel)
        // Waits for the first message load before recording starts.
        Views.attach(chat).last("onUpdateMessagesWithAnchorToBottom")

        chat.provideVoiceRecordingStart()
        // The shadow's start sets this flag, so recording has really begun before the 20 looper
        // runs and the finish call.
        Connection.waitFor { Microphone.recording }
        repeat(20) { Host.idle() }
        chat.provideVoiceRecordingFinish(2000)
        // The queue was empty when the test began, so the first event is this voice upload's.
        Connection.waitFor { finished.isNotEmpty() }
        val (id, reason) = finished.take()
        assertEquals(UploadFileService.UploadFinishReason.SUCCESS, reason)
        val petrov = Peer(backend, "petrov", "alpha2")
        // The peer reads its chat history with the signed-in user and picks the message by the
        // upload's id.
        val voice = petrov.get("v1/chat/p2p/?id=00000000-0000-0000-0000-000000001001").asJsonArray.map { it.asJsonObject }.single { it["id"].asString == id }
        val audio = voice["file_info"].asJsonObject["audio_message"].asJsonObject
        // The finish call got 2000, and the stored duration is expected to be 2 or 3, with a
        // non-empty signal.
        assertTrue(audio["duration"].asInt in 2..3 && audio["signal"].asJsonArray.size() > 0)

        val reply = UUID.randomUUID().toString()
        // The peer uploads a 256-byte reply with auto_done set to true, addressed to the signed-in
        // user's colleague chat.
        petrov.upload("audio", mapOf("id" to reply, "to" to "00000000-0000-0000-0000-000000001001", "type" to "colleague", "name" to "reply.m4a",
            "signal" to "3,9,4", "duration" to "5", "auto_done" to "true"), "reply.m4a", ByteArray(256) { it.toByte() })
        // Reads the chat presenter's storage; it gives null until the reply arrives.
        fun received() = chat.chatMessagesStorage[reply] as FileMessageModel?
        Connection.waitFor { received() != null }
        val context = BaseApp.component.context
        // The device's media engine can play the file, and the chat screen is open, as it tells the player when it shows.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        AudioPlayerController.setChatOpened(context, true)
        // The first click downloads the file; only the second, after it exists, starts playback.
        chat.provideFileClick(context, reply)
        Connection.waitFor { received()!!.getFileExists() }
        chat.provideFileClick(context, reply)
        Connection.waitFor { AudioPlayerController.getMediaPlaybackInfo(reply)?.isPlaying == true }
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications
        // Exactly one notification is expected, titled with the peer's display name.
        assertEquals(listOf("Petrov Petr"), notifications.map { it.extras.getString(Notification.EXTRA_TITLE) })
        // Resets the player's chat state and closes it, so later tests start without it.
        AudioPlayerController.setChatOpened(context, false)
        AudioPlayerController.close()
    }

    /** The device's microphone: Robolectric's recorder writes nothing, this one leaves a recording in its output file when it stops. */
    @Implements(MediaRecorder::class)
    class Microphone : ShadowMediaRecorder() {
        @Implementation
        override fun start() {
            super.start()
            recording = true
        }

        @Implementation
        override fun stop() {
            // Written before super.stop(), so the recorder's output file already holds 512 bytes
            // when the app reads it after stop.
            File(outputPath).writeBytes(ByteArray(512) { it.toByte() })
            super.stop()
            recording = false
        }

        companion object {
            @Volatile var recording = false
        }
    }

    @Test
    fun uploadCancelledWhileQueuedNeverReachesServer() {
        // Without a connection the upload waits in the queue; the user cancels it there.
        val id = send("draft.txt", "draft".toByteArray(), AttachedFileForm.FILE, "")
        // No connection is open yet, so the task waits in the upload queue.
        assertTrue(UploadFileService.taskExist(id))
        assertTrue(runBlocking { BaseApp.component.fileInteractor.cancelUpload(id) })

        Connection.open()
        // Scans for files to upload once the connection is up; the cancelled task must still
        // produce no finish event within 3 s and no file on the backend.
        UploadFileService.checkFilesToUpload()
        assertNull(finished.poll(3, TimeUnit.SECONDS))
        assertNull(BackendState.file(backend, id))
    }
}
