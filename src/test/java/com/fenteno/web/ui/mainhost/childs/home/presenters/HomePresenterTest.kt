package com.fenteno.web.ui.mainhost.childs.home.presenters

import backend.Backend
import com.fenteno.web.BaseApp
import com.fenteno.web.data.xmpp.messages.NssAppointed
import com.fenteno.web.host.Connection
import com.fenteno.web.host.Peer
import com.fenteno.web.host.Session
import com.fenteno.web.host.Views
import com.fenteno.web.ui.mainhost.childs.home.enums.HomeFilter
import com.fenteno.web.ui.mainhost.childs.home.models.HomeBaseModel
import com.fenteno.web.ui.mainhost.childs.home.models.HomeChatModel
import com.fenteno.web.ui.mainhost.childs.home.models.HomeTicketModel
import com.fenteno.web.ui.mainhost.childs.home.models.HomeTreatmentModel
import com.fenteno.web.ui.mainhost.childs.home.views.HomeView
import org.jivesoftware.smack.packet.Message
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.joda.time.DateTimeUtils
import org.joda.time.DateTimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The home feed of the user's treatments, appointments and tickets, and its filters. */
@RunWith(RobolectricTestRunner::class)
class HomePresenterTest {

    private lateinit var backend: Backend
    private val line = "00000000-0000-0000-0000-000000003002"
    private val client = "00000000-0000-0000-0000-000000001005"
    private val subscription = "$client-$line"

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

        // The seed appoints no treatments; of the two tickets ivanov executes 5001 (one unread message, its deadline in local time).
        assertEquals(listOf("5001"), items(view))
        val ticket = (view.last("onItemsReady").single() as List<*>).filterIsInstance<HomeTicketModel>().single()
        assertEquals(1, ticket.unreadCount)
        assertEquals(DateTime.parse("2024-05-10T12:00:00Z").withZone(DateTimeZone.getDefault()).toString("dd.MM.yyyy HH:mm"), ticket.deadline)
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

    /**
     * ivanov takes kuznetsova's treatment in her chat: his "treatments in progress" list her at once
     * (the appointment event), 40 days later still (its age in days), and again after he signs in
     * anew (the server's lists).
     */
    @Test
    fun takenTreatmentIsInProgressForItsSpecialist() {
        Session.signIn()
        Connection.open()
        val presenter = HomePresenter()
        val view = Views.attach(presenter)
        items(view)
        presenter.provideSelectFilter(HomeFilter.TREATMENTS_IN_PROGRESS)
        Connection.waitFor { view.latest("onApplyFilter") == listOf(HomeFilter.TREATMENTS_IN_PROGRESS) }
        assertEquals(emptyList<String>(), items(view))

        runBlocking(Dispatchers.IO) { BaseApp.component.clientUserChatInteractor.toggleClientUserTreatmentState(subscription) }
        Connection.waitFor { shown(view) == listOf(subscription) }
        // Still in progress 40 days later: the feed lists it with its age in days.
        DateTimeUtils.setCurrentMillisFixed(DateTime.now().plusDays(40).millis)
        try {
            val later = Views.attach(HomePresenter())
            val treatment = (later.last("onItemsReady").single() as List<*>).filterIsInstance<HomeChatModel>().single()
            assertEquals(subscription to "40 d", treatment.id to treatment.age)
        } finally {
            DateTimeUtils.setCurrentMillisSystem()
        }

        Connection.close()
        Session.signIn()
        assertEquals(listOf(subscription), items(Views.attach(HomePresenter())))
    }

    /** petrov, a specialist of "Alpha Help Desk", takes kuznetsova's treatment from his app: her own feed lists it at once under "my treatments". */
    @Test
    fun takenTreatmentIsTheClientsOwn() {
        Session.signIn("kuznetsova", "gamma1")
        Connection.open()
        val presenter = HomePresenter()
        val view = Views.attach(presenter)
        items(view)
        presenter.provideSelectFilter(HomeFilter.MY_TREATMENTS)
        Connection.waitFor { view.latest("onApplyFilter") == listOf(HomeFilter.MY_TREATMENTS) }
        assertEquals(emptyList<String>(), items(view))

        val petrov = Peer(backend, "petrov", "alpha2").online()
        petrov.send("$subscription@conference.chat.local", Message.Type.groupchat, NssAppointed(petrov.id, client, line))
        Connection.waitFor { shown(view) == listOf(line) }
        petrov.close()
        Connection.close()
    }

    /** petrov takes kuznetsova's treatment: her feed shows the treatment with petrov's name on its specialist avatar. */
    @Test
    fun takenTreatmentShowsItsSpecialistByName() {
        Session.signIn("kuznetsova", "gamma1")
        Connection.open()
        val view = Views.attach(HomePresenter())
        items(view)

        val petrov = Peer(backend, "petrov", "alpha2").online()
        petrov.send("$subscription@conference.chat.local", Message.Type.groupchat, NssAppointed(petrov.id, client, line))
        fun treatment() = (view.latest("onItemsReady")!!.single() as List<*>).filterIsInstance<HomeTreatmentModel>().singleOrNull()
        Connection.waitFor { treatment()?.appointedSpecialistAvatarModel != null }
        assertEquals(petrov.id to "Petrov Petr", treatment()!!.appointedSpecialistAvatarModel!!.let { it.id to it.name })
        petrov.close()
        Connection.close()
    }

    @Suppress("UNCHECKED_CAST")
    private fun shown(view: Views.Recorded) = (view.latest("onItemsReady")!!.single() as List<HomeBaseModel>).map { it.id }

    @Suppress("UNCHECKED_CAST")
    private fun items(view: Views.Recorded) = (view.last("onItemsReady").single() as List<HomeBaseModel>).map { it.id }
}
