package com.fenteno.web.ui.files.presenters

import backend.Backend
import com.fenteno.web.domain.entities.P2PFileTransferEntity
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

/** The shared files list of a chat (job 45), paged from the server and kept in the local DB. */
@RunWith(RobolectricTestRunner::class)
class FilesPresentersTest {

    private lateinit var backend: Backend

    @Before
    fun start() {
        backend = Backend().start(0)
        System.setProperty(Backend.ROUTER_PROPERTY, backend.url())
        Session.signIn()
    }

    @After
    fun stop() {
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
}
