package com.fenteno.web.ui.details.presenters

import android.widget.TextView
import backend.Backend
import com.fenteno.web.R
import com.fenteno.web.domain.exceptions.ConferenceManagementException
import com.fenteno.web.host.Connection
import com.fenteno.web.host.Host
import com.fenteno.web.host.Peer
import com.fenteno.web.host.Session
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The details cards (jobs 39-44) through the interactors their presenters inject, signed in as ivanov through the program's form. */
@RunWith(RobolectricTestRunner::class)
class DetailsPresentersTest {

    private lateinit var backend: Backend

    @Before
    fun start() {
        backend = Backend().start(0)
        System.setProperty(Backend.ROUTER_PROPERTY, backend.url())
        Session.signInThroughForm()
        Connection.open()
    }

    @After
    fun stop() {
        Host.close()
        Connection.close()
        backend.stop()
    }

    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /** The server's view as the given user's own app would see it. */
    private fun conference(id: String, login: String = "ivanov", password: String = "alpha1") =
        Peer(backend, login, password).get("v1/conference/?id=$id").asJsonObject

    private fun member(conference: JsonObject, agentID: String) =
        conference.getAsJsonArray("members").map { it.asJsonObject }.single { it["agent_id"].asString == agentID }

    /** Waits until the server has handled what the app sent over XMPP. */
    private fun awaitServer(condition: () -> Boolean) = Connection.waitFor(condition)

    @Test
    fun businessContactCardShowsAgentAndRemovesContact() {  // job 39
        val interactor = ContactDetailsPresenter("00000000-0000-0000-0000-000000001004", false).interactor
        assertEquals("Smirnov", io { interactor.getAgent("00000000-0000-0000-0000-000000001004") }.surname)
        assertFalse(io { interactor.isColleagueLocal("00000000-0000-0000-0000-000000001004") })

        io { interactor.removeContact("00000000-0000-0000-0000-000000001004") }

        assertNull(io { runCatching { interactor.getBusinessContact("00000000-0000-0000-0000-000000001004") }.getOrNull() })
        awaitServer { Peer(backend, "ivanov", "alpha1").get("v1/business_contact/?id=00000000-0000-0000-0000-000000001004").asJsonObject["my_state"].asInt == 4 }
    }

    @Test
    fun clientCardShowsCompanyAndResponsiblePersons() {  // job 40
        val interactor = ClientDetailsPresenter("00000000-0000-0000-0000-000000001005", "00000000-0000-0000-0000-000000003002").interactor
        val agent = io { interactor.getAgent("00000000-0000-0000-0000-000000001005") }
        val counterpart = io { interactor.getCounterpart(agent.counterpartID) }!!
        assertEquals("2003", counterpart.id)
        val responsible = io { interactor.getResponsiblePersons(counterpart.id, counterpart.responsibleIDs + "00000000-0000-0000-0000-000000000000") }
        assertEquals(listOf("00000000-0000-0000-0000-000000001001" to "Manager"), responsible.map { it.agentEntity.id to it.post })
        assertEquals("Alpha", io { interactor.getClientPartnerOwnerName(agent.partnerOwnerID) })
        assertTrue(io { interactor.isClientUserLocal("00000000-0000-0000-0000-000000001005", "00000000-0000-0000-0000-000000003002") })
    }

    @Test
    fun conferenceCardTogglesNotificationsAndLeaves() {  // job 41
        val interactor = ConferenceDetailsPresenter("4002").interactor
        assertEquals("Alpha and Beta", io { interactor.getConference("4002") }.name)
        assertEquals(setOf("00000000-0000-0000-0000-000000001001", "00000000-0000-0000-0000-000000001004"), io { interactor.getMembers("4002") }.map { it.agentID }.toSet())

        io { interactor.sendNotificationsState("4002", false) }
        assertFalse(io { interactor.getConference("4002") }.notificationsEnabled)
        assertFalse(conference("4002")["notifications_enabled"].asBoolean)

        assertTrue(io { interactor.leaveConference("4002") })
        awaitServer { !member(conference("4002", "smirnov", "beta1"), "00000000-0000-0000-0000-000000001001")["leave_time"].isJsonNull }
    }

    @Test
    fun conferenceCardClosesOnlyForAdminAndAdminCannotLeave() {  // job 41
        val interactor = ConferenceDetailsPresenter("4001").interactor
        assertFalse(io { interactor.closeConference("4002") })
        assertFalse(io { interactor.leaveConference("4001") })
        assertTrue(io { interactor.closeConference("4001") })
        awaitServer { conference("4001", "petrov", "alpha2")["state"].asInt == 2 }
    }

    @Test
    fun conferenceMemberCardMakesAdminAndRemoves() {  // job 42
        val presenter = ConferenceDetailsMemberPresenter("00000000-0000-0000-0000-000000001002", "4001")
        val interactor = presenter.interactor
        assertFalse(io { interactor.getMember("00000000-0000-0000-0000-000000001002", "4001") }.isAdministrator)

        io { interactor.setNewAdmin("00000000-0000-0000-0000-000000001002", "4001") }
        io { interactor.removeConferenceMember("00000000-0000-0000-0000-000000001003", "4001") }

        awaitServer {
            val c = conference("4001")
            member(c, "00000000-0000-0000-0000-000000001002")["permission_level"].asInt == 9 && !member(c, "00000000-0000-0000-0000-000000001003")["leave_time"].isJsonNull
        }
    }

    @Test
    fun conferenceSettingsSendOnlyChangedOptions() {  // job 43
        val interactor = ConferenceSettingsDetailsPresenter("4001").interactor
        io { interactor.changeConferenceOptions("4001", "Support crew", true, false, true, null, null, null) }

        val c = conference("4001")
        assertEquals("Support crew", c["name"].asString)
        assertFalse(c["allow_add_members_by_members"].asBoolean)
        assertTrue(c["allow_view_full_history"].asBoolean)

        val error = runCatching { io { interactor.changeConferenceOptions("4001", "  ", true, false, true, null, null, null) } }.exceptionOrNull()
        assertEquals(ConferenceManagementException.Type.EMPTY_NAME, (error as ConferenceManagementException).type)
    }

    @Test
    fun supportLineCardShowsLineAndRemovesIt() {  // job 44
        // The card opens from the line's chat, whose toolbar a user taps.
        Host.openSupportLineChat("00000000-0000-0000-0000-000000003001")
        Host.tap(R.id.included_toolbar)
        Host.await { it.id == R.id.tv_full_title && (it as TextView).text.toString() == "Beta Support" }

        val interactor = ReceivedSupportLineDetailsPresenter("00000000-0000-0000-0000-000000003001").interactor
        assertEquals("Beta Support", io { interactor.getReceivedSupportLine("00000000-0000-0000-0000-000000003001") }!!.name)

        io { interactor.removeReceivedSupportLine("00000000-0000-0000-0000-000000003001") }

        assertNull(io { runCatching { interactor.getReceivedSupportLine("00000000-0000-0000-0000-000000003001") }.getOrNull() })
        assertFalse(Peer(backend, "ivanov", "alpha1").get("v1/list/lines/").asJsonObject["received"].toString().contains("\"00000000-0000-0000-0000-000000003001\""))
    }
}
