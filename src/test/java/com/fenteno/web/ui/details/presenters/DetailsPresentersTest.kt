package com.fenteno.web.ui.details.presenters

import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.domain.exceptions.ConferenceManagementException
import com.fenteno.web.R
import com.fenteno.web.host.Connection
import com.fenteno.web.host.Host
import com.fenteno.web.host.Peer
import com.fenteno.web.host.Session
import com.fenteno.web.host.Views
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.chat.presenters.ChatConferencePresenter
import com.fenteno.web.ui.conferencemanagement.models.ConferenceMemberSelectionModel
import com.fenteno.web.ui.details.adapters.ConferenceDetailsMemberRVAdapter
import com.fenteno.web.ui.details.models.ConferenceDetailsMemberListModel
import com.fenteno.web.ui.mainhost.childs.clientlines.models.ClientUserModel
import com.fenteno.web.ui.mainhost.childs.contacts.models.BaseContactModel
import com.fenteno.web.utils.Utils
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

/** The details cards through the interactors their presenters inject, signed in as ivanov through the program's form. */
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

    /** The member rows of the card's latest list (the count it shows is the list's second argument). */
    private fun rows(card: Views.Recorded) = (card.latest("showList")!![0] as List<*>).filterIsInstance<ConferenceDetailsMemberListModel>()

    /** Waits until the shown chat's header reads [text], on show (the main screen, with its own included_toolbar, is gone then). */
    private fun subtitle(text: String) = Host.await { it.id == R.id.tv_subtitle && (it as TextView).text.toString() == text && Host.onShow(it) }

    /** The room's chat screen, as the conference flow opens it under the card. */
    private fun chat(id: String) = Views.attach(ChatConferencePresenter(ChatInitialModel(id, ChatContactType.CONFERENCE, "", "", "", true, null)))

    @Test
    fun businessContactCardShowsAgentAndRemovesContact() {
        val interactor = ContactDetailsPresenter("00000000-0000-0000-0000-000000001004", false).interactor
        assertEquals("Smirnov", io { interactor.getAgent("00000000-0000-0000-0000-000000001004") }.surname)
        assertFalse(io { interactor.isColleagueLocal("00000000-0000-0000-0000-000000001004") })

        io { interactor.removeContact("00000000-0000-0000-0000-000000001004") }

        assertNull(io { runCatching { interactor.getBusinessContact("00000000-0000-0000-0000-000000001004") }.getOrNull() })
        awaitServer { Peer(backend, "ivanov", "alpha1").get("v1/business_contact/?id=00000000-0000-0000-0000-000000001004").asJsonObject["my_state"].asInt == 4 }
    }

    @Test
    fun clientCardShowsCompanyAndResponsiblePersons() {
        val interactor = ClientDetailsPresenter("00000000-0000-0000-0000-000000001005", "00000000-0000-0000-0000-000000003002").interactor
        val agent = io { interactor.getAgent("00000000-0000-0000-0000-000000001005") }
        val counterpart = io { interactor.getCounterpart(agent.counterpartID) }!!
        assertEquals("2003", counterpart.id)
        val responsible = io { interactor.getResponsiblePersons(counterpart.id, counterpart.responsibleIDs + "00000000-0000-0000-0000-000000000000") }
        assertEquals(listOf("00000000-0000-0000-0000-000000001001" to "Manager"), responsible.map { it.agentEntity.id to it.post })
        assertEquals("Alpha", io { interactor.getClientPartnerOwnerName(agent.partnerOwnerID) })
        assertTrue(io { interactor.isClientUserLocal("00000000-0000-0000-0000-000000001005", "00000000-0000-0000-0000-000000003002") })
    }

    /**
     * On screen: the client's chat from the Clients tab, her card from its menu's "Info", "Add to favorite" from the card's menu,
     * then "Remove from favorite": she stays a client of ivanov's line, her card keeps its menu and the Clients tab lists her.
     */
    @Test
    fun clientCardMarksClientFavourite() {
        Host.tap(R.id.menu_main_clients)
        Host.tapRow { (it as? ClientUserModel)?.id == "00000000-0000-0000-0000-000000001005" }
        Host.menu(R.id.menu_chat_information)
        fun favourite() = Host.shown().filterIsInstance<Toolbar>().firstNotNullOfOrNull { it.menu.findItem(R.id.menu_details_favorite_toggle_client) }
        Connection.waitFor { favourite()?.title == "Add to favorite" }

        // The server keeps the mark and answers the specialist (shadowing-add): the card's menu then offers to undo it.
        Host.menu(R.id.menu_details_favorite_toggle_client)
        Connection.waitFor { favourite()?.title == "Remove from favorite" }
        val subscriber = Peer(backend, "ivanov", "alpha1").get("v1/line/provided/user/?line_id=00000000-0000-0000-0000-000000003002&user_id=00000000-0000-0000-0000-000000001005").asJsonObject
        assertTrue(subscriber.toString(), subscriber["is_shadowing"].asBoolean)

        Host.menu(R.id.menu_details_favorite_toggle_client)
        Connection.waitFor { favourite()?.title == "Add to favorite" }
        assertTrue(Host.shown().filterIsInstance<Toolbar>().any { it.menu.findItem(R.id.menu_details_call) != null })
        Host.back()
        Host.back()
        Connection.waitFor { Host.listed().any { (it as? ClientUserModel)?.run { id == "00000000-0000-0000-0000-000000001005" && !isFavorite } == true } }
    }

    @Test
    fun conferenceCardTogglesNotificationsAndLeaves() {
        val presenter = ConferenceDetailsPresenter("4002")
        val interactor = presenter.interactor
        val card = Views.attach(presenter)
        assertEquals(listOf("Alpha and Beta"), card.last("setTitle"))
        // The card lists the members it has on attach ("Members: 2"), the owner first.
        assertEquals(2, card.last("showList")[1])
        assertEquals(listOf("00000000-0000-0000-0000-000000001004", "00000000-0000-0000-0000-000000001001"), rows(card).map { it.id })

        io { interactor.sendNotificationsState("4002", false) }
        assertFalse(io { interactor.getConference("4002") }.notificationsEnabled)
        assertFalse(conference("4002")["notifications_enabled"].asBoolean)

        // Leaving closes the card once the room tells of it.
        presenter.handleLeaveConference()
        card.last("navigateBack")
        assertTrue(!member(conference("4002", "smirnov", "beta1"), "00000000-0000-0000-0000-000000001001")["leave_time"].isJsonNull)
    }

    @Test
    fun conferenceCardClosesOnlyForAdminAndAdminCannotLeave() {
        val presenter = ConferenceDetailsPresenter("4001")
        val interactor = presenter.interactor
        assertFalse(io { interactor.closeConference("4002") })
        assertFalse(io { interactor.leaveConference("4001") })
        val card = Views.attach(presenter)
        card.last("showList")
        val chat = chat("4001")
        chat.last("onSetSubtitleText")

        // Closing closes the card once the room tells of it; the chat then says so.
        presenter.handleCloseConference()
        card.last("navigateBack")
        assertEquals(2, conference("4001", "petrov", "alpha2")["state"].asInt)
        Connection.waitFor { chat.latest("onSetSubtitleText") == listOf(Utils.getString(R.string.activity_chat_closed_conference)) }
    }

    @Test
    fun conferenceMemberCardMakesAdminAndRemoves() {
        val presenter = ConferenceDetailsMemberPresenter("00000000-0000-0000-0000-000000001002", "4001")
        val interactor = presenter.interactor
        assertFalse(io { interactor.getMember("00000000-0000-0000-0000-000000001002", "4001") }.isAdministrator)
        val card = Views.attach(ConferenceDetailsPresenter("4001"))
        card.last("showList")

        // On the screens: the room's chat from the contacts, its card from the toolbar, sidorova's card from the members,
        // "remove" from its menu and confirmed; back in the chat, the header counts the members left (the room's event).
        Host.tap(R.id.menu_main_contacts)
        Host.tapRow { (it as? BaseContactModel)?.id == "4001" }
        subtitle("Members: 3")
        Host.tap(R.id.included_toolbar)
        Host.tapRow { (it as? ConferenceDetailsMemberListModel)?.id == "00000000-0000-0000-0000-000000001003" }
        Host.menu(R.id.menu_details_conference_member_remove)
        Host.tap(android.R.id.button1)
        Connection.waitFor { card.latest("showList")!![1] == 2 }
        Host.await { (it as? RecyclerView)?.adapter is ConferenceDetailsMemberRVAdapter }
        Host.back()
        subtitle("Members: 2")
        assertFalse(member(conference("4001"), "00000000-0000-0000-0000-000000001003")["leave_time"].isJsonNull)

        // And back through the card's "add members": she is picked among the colleagues, and the chat counts her again.
        Host.tap(R.id.included_toolbar)
        Host.tap(R.id.fab_add)
        Host.tapRow { (it as? ConferenceMemberSelectionModel)?.id == "00000000-0000-0000-0000-000000001003" }
        Host.tap(R.id.fb_next)
        Connection.waitFor { card.latest("showList")!![1] == 3 }
        Host.await { (it as? RecyclerView)?.adapter is ConferenceDetailsMemberRVAdapter }
        Host.back()
        subtitle("Members: 3")

        // The conference card follows what the room tells of; ivanov hands the admin's rights to petrov.
        io { interactor.setNewAdmin("00000000-0000-0000-0000-000000001002", "4001") }
        Connection.waitFor { rows(card).single { it.id == "00000000-0000-0000-0000-000000001002" }.isAdmin }
        assertEquals(9, member(conference("4001"), "00000000-0000-0000-0000-000000001002")["permission_level"].asInt)

        // He keeps none of them: signed in anew, his card of the room offers Leave and no Close, sidorova's card no Remove.
        Host.close()
        Connection.close()
        Session.signIn()
        Session.openMain()
        Connection.open()
        Host.tap(R.id.menu_main_contacts)
        Host.tapRow { (it as? BaseContactModel)?.id == "4001" }
        subtitle("Members: 3")
        Host.tap(R.id.included_toolbar)
        fun item(id: Int) = Host.shown().filterIsInstance<Toolbar>().firstNotNullOfOrNull { it.menu.findItem(id) }
        Connection.waitFor { item(R.id.menu_details_leave_conference) != null }
        assertNull(item(R.id.menu_details_close_conference))
        Host.tapRow { (it as? ConferenceDetailsMemberListModel)?.id == "00000000-0000-0000-0000-000000001003" }
        Connection.waitFor { item(R.id.menu_details_to_p2p_chat) != null }
        assertNull(item(R.id.menu_details_conference_member_remove))
    }

    @Test
    fun conferenceSettingsSendOnlyChangedOptions() {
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
    fun supportLineCardShowsLineAndRemovesIt() {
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
