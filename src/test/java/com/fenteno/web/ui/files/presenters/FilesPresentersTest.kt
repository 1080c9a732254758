package com.fenteno.web.ui.files.presenters

import android.Manifest
import android.widget.TextView
import backend.Backend
import com.fenteno.web.R
import com.fenteno.web.domain.entities.P2PFileTransferEntity
import com.fenteno.web.host.Host
import com.fenteno.web.host.Session
import com.fenteno.web.ui.files.models.P2PFileModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The shared files list of a chat, paged from the server and kept in the local DB; the files picker of chats and tickets. */
@RunWith(RobolectricTestRunner::class)
class FilesPresentersTest {

    private lateinit var backend: Backend

    @Before
    fun start() {
        backend = Backend().start(0)
        System.setProperty(Backend.ROUTER_PROPERTY, backend.url())
        Session.signInThroughForm()
    }

    @After
    fun stop() {
        Host.close()
        backend.stop()
    }

    @Test
    fun colleagueFilesArePagedAndCached() = runBlocking(Dispatchers.IO) {
        val presenter = P2PFilesPresenter("00000000-0000-0000-0000-000000001002")

        val firstPage = presenter.loadFiles(25, null)
        assertEquals(listOf("report.txt"), firstPage.map { it.fileName })
        assertEquals(listOf("report.txt"), presenter.getFilesFromCache(25, null).map { it.fileName })

        assertEquals(emptyList<String>(), presenter.loadFiles(25, P2PFileModel(firstPage.single() as P2PFileTransferEntity)).map { it.fileName })
    }

    /** The files picker opens at its gallery from a chat's attach button. */
    @Test
    fun filesPickerOpensFromChatAttachButton() {
        Host.openSupportLineChat("00000000-0000-0000-0000-000000003001")
        openPickerWith(R.id.btn_attach)
    }

    /** The files picker opens at its gallery from a ticket's files. */
    @Test
    fun filesPickerOpensFromTicketFiles() {
        Host.openTicket("5001")
        Host.tap(R.id.fl_files)
        openPickerWith(R.id.btn_add)
    }

    /** Taps [button] as a user who allowed access to media, and waits for the picker's gallery, empty here. */
    private fun openPickerWith(button: Int) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        Host.tap(button)
        Host.await { it.id == R.id.tv_error_title && (it as TextView).text.toString() == it.context.getString(R.string.system_files_gallery_empty_title) }
    }
}
