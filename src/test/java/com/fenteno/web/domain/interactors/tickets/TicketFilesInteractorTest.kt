/*
 * Tests the ticket files interactor against a local Backend that each test starts on a free port
 * and hands to the program through a system property. A registered UploadFileService listener
 * queues the task id and reason of each finished upload, so a test can block on that queue instead
 * of polling. The server's copy of the ticket is read separately over REST as another account, so
 * the checks do not rely on the program's cache. Tests that sign in hold the XMPP connection, and
 * teardown releases it only when signedIn says so.
 */
package com.fenteno.web.domain.interactors.tickets

import android.net.Uri
import backend.Backend
import com.fenteno.web.R
import com.fenteno.web.BaseApp
import com.fenteno.web.host.Connection
import com.fenteno.web.host.Host
import com.fenteno.web.host.Peer
import com.fenteno.web.host.Session
import com.fenteno.web.services.downloadfile.UploadFileService
import com.fenteno.web.ui.tickets.files.models.TicketFileModel
import com.fenteno.web.ui.tickets.files.presenters.TicketFilesPresenter
import com.fenteno.web.ui.tickets.management.models.TicketDataAction
import com.fenteno.web.ui.tickets.management.presenters.TicketDataPresenter
import java.io.File
import java.util.UUID
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Files of a ticket, attached, listed and deleted through the ticket files screen's interactor. */
@RunWith(RobolectricTestRunner::class)
class TicketFilesInteractorTest {

    private lateinit var backend: Backend
    /**
     * Upload notices reach it from outside the test thread, and poll with a timeout lets the test
     * wait up to 30 s for a result.
     */
    private val finished = LinkedBlockingQueue<Pair<String, UploadFileService.UploadFinishReason>>()
    private val listener = object : UploadFileService.UploadListener {
        override fun onUploadFinished(entityID: String, taskID: String, reason: UploadFileService.UploadFinishReason): Job {
            finished.add(taskID to reason)
            // An already completed Job is returned, so the listener starts no work of its own.
            return Job().apply { complete() }
        }
    }

    @Before
    fun startBackend() {
        backend = Backend().start(0)
        // This must be set before the program makes its first request, or its REST calls would not
        // reach this test's backend.
        System.setProperty(Backend.ROUTER_PROPERTY, backend.url())
        UploadFileService.subscribeToUploadUpdates(listener)
    }

    @After
    fun stopBackend() {
        // The listener goes first, so a late notice from this test cannot land in the queue while
        // the rest of the teardown runs; the backend stops last, after the program has let go of
        // it.
        UploadFileService.unsubscribeFromUploadUpdates(listener)
        if (signedIn) Connection.close()
        Host.close()
        backend.stop()
    }

    /**
     * Only signIn sets this; the UI test signs in through the form and leaves its connection to
     * Host.close.
     */
    private var signedIn = false

    /** Signs in and holds the connection as a shown files screen does. */
    private fun signIn() {
        Session.signIn()
        Connection.open()
        signedIn = true
    }

    /**
     * Only the name of each entry in the ticket's files array is kept, so an empty list means the
     * server holds no file for the ticket.
     */
    private fun serverFiles(id: String) = Peer(backend, "petrov", "alpha2").get("v1/ticket/?id=$id").asJsonObject["files"].asJsonArray
        .map { it.asJsonObject["name"].asString }

    @Test
    fun attachesListsAndDeletesFile() {
        signIn()
        val interactor = TicketFilesPresenter("5001").interactor
        val file = File(BaseApp.component.context.cacheDir, "invoice.txt").apply { writeText("Invoice 12345") }
        val fileID = UUID.randomUUID().toString()
        runBlocking(Dispatchers.IO) {
            interactor.loadTicket("5001")
            assertEquals(10, interactor.getFilesCountLimit())
            // The returned model takes its name from the Uri's file; the !! fails the test on the
            // null that a ticket refusing files gives.
            assertEquals("invoice.txt", interactor.scheduleUploadFile(BaseApp.component.context, fileID, "5001", Uri.fromFile(file))!!.name)
        }
        // The task id is the fileID passed in, so the pair proves that this very upload succeeded.
        assertEquals(fileID to UploadFileService.UploadFinishReason.SUCCESS, finished.poll(30, TimeUnit.SECONDS))
        assertEquals(listOf("invoice.txt"), serverFiles("5001"))

        // Reloading the ticket brings the uploaded file into the cache, and single() fails on zero
        // or on several files.
        val cached = runBlocking(Dispatchers.IO) {
            interactor.loadTicket("5001")
            interactor.getFiles("5001").single()
        }
        // The cached size must equal the local file's length, 13 bytes for "Invoice 12345".
        assertEquals(file.length(), cached.size)
        runBlocking(Dispatchers.IO) { interactor.sendDeleteFileRequest("5001", cached.id, cached.authorID) }
        // Deletion lands on the server later, so this runs the main looper until the list is
        // empty, or times out after 60 s.
        Connection.waitFor { serverFiles("5001").isEmpty() }
    }

    @Test
    fun completedTicketTakesNoFiles() {
        signIn()
        val interactor = TicketFilesPresenter("5001").interactor
        val file = File(BaseApp.component.context.cacheDir, "late.txt").apply { writeText("late") }
        val dataInteractor = TicketDataPresenter("00000000-0000-0000-0000-000000003002", null, null, "5001", TicketDataAction.VIEW).interactor
        runBlocking(Dispatchers.IO) {
            val ticket = dataInteractor.loadTicket("5001")
            // The loaded transactionID and duration are passed back unchanged; the other arguments
            // change the status and the text.
            dataInteractor.editTicket("5001", ticket.transactionID, null, "st3", null, null, null, null,
                ticket.duration, null, "Done", null, null, null)
            assertFalse(interactor.canUploadFiles("5001"))
            // Scheduling on the completed ticket gives null and starts no upload; the unknown id
            // shows that an unloaded ticket is refused too.
            assertNull(interactor.scheduleUploadFile(BaseApp.component.context, UUID.randomUUID().toString(), "5001", Uri.fromFile(file)))
            assertFalse(interactor.canUploadFiles("unknown"))
        }
        // This confirms that nothing reached the server despite the refused upload attempt.
        assertTrue(serverFiles("5001").isEmpty())
    }

    /** A file the ticket's client attaches shows at once in the files list open on the ticket's screen, without reopening it. */
    @Test
    fun fileAttachedByAnotherUserShowsInOpenList() {
        Session.signInThroughForm()
        Host.openTicket("5001")
        Host.tap(R.id.fl_files)
        Host.await { it.id == R.id.tv_no_files }
        // The file comes from another account through the file server, so only the server's
        // announcement can bring it into the open list.
        Peer(backend, "kuznetsova", "gamma1").upload("ticket", mapOf("request_id" to "5001", "id" to UUID.randomUUID().toString()), "photo.txt", "Box photo".toByteArray())
        Connection.waitFor {
            Host.listed().map { (it as? TicketFileModel)?.name } == listOf("photo.txt")
        }
    }
}
