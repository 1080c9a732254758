package com.fenteno.web.ui.tickets.filters.presenters

import backend.Backend
import com.fenteno.web.data.enums.TicketPriorityFilter
import com.fenteno.web.host.Connection
import com.fenteno.web.host.Host
import com.fenteno.web.host.Session
import com.fenteno.web.host.Views
import com.fenteno.web.ui.tickets.common.models.TicketModel
import com.fenteno.web.ui.tickets.filters.models.TicketsFilterInitiatorFoundModel
import com.fenteno.web.ui.tickets.filters.models.TicketsFilterKindModel
import com.fenteno.web.ui.tickets.filters.models.TicketsFilterPriorityModel
import com.fenteno.web.ui.tickets.filters.models.TicketsFilterSupportLineModel
import com.fenteno.web.ui.tickets.filters.models.TicketsSelectedFiltersModel
import com.fenteno.web.ui.tickets.list.presenters.TicketsContainerPresenter
import com.fenteno.web.ui.tickets.list.presenters.TicketsListPresenter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A filter chosen in the editor (priority, initiator company found with any line, line, kind) is saved, read back (also on connecting, which clears the tab's subtitle) and narrows the tickets list. */
@RunWith(RobolectricTestRunner::class)
class TicketsFilterPresenterTest {

    private lateinit var backend: Backend
    private val line = "00000000-0000-0000-0000-000000003002"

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
    fun savedFilterNarrowsTickets() {
        val presenter = TicketsFilterPresenter()
        val view = Views.attach(presenter)
        presenter.selectPriority()
        @Suppress("UNCHECKED_CAST")
        val priorities = view.last("setBottomSheetContent")[0] as List<TicketsFilterPriorityModel>
        presenter.handleSelectedFilter(priorities.single { it.filter == TicketPriorityFilter.HIGH })
        assertEquals(listOf(true), view.last("showResetButton"))
        // The initiator company, searched while the line is still "Any": the companies of all the user's lines.
        view.calls.clear()
        presenter.selectCounterpartInitiator()
        view.last("setBottomSheetContent")
        presenter.searchInitiatorCounterpart("gam")
        Connection.waitFor { view.calls.any { it.first == "setBottomSheetContent" && (it.second[0] as List<*>).any { m -> m is TicketsFilterInitiatorFoundModel } } }
        @Suppress("UNCHECKED_CAST")
        val found = (view.latest("setBottomSheetContent")!![0] as List<Any>).filterIsInstance<TicketsFilterInitiatorFoundModel>()
        assertEquals(listOf("Gamma"), found.map { it.title.toString() })
        view.calls.clear()
        presenter.handleSelectedFilter(found.single())
        view.last("setCounterpartInitiator")
        // The line and its kind "Delivery" as well: each id is stored in its own column.
        view.calls.clear()
        presenter.selectSupportLine()
        @Suppress("UNCHECKED_CAST")
        val lines = view.last("setBottomSheetContent")[0] as List<TicketsFilterSupportLineModel>
        view.calls.clear()
        presenter.handleSelectedFilter(lines.single { it.supportLineID == line })
        view.last("setSupportLine")
        view.calls.clear()
        presenter.selectKind()
        @Suppress("UNCHECKED_CAST")
        val kinds = view.last("setBottomSheetContent")[0] as List<TicketsFilterKindModel>
        view.calls.clear()
        presenter.handleSelectedFilter(kinds.single { it.id == "k1" })
        view.last("setKind")
        presenter.provideSaveClick()
        view.last("closeFilters")

        // The Tickets tab shows the connection's state until connected, then reads the saved filter again and clears it.
        val container = Views.attach(TicketsContainerPresenter())
        Connection.open()
        Connection.waitFor { container.calls.any { it.first == "setToolbarSubtitle" && it.second != listOf("") } && container.latest("setToolbarSubtitle") == listOf("") }
        Connection.close()
        val filter = container.last("applyFilter").single() as TicketsSelectedFiltersModel
        assertEquals(listOf(line, "k1", "2003"), listOf(filter.supportLine.supportLineID, filter.kind.id, filter.counterpartInitiator.id))
        val list = TicketsListPresenter()
        val listView = Views.attach(list)
        list.setFilters(filter)
        listView.shown(2)
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf("5001"), (listView.last("showTickets").single() as List<TicketModel>).map { it.id })
    }

    @Test
    fun executorSheetDismissedWhileLoadingUnlocksDragging() {
        val presenter = TicketsFilterPresenter()
        val view = Views.attach(presenter)
        presenter.selectExecutor()
        Connection.waitFor { view.latest("lockBottomSheetDragging") == listOf(true) }
        // The sheet is hidden while the executors are still loading; the next sheet must drag again.
        presenter.resetFiltersSelectorState()
        repeat(10) { Host.idle() }
        assertEquals(listOf(false), view.latest("lockBottomSheetDragging"))
    }

    /** Waits (main looper running) until the list was shown [times] times: the cached page, then the server's. */
    private fun Views.Recorded.shown(times: Int) = awaitCount("setNoContentViewVisibility", times)
}
