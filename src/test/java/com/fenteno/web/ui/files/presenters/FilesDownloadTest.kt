/*
 * Checks that a file from a colleague chat is downloaded on its first tap and opened on the
 * second, against a fresh Backend with the app signed in and connected. The presenter's showFiles
 * calls, read through Views, track each file's state. The opened file comes back through
 * onOpenFile.
 */
package com.fenteno.web.ui.files.presenters

import android.net.Uri
import backend.Backend
import com.fenteno.web.BaseApp
import com.fenteno.web.host.Connection
import com.fenteno.web.host.FileProviderCache
import com.fenteno.web.host.Session
import com.fenteno.web.host.Views
import com.fenteno.web.ui.files.models.BaseFileModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The files screen of a colleague chat (ivanov with petrov, whose seed file report.txt the server
 * holds): the list comes from the server, a tap downloads the file, the next tap opens it through
 * the app's FileProvider.
 */
@RunWith(RobolectricTestRunner::class)
class FilesDownloadTest {

    private lateinit var backend: Backend

    @Before
    fun startBackend() {
        // Cleared before the backend starts, so the test begins with an empty FileProviderCache.
        FileProviderCache.clear()
        backend = Backend().start(0)
        System.setProperty(Backend.ROUTER_PROPERTY, backend.url())
        Session.signIn()
        Connection.open()
    }

    @After
    fun stopBackend() {
        Connection.close()
        backend.stop()
    }

    @Test
    fun downloadsChatFileThenOpensIt() {
        val presenter = P2PFilesPresenter("00000000-0000-0000-0000-000000001002")
        val screen = Views.attach(presenter)
        @Suppress("UNCHECKED_CAST")
        fun files() = (screen.latest("showFiles")?.get(0) as List<BaseFileModel>?).orEmpty()
        Connection.waitFor { files().any { it.name == "report.txt" } }
        val report = files().first { it.name == "report.txt" }

        presenter.provideFileClick(report.messageId)
        // The first click starts a download, and the test waits until the model for the same
        // message reports exists.
        Connection.waitFor { files().first { it.messageId == report.messageId }.exists }
        val path = runBlocking(Dispatchers.IO) { BaseApp.component.fileInteractor.getFilePath(report.messageId) }!!
        assertEquals("Sales report, May: 120 orders, 3 returns.", File(path.path!!).readText())

        // Now that the file is on disk, the same click opens it instead, giving a content URI and
        // a MIME type.
        presenter.provideFileClick(report.messageId)
        val (uri, mime) = screen.last("onOpenFile")
        assertEquals("com.fenteno.web.fileprovider", (uri as Uri).authority)
        assertEquals("text/plain", mime)
    }
}
