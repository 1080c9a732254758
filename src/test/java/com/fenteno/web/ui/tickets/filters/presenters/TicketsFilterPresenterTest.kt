package com.fenteno.web.ui.tickets.filters.presenters

import backend.Backend
import com.fenteno.web.data.enums.TicketPriorityFilter
import com.fenteno.web.host.Session
import com.fenteno.web.host.Views
import com.fenteno.web.ui.tickets.common.models.TicketModel
import com.fenteno.web.ui.tickets.filters.models.TicketsFilterPriorityModel
import com.fenteno.web.ui.tickets.filters.models.TicketsSelectedFiltersModel
import com.fenteno.web.ui.tickets.list.presenters.TicketsContainerPresenter
import com.fenteno.web.ui.tickets.list.presenters.TicketsListPresenter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 26: a filter chosen in the editor is saved and narrows the tickets list. */
@RunWith(RobolectricTestRunner::class)
class TicketsFilterPresenterTest {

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
    fun savedPriorityNarrowsTickets() {
        val presenter = TicketsFilterPresenter()
        val view = Views.attach(presenter)
        presenter.selectPriority()
        @Suppress("UNCHECKED_CAST")
        val priorities = view.last("setBottomSheetContent")[0] as List<TicketsFilterPriorityModel>
        presenter.handleSelectedFilter(priorities.single { it.filter == TicketPriorityFilter.HIGH })
        assertEquals(listOf(true), view.last("showResetButton"))
        presenter.provideSaveClick()
        view.last("closeFilters")

        val filter = Views.attach(TicketsContainerPresenter()).last("applyFilter").single() as TicketsSelectedFiltersModel
        val list = TicketsListPresenter()
        val listView = Views.attach(list)
        list.setFilters(filter)
        listView.shown(2)
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf("5001"), (listView.last("showTickets").single() as List<TicketModel>).map { it.id })
    }

    /** Waits (main looper running) until the list was shown [times] times: the cached page, then the server's. */
    private fun Views.Recorded.shown(times: Int) = awaitCount("setNoContentViewVisibility", times)
}
