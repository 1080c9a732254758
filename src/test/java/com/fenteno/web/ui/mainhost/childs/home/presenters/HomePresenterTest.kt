package com.fenteno.web.ui.mainhost.childs.home.presenters

import backend.Backend
import com.fenteno.web.host.Session
import com.fenteno.web.host.Views
import com.fenteno.web.ui.mainhost.childs.home.enums.HomeFilter
import com.fenteno.web.ui.mainhost.childs.home.models.HomeBaseModel
import com.fenteno.web.ui.mainhost.childs.home.views.HomeView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 17: the home feed of the user's treatments, appointments and tickets, and its filters. */
@RunWith(RobolectricTestRunner::class)
class HomePresenterTest {

    private lateinit var backend: Backend

    @Before
    fun startBackend() {
        backend = Backend().start(0)
        System.setProperty(Backend.ROUTER_PROPERTY, backend.url())
    }

    @After
    fun stopBackend() {
        backend.stop()
    }

    @Test
    fun showsUsersActiveTickets() {
        Session.signIn()
        val view = Views.attach(HomePresenter())

        // The seed appoints no treatments; of the two tickets ivanov executes 5001 (one unread message).
        assertEquals(listOf("5001"), items(view))
        assertEquals(1, (view.last("onItemsReady").single() as List<*>).filterIsInstance<HomeBaseModel>().single().unreadCount)
        assertEquals(listOf(true), view.last("onTicketsInProgressVisible"))
    }

    @Test
    fun filtersTicketsByRoleAndKeepsChosenFilter() {
        Session.signIn()
        val presenter = HomePresenter()
        val view = Views.attach(presenter)
        items(view)

        view.calls.clear()
        presenter.provideSelectFilter(HomeFilter.TICKETS_IN_PROGRESS)
        assertEquals(listOf("5001"), items(view))
        view.calls.clear()
        presenter.provideSelectFilter(HomeFilter.MY_TICKETS)
        assertEquals(emptyList<String>(), items(view))

        // The choice outlives the screen.
        assertEquals(listOf(HomeFilter.MY_TICKETS), Views.attach(HomePresenter()).last("onApplyFilter"))
    }

    @Suppress("UNCHECKED_CAST")
    private fun items(view: Views.Recorded) = (view.last("onItemsReady").single() as List<HomeBaseModel>).map { it.id }
}
