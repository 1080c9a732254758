package com.fenteno.web.ui.treatmentreroute.presenters

import backend.Backend
import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.host.Connection
import com.fenteno.web.host.Host
import com.fenteno.web.host.Session
import com.fenteno.web.host.Views
import com.fenteno.web.host.state
import com.fenteno.web.ui.treatmentreroute.models.ColleagueToRerouteTreatmentModel
import com.fenteno.web.ui.treatmentreroute.models.TreatmentRerouteTargetModel
import com.fenteno.web.ui.treatmentreroute.views.TreatmentRerouteFullListView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The reroute screen of a client's chat: ivanov, specialist of "Alpha Help Desk" (00000000-0000-0000-0000-000000003002), hands
 * kuznetsova's (00000000-0000-0000-0000-000000001005) treatment on: to his fellow specialist petrov
 * (00000000-0000-0000-0000-000000001002), to a franchisee company, to another line of his company, to a bot option, and
 * (for a line imported from a vendor) to the vendor.
 */
@RunWith(RobolectricTestRunner::class)
class TreatmentRerouteFullListPresenterTest {

    private lateinit var backend: Backend
    private val line = "00000000-0000-0000-0000-000000003002"
    private val client = "00000000-0000-0000-0000-000000001005"
    private val chats = BaseApp.component.clientUserChatInteractor

    @Before
    fun startBackend() {
        backend = Backend().start(0)
        System.setProperty(Backend.ROUTER_PROPERTY, backend.url())
        Session.signIn()
        Connection.open()
    }

    @After
    fun stopBackend() {
        Connection.close()
        backend.stop()
    }

    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    private fun clientRow() = io { chats.getClientUser("$client-$line") }

    private fun treatments() = backend.state<Map<String, JsonObject>>("treatments")

    /** ivanov takes the client's treatment (the chat's menu), as a reroute starts from one. */
    private fun takeTreatment(): String {
        io { chats.toggleClientUserTreatmentState("$client-$line") }
        Connection.waitFor { clientRow().hasOpenedTreatment }
        return clientRow().treatmentID
    }

    private fun open(): Pair<TreatmentRerouteFullListPresenter, Views.Recorded> {
        val presenter = TreatmentRerouteFullListPresenter(line, client, null)
        val screen = Views.attach(presenter)
        screen.last("onShowFiltersSelector")
        return presenter to screen
    }

    @Suppress("UNCHECKED_CAST")
    private fun shown(screen: Views.Recorded) = screen.latest("onListReady")!![0] as List<TreatmentRerouteTargetModel>

    private fun reroute(presenter: TreatmentRerouteFullListPresenter, screen: Views.Recorded, target: TreatmentRerouteTargetModel) {
        screen.calls.removeIf { it.first == "treatmentRerouted" }
        presenter.processTreatmentRerouteModel(target)
        Connection.waitFor { screen.latest("treatmentRerouted") != null || screen.latest("treatmentRerouteFailed") != null }
        assertNull(screen.latest("treatmentRerouteFailed"))
    }

    @Test
    fun listsLineColleaguesAndReroutesToOne() {
        val treatment = takeTreatment()
        val (presenter, screen) = open()
        val colleagues = screen.calls.first { it.first == "onListReady" }.second[0] as List<*>
        assertEquals(listOf("00000000-0000-0000-0000-000000001002"), colleagues.map { (it as TreatmentRerouteTargetModel).id })

        // The treatment moves to petrov; the server's echo tells ivanov's app, which shows petrov as the client's specialist.
        reroute(presenter, screen, colleagues[0] as ColleagueToRerouteTreatmentModel)
        Connection.waitFor { clientRow().appointedID == "00000000-0000-0000-0000-000000001002" }
        val moved = treatments()["line:$line:$client"]!!
        assertEquals(treatment to "00000000-0000-0000-0000-000000001002", moved["id"].asString to moved["specialist"].asString)
    }

