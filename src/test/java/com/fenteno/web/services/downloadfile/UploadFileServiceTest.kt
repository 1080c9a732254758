package com.fenteno.web.services.downloadfile

import android.net.Uri
import backend.Backend
import com.fenteno.web.BaseApp
import com.fenteno.web.data.enums.AttachedFileForm
import com.fenteno.web.data.enums.MessageStatus
import com.fenteno.web.host.BackendState
import com.fenteno.web.host.Connection
import com.fenteno.web.host.FileProviderCache
import com.fenteno.web.host.Session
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

/**
 * Attachments and voice messages sent in a colleague chat (ivanov to petrov, agent 00000000-0000-0000-0000-000000001002) as the chat
 * presenter sends them: its interactor writes the file message and schedules the upload, which
 * UploadFileService runs against the file server while XMPP is connected.
 */
@RunWith(RobolectricTestRunner::class)
class UploadFileServiceTest {

    private lateinit var backend: Backend
    private val finished = LinkedBlockingQueue<Pair<String, UploadFileService.UploadFinishReason>>()
    private val listener = object : UploadFileService.UploadListener {
        override fun onUploadFinished(entityID: String, taskID: String, reason: UploadFileService.UploadFinishReason): Job {
            finished.add(taskID to reason)
            return Job().apply { complete() }
        }
    }

    @Before
    fun startBackend() {
        FileProviderCache.clear()
        backend = Backend().start(0)
        System.setProperty(Backend.ROUTER_PROPERTY, backend.url())
        Session.signIn()
        UploadFileService.subscribeToUploadUpdates(listener)
    }

    @After
    fun stopBackend() {
        UploadFileService.unsubscribeFromUploadUpdates(listener)
        Connection.close()
        backend.stop()
    }

    private val interactor get() = BaseApp.component.colleagueChatInteractor

    private fun send(name: String, bytes: ByteArray, form: AttachedFileForm, comment: String): String {
        val file = File(BaseApp.component.context.cacheDir, name).apply { writeBytes(bytes) }
        val id = UUID.randomUUID().toString()
        runBlocking(Dispatchers.IO) {
            interactor.writeFileMessageAndScheduleUpload(id, "00000000-0000-0000-0000-000000001002", Uri.fromFile(file), name, file.length(), form, comment)
        }
        return id
    }

    private fun awaitFinished(id: String): UploadFileService.UploadFinishReason {
        while (true) {
            val (task, reason) = finished.poll(30, TimeUnit.SECONDS) ?: error("Upload of $id did not finish")
            if (task == id) return reason
        }
    }

    @Test
    fun sendsFileWithCommentThenEditsCommentAndDeletesFile() {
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

    /** Job 33 in a client's chat and in a room: the server confirms each upload to its author too, and both messages leave IN_PROGRESS. */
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
            runBlocking(Dispatchers.IO) { listOf(clients.getMessageByID(toClient), room.getMessageByID(toRoom)) }.all { it?.status == MessageStatus.IS_SENT }
        }
    }

    @Test
    fun sendsVoiceMessageWithItsWaveformAndDuration() {
        Connection.open()
        val id = UUID.randomUUID().toString()
        // What the chat does when a recording ends (FinishRecordAction): the waveform is stored under the message id first.
        val file = File(BaseApp.component.context.cacheDir, "voice.m4a").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        runBlocking(Dispatchers.IO) {
            interactor.writeVoiceRecord(id, 3, listOf(2, 7, 4))
            interactor.writeFileMessageAndScheduleUpload(id, "00000000-0000-0000-0000-000000001002", Uri.fromFile(file), "voice.m4a", file.length(), AttachedFileForm.VOICE_MESSAGE, "")
        }

        assertEquals(UploadFileService.UploadFinishReason.SUCCESS, awaitFinished(id))
        val stored = BackendState.file(backend, id)!!
        assertEquals("2,7,4", stored["signal"])
        assertEquals(3, stored["duration"])
    }

    @Test
    fun uploadCancelledWhileQueuedNeverReachesServer() {
        // Without a connection the upload waits in the queue; the user cancels it there.
        val id = send("draft.txt", "draft".toByteArray(), AttachedFileForm.FILE, "")
        assertTrue(UploadFileService.taskExist(id))
        assertTrue(runBlocking { BaseApp.component.fileInteractor.cancelUpload(id) })

        Connection.open()
        UploadFileService.checkFilesToUpload()
        assertNull(finished.poll(3, TimeUnit.SECONDS))
        assertNull(BackendState.file(backend, id))
    }
}
