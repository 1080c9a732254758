/*
 * Runs conference creation and member addition against a local Backend that each test starts for
 * itself, with the app signed in and its connection open. Presenters are built either to take
 * their injected interactor or to be attached through Views, whose recorded calls the tests then
 * read. Results are checked on the server through a Peer signed in as another user. Setup goes
 * backend, router property, sign-in, connection; teardown closes the connection before stopping
 * the backend.
 */
package com.fenteno.web.ui.conferencemanagement.presenters

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import backend.Backend
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.domain.exceptions.ConferenceManagementException
import com.fenteno.web.domain.interactors.conferencemanagement.ConferenceManagementInteractor
import com.fenteno.web.host.Connection
import com.fenteno.web.host.Peer
import com.fenteno.web.host.Session
import com.fenteno.web.host.Views
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.chat.presenters.ChatConferencePresenter
import com.fenteno.web.ui.conferencemanagement.models.ConferenceMemberPreviewModel
import com.fenteno.web.ui.conferencemanagement.views.ConferenceCreationView
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Creating a conference and adding members to one, signed in as ivanov. */
@RunWith(RobolectricTestRunner::class)
class ConferenceManagementTest {

    /**
     * A fresh backend for each test, set in start and stopped in stop.
     */
    private lateinit var backend: Backend

    @Before
    fun start() {
        backend = Backend().start(0)
        // Published before signing in, so that the sign-in and connection that follow run against
        // the backend just started.
        System.setProperty(Backend.ROUTER_PROPERTY, backend.url())
        Session.signIn()
        Connection.open()
    }

    @After
    fun stop() {
        Connection.close()
        backend.stop()
    }

    /**
     * Runs a suspending interactor call on Dispatchers.IO and blocks the test thread until the
     * call returns its value or throws.
     */
    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /**
     * Agent IDs of members still in the conference, meaning entries whose leave_time is JSON null.
     * A member who has left is dropped, and a duplicated ID counts once.
     */
    private fun activeMembers(conference: JsonObject) = conference.getAsJsonArray("members").map { it.asJsonObject }
        .filter { it["leave_time"].isJsonNull }.map { it["agent_id"].asString }.toSet()

    @Test
    fun createsConferenceWithChosenMembers() {
        // The presenter is given two IDs, but only its interactor is used, so the members created
        // are exactly the three-ID set passed below.
        val interactor = ConferenceCreationPresenter(arrayOf("00000000-0000-0000-0000-000000001002", "00000000-0000-0000-0000-000000001004")).interactor
        val conference = io {
            interactor.createConference("Launch", false, false, true, null, null, null, false, setOf("00000000-0000-0000-0000-000000001001", "00000000-0000-0000-0000-000000001002", "00000000-0000-0000-0000-000000001004"))
        }

        // Read back as another user, so the assertions check what the server stored rather than
        // the app's own data.
        val onServer = Peer(backend, "smirnov", "beta1").get("v1/conference/?id=${conference.id}").asJsonObject
        assertEquals("Launch", onServer["name"].asString)
        assertEquals(setOf("00000000-0000-0000-0000-000000001001", "00000000-0000-0000-0000-000000001002", "00000000-0000-0000-0000-000000001004"), activeMembers(onServer))
        // The interactor also returns the new conference by its id afterwards.
        assertEquals("Launch", io { (interactor as ConferenceManagementInteractor).getConference(conference.id) }.name)
    }

    @Test
    fun addsMembersToExistingConference() {
        val interactor = ConferenceMemberSelectionPresenter(null, "4002", arrayOf("00000000-0000-0000-0000-000000001001", "00000000-0000-0000-0000-000000001004")).interactor
        // An empty list must be refused with NO_MEMBERS_ADDED. If the call returned normally, none
        // is null and the cast below fails the test.
        val none = runCatching { io { interactor.addMembersToConference("4002", emptyList()) } }.exceptionOrNull()
        assertEquals(ConferenceManagementException.Type.NO_MEMBERS_ADDED, (none as ConferenceManagementException).type)

        // Attached before the addition, so its subtitle first shows the two members. A later count
        // can then only come from the room's event.
        val chat = Views.attach(ChatConferencePresenter(ChatInitialModel("4002", ChatContactType.CONFERENCE, "", "", "", true, null)))
        assertEquals(listOf("Members: 2"), chat.last("onSetSubtitleText"))
        io { interactor.addMembersToConference("4002", listOf("00000000-0000-0000-0000-000000001002")) }

        // The room tells its members, and the chat shows the new count.
        Connection.waitFor { chat.latest("onSetSubtitleText") == listOf("Members: 3") }
        assertEquals(setOf("00000000-0000-0000-0000-000000001001", "00000000-0000-0000-0000-000000001002", "00000000-0000-0000-0000-000000001004"),
            activeMembers(Peer(backend, "petrov", "alpha2").get("v1/conference/?id=4002").asJsonObject))
    }

    @Test
    fun colleagueAddedToCompanyIsNotChosenForNewConference() {
        // Only one colleague is preselected, and the first onDataReady is awaited before any
        // broadcast is sent.
        val view = Views.attach(ConferenceCreationPresenter(arrayOf("00000000-0000-0000-0000-000000001002")))
        view.last("onDataReady")

        // sidorova is announced as a new colleague, then the chosen petrov is updated; both are handled in turn.
        val broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
        // The add event for another agent goes first, then an update for the chosen one, so the
        // view must report data twice.
        broadcasts.sendBroadcast(Intent("xmpp.action.message.agent.add").putExtra("key_agent_id", "00000000-0000-0000-0000-000000001003"))
        broadcasts.sendBroadcast(Intent("xmpp.action.message.agent.update").putExtra("key_agent_id", "00000000-0000-0000-0000-000000001002"))
        view.awaitCount("onDataReady", 2)

        @Suppress("UNCHECKED_CAST")
        val shown = view.latest("onDataReady")!![0] as List<ConferenceMemberPreviewModel>
        // The newly announced colleague does not join the chosen list, which keeps just the one
        // ID.
        assertEquals(listOf("00000000-0000-0000-0000-000000001002"), shown.map { it.id })
    }

    @Test
    fun conferenceCreatedWhileScreenIsAwayOpensOnReturn() {
        val presenter = ConferenceCreationPresenter(arrayOf("00000000-0000-0000-0000-000000001002"))
        val away = Views.attach(presenter)
        away.last("onDataReady")
        // Detached before creating, so the result has no view to go to when it arrives.
        presenter.detachView(away.view as ConferenceCreationView)

        val creation = presenter.createConference(RuntimeEnvironment.getApplication(), "Away", false, false)
        // Polled through Connection.waitFor until the returned creation reports isCompleted.
        Connection.waitFor { creation.isCompleted }

        // Back on the screen, the created conference opens.
        val back = Views.attach(presenter)
        // Reattaching the same presenter delivers the pending onConferenceCreated, carrying the
        // title given at creation.
        assertEquals("Away", (back.last("onConferenceCreated")[0] as ChatInitialModel).title)
    }
}