    @Test
    fun rerouteDoneWhileScreenIsAwayClosesItOnReturn() {
        takeTreatment()
        val (presenter, screen) = open()
        val petrov = shown(screen).single()
        // The app goes to the background as the request is sent; the screen comes back after the server has moved the treatment.
        presenter.processTreatmentRerouteModel(petrov)
        presenter.detachView(screen.view as TreatmentRerouteFullListView)
        Connection.waitFor { clientRow().appointedID == "00000000-0000-0000-0000-000000001002" }
        repeat(5) { Host.idle() }
        presenter.attachView(screen.view as TreatmentRerouteFullListView)
        screen.last("treatmentRerouted")
        assertNull(screen.latest("treatmentRerouteFailed"))
    }

    @Test
    fun reroutesToFranchiseeOtherLineAndBotOption() {
        // Another line of Alpha, served by sidorova, that kuznetsova also uses; and a bot option on the help desk.
        val lines = backend.state<MutableMap<String, JsonObject>>("lines")
        lines["00000000-0000-0000-0000-000000003003"] = lines[line]!!.deepCopy().apply {
            addProperty("id", "00000000-0000-0000-0000-000000003003")
            addProperty("name", "Alpha Orders")
            add("specialists", JsonArray().apply { add("00000000-0000-0000-0000-000000001003") })
        }
        lines[line]!!.add("bot", JsonParser.parseString("""[{"text": "Payments", "data": "pay", "description": "Invoices and refunds", "childs": null}]"""))
        takeTreatment()
        val (presenter, screen) = open()
        screen.last("onCompanyReroutingAvailable")
        screen.last("onBotReroutingAvailable")

        // To the franchisee Gamma, which has no specialist of its own yet.
        presenter.selectList(R.id.rb_companies)
        assertEquals(listOf("2003"), shown(screen).map { it.id })
        reroute(presenter, screen, shown(screen).single())
        Connection.waitFor { clientRow().appointedID == "00000000-0000-0000-0000-000000000000" }
        assertEquals("00000000-0000-0000-0000-000000000000", treatments()["line:$line:$client"]!!["specialist"].asString)

        // To Alpha Orders: the treatment leaves the help desk and waits there.
        presenter.selectList(R.id.rb_support_lines)
        assertEquals(listOf("00000000-0000-0000-0000-000000003003"), shown(screen).map { it.id })
        reroute(presenter, screen, shown(screen).single())
        Connection.waitFor { clientRow().treatmentID.isEmpty() }
        assertEquals(null to true, treatments()["line:$line:$client"] to treatments().containsKey("line:00000000-0000-0000-0000-000000003003:$client"))

        // To the bot's "Payments": ivanov is removed from the treatment he took again.
        takeTreatment()
        presenter.selectList(R.id.rb_bot)
        reroute(presenter, screen, shown(screen).single())
        Connection.waitFor { !clientRow().hasOpenedTreatment }
        assertFalse(treatments().containsKey("line:$line:$client"))
    }

    @Test
    fun importedLineReroutesToItsVendor() {
        // The help desk imported from Beta Service, whose specialist is smirnov; ivanov's app learns it at sign-in.
        backend.state<MutableMap<String, JsonObject>>("lines")[line]!!.addProperty("vendor_id", "2002")
        Connection.close()
        Session.signIn()
        Connection.open()
        takeTreatment()
        val (presenter, screen) = open()
        screen.last("onCompanyReroutingAvailable")

        presenter.selectList(R.id.rb_companies)
        assertEquals(listOf("2002"), shown(screen).map { it.id })
        reroute(presenter, screen, shown(screen).single())
        Connection.waitFor { clientRow().appointedID == "00000000-0000-0000-0000-000000001004" }
        assertEquals("00000000-0000-0000-0000-000000001004", treatments()["line:$line:$client"]!!["specialist"].asString)
    }
}
