package com.fenteno.web.ui.tickets.list.presenters

import backend.Backend
import com.fenteno.web.host.Connection
import com.fenteno.web.host.Peer
import com.fenteno.web.host.Session
import com.fenteno.web.host.Views
import com.fenteno.web.ui.tickets.common.models.TicketModel
import com.fenteno.web.ui.tickets.filters.models.TicketsSelectedFiltersModel
import com.google.gson.JsonObject
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The tickets tab lists the tickets of the saved filter, searches them and opens one. */
@RunWith(RobolectricTestRunner::class)
class TicketsListPresenterTest {

    private lateinit var backend: Backend

    @Before
    fun startBackend() {
        backend = Backend().start(0)
        System.setProperty(Backend.ROUTER_PROPERTY, backend.url())
        Session.signIn()
    }

    @After
    fun stopBackend() {
        backend.stop()
    }

    @Test
    fun listsSearchesAndOpensTickets() {
        val filter = Views.attach(TicketsContainerPresenter()).last("applyFilter").single() as TicketsSelectedFiltersModel
        val presenter = TicketsListPresenter()
        val view = Views.attach(presenter)
        presenter.setFilters(filter)
        view.shown(2)
        // Both tickets of "Alpha Help Desk", the line ivanov serves; 5001 shows its deadline in local time.
        assertEquals(setOf("5001", "5002"), tickets(view).toSet())
        @Suppress("UNCHECKED_CAST")
        val late = (view.last("showTickets").single() as List<TicketModel>).single { it.id == "5001" }
        assertEquals(DateTime.parse("2024-05-10T12:00:00Z").withZone(DateTimeZone.getDefault()).toString("dd.MM.yyyy HH:mm"), late.deadline)

        view.calls.clear()
        presenter.search("broken")
        view.shown(2)
        // The search text narrows the cached tickets and the server's page alike.
        assertEquals(listOf("5002"), tickets(view))

        presenter.provideTicketClick("5002")
        assertEquals(listOf("5002", "00000000-0000-0000-0000-000000003002"), view.last("openTicket"))
    }

    @Test
    fun showsTicketAddedByColleague() {
        val filter = Views.attach(TicketsContainerPresenter()).last("applyFilter").single() as TicketsSelectedFiltersModel
        Connection.open()
        val presenter = TicketsListPresenter()
        val view = Views.attach(presenter)
        presenter.setFilters(filter)
        view.shown(2)
        // petrov opens a ticket on their line; the server announces it to ivanov over XMPP.
        val petrov = Peer(backend, "petrov", "alpha2")
        petrov.call("PUT", "v1/ticket/", JsonObject().apply {
            mapOf("id" to "5003", "channel_id" to "ch1", "status_id" to "st1", "kind_id" to "k2", "type_id" to "t2", "summary" to "Wrong colour",
                "line_id" to "00000000-0000-0000-0000-000000003002", "initiator_id" to "00000000-0000-0000-0000-000000001005", "executor_id" to petrov.id
            ).forEach { (key, value) -> addProperty(key, value) }
        })
        Connection.waitFor { tickets(view).contains("5003") }
        Connection.close()
        assertEquals(setOf("5001", "5002", "5003"), tickets(view).toSet())
    }

    @Suppress("UNCHECKED_CAST")
    private fun tickets(view: Views.Recorded) = (view.last("showTickets").single() as List<TicketModel>).map { it.id }

    /** Waits (main looper running) until the list was shown [times] times: the cached page, then the server's. */
    private fun Views.Recorded.shown(times: Int) = awaitCount("setNoContentViewVisibility", times)
}
