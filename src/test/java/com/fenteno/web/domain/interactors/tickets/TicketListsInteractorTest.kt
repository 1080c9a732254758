/*
 * Tests the two ticket list interactors, each built by its screen's presenter, against a local
 * Backend that each test starts on its own port. Each test first loads tickets from the server,
 * which fills the cache, and then reads the same lists back from the cache. Both paths are checked
 * in CREATION order, with and without a search query. The two interactors take their filters in
 * different argument orders, and the comments beside the calls name them.
 */
package com.fenteno.web.domain.interactors.tickets

import backend.Backend
import com.fenteno.web.domain.entities.enums.TicketsSort
import com.fenteno.web.host.Session
import com.fenteno.web.ui.tickets.client.presenters.ClientTicketsPresenter
import com.fenteno.web.ui.tickets.supportline.presenters.SupportLineTicketsPresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A client's tickets (seen by the line's specialist) and a support line's tickets (seen by its client), as their screens load them. */
@RunWith(RobolectricTestRunner::class)
class TicketListsInteractorTest {

    private lateinit var backend: Backend

    @Before
    fun startBackend() {
        backend = Backend().start(0)
        System.setProperty(Backend.ROUTER_PROPERTY, backend.url())
    }

    @After
    fun stopBackend() {
        // Nothing here launches Host or opens a connection, so stopping the backend is the whole
        // teardown.
        backend.stop()
    }

    @Test
    fun listsClientTickets() = runBlocking(Dispatchers.IO) {
        Session.signIn()
        val interactor = ClientTicketsPresenter("00000000-0000-0000-0000-000000001005", "00000000-0000-0000-0000-000000003002").interactor
        // ClientTicketsPresenter's order: client, line, count, from, to, sort, query.
        assertEquals(listOf("5002", "5001"), interactor.loadTickets("00000000-0000-0000-0000-000000001005", "00000000-0000-0000-0000-000000003002", 100, null, null, TicketsSort.CREATION, null).map { it.id })
        // The query "box" narrows the same request to one ticket, so the filter is applied to the
        // loaded list.
        assertEquals(listOf("5002"), interactor.loadTickets("00000000-0000-0000-0000-000000001005", "00000000-0000-0000-0000-000000003002", 100, null, null, TicketsSort.CREATION, "box").map { it.id })

        // Cache read: client, line, the user's company, from, to, query, sort, count.
        val owner = interactor.getCurrentUser().agentEntity.counterpartID
        // This cache read works only because the loadTickets calls above have already stored the
        // tickets; its count is 10 here, against 100 for the load.
        assertEquals(listOf("5002", "5001"), interactor.getTicketsFromCache("00000000-0000-0000-0000-000000001005", "00000000-0000-0000-0000-000000003002", owner, null, null, null, TicketsSort.CREATION, 10).map { it.id })
        assertEquals(listOf("5002"), interactor.getTicketsFromCache("00000000-0000-0000-0000-000000001005", "00000000-0000-0000-0000-000000003002", owner, null, null, "box", TicketsSort.CREATION, 10).map { it.id })
        // The same line with a different client id gives an empty list, so cached tickets are
        // filtered by client.
        assertEquals(emptyList<String>(), interactor.getTicketsFromCache("00000000-0000-0000-0000-000000001002", "00000000-0000-0000-0000-000000003002", owner, null, null, null, TicketsSort.CREATION, 10).map { it.id })
    }

    @Test
    fun listsSupportLineTickets() = runBlocking(Dispatchers.IO) {
        // This test signs in as another account, the one that loads its support line's tickets.
        Session.signIn("kuznetsova", "gamma1")
        val interactor = SupportLineTicketsPresenter("00000000-0000-0000-0000-000000003002").interactor
        assertEquals(listOf("5002", "5001"), interactor.loadTickets("00000000-0000-0000-0000-000000003002", 100, null, null, null).map { it.id })
        // On the server, "late" matches only 5001, while in the cache below "12345" also selects
        // only 5001.
        assertEquals(listOf("5001"), interactor.loadTickets("00000000-0000-0000-0000-000000003002", 100, null, null, "late").map { it.id })

        // Unlike loadTickets, this cache read takes a sort argument and a count.
        assertEquals(listOf("5002", "5001"), interactor.getTicketsFromCache("00000000-0000-0000-0000-000000003002", null, null, null, TicketsSort.CREATION, 10).map { it.id })
        assertEquals(listOf("5001"), interactor.getTicketsFromCache("00000000-0000-0000-0000-000000003002", null, null, "12345", TicketsSort.CREATION, 10).map { it.id })
    }
}
