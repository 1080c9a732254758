package com.fenteno.web.domain.interactors.tickets

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import backend.Backend
import com.fenteno.web.R
import com.fenteno.web.data.enums.SaveTicketError
import com.fenteno.web.domain.entities.enums.TicketPriority
import com.fenteno.web.domain.exceptions.SaveTicketException
import com.fenteno.web.host.Connection
import com.fenteno.web.host.Host
import com.fenteno.web.host.Peer
import com.fenteno.web.host.Session
import com.fenteno.web.host.field
import com.fenteno.web.host.state
import com.fenteno.web.ui.chat.cells.BaseMessageCell
import com.fenteno.web.ui.mainhost.childs.clientlines.models.ClientUserModel as ClientLineUserModel
import com.fenteno.web.ui.tickets.management.models.ClientUserModel
import com.fenteno.web.ui.tickets.management.models.TicketDataAction
import com.fenteno.web.ui.tickets.management.models.TicketKindModel
import com.fenteno.web.ui.tickets.management.models.TicketTypeModel
import com.fenteno.web.ui.tickets.management.presenters.TicketDataPresenter
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import java.time.Duration
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A specialist creates a ticket on his line, then views and edits it, through the ticket screen's interactor. */
@RunWith(RobolectricTestRunner::class)
class TicketDataInteractorTest {

    private lateinit var backend: Backend

    @Before
    fun startBackend() {
        backend = Backend().start(0)
        System.setProperty(Backend.ROUTER_PROPERTY, backend.url())
        Session.signInThroughForm()
    }

    @After
    fun stopBackend() {
        Host.close()
        backend.stop()
    }

    private val client = "00000000-0000-0000-0000-000000001005"

    private fun interactor(action: TicketDataAction, ticketID: String? = null) =
        TicketDataPresenter("00000000-0000-0000-0000-000000003002", "00000000-0000-0000-0000-000000001005", null, ticketID, action).interactor

    @Test
    fun createsTicketWithLookupsOfItsLine() = runBlocking(Dispatchers.IO) {
        val interactor = interactor(TicketDataAction.CREATE)
        val me = interactor.getCurrentUserAgent()
        val data = interactor.loadTicketModificationData(me.counterpartID, "00000000-0000-0000-0000-000000003002")
        assertEquals(setOf("k1", "k2"), data.kinds.map { it.id }.toSet())
        assertEquals(setOf("t1", "t2"), data.types.map { it.id }.toSet())
        assertEquals(setOf("00000000-0000-0000-0000-000000001001", "00000000-0000-0000-0000-000000001002"), interactor.getExecutors("00000000-0000-0000-0000-000000003002").map { it.id }.toSet())

        // SaveTicket's order: id, channel, status, kind, type, line, initiator, executor, summary, duration, description, result, priority, deadline, fields.
        val id = UUID.randomUUID().toString()
        interactor.createTicket(id, "ch1", "st1", "k1", "t1", "00000000-0000-0000-0000-000000003002", "00000000-0000-0000-0000-000000001005", "00000000-0000-0000-0000-000000001002", "Lost parcel", 60,
            "Parcel did not arrive", null, TicketPriority.HIGH, null, listOf("FIELD1" to "777"))

        val server = Peer(backend, "petrov", "alpha2").get("v1/ticket/?id=$id").asJsonObject
        assertEquals("Lost parcel", server["summary"].asString)
        assertEquals("00000000-0000-0000-0000-000000001002", server["executor"].asJsonObject["id"].asString)
        assertEquals("777", server["fields"].asJsonArray[0].asJsonObject["value"].asString)
        val cached = interactor.getTicketFromCache(id)
        assertEquals(server["number"].asString, cached.number)
        assertEquals("st1", cached.ticketStatus.id)
        assertEquals("00000000-0000-0000-0000-000000001005", cached.initiator.id)
        assertEquals(listOf("777"), cached.additionalFields.map { it.value })
    }

    @Test
    fun rejectedTicketReportsServerErrors() = runBlocking(Dispatchers.IO) {
        val interactor = interactor(TicketDataAction.CREATE)
        try {
            // Kind k2 offers only type t2.
            interactor.createTicket(UUID.randomUUID().toString(), "ch1", "st1", "k2", "t1", "00000000-0000-0000-0000-000000003002", "00000000-0000-0000-0000-000000001005", "00000000-0000-0000-0000-000000001001",
                "x", 0, null, null, TicketPriority.STANDARD, null, null)
            fail("created")
        } catch (e: SaveTicketException) {
            assertEquals(listOf(SaveTicketError.SD_SR_SERVICEKIND_AND_REQUESTTYPE_ARE_NOT_LINKED), e.errors)
        }
    }

    /** Ticket 1, opened from the tickets tab, shows its type's additional field with its value. */
    @Test
    fun ticketOpensWithItsAdditionalFields() {
        Host.openTicket("5001")
        val field = Host.await { it.tag == "tag_additional_field/FIELD1" } as TextInputLayout
        assertEquals("Order number", field.hint.toString())
        assertEquals("12345", field.editText!!.text.toString())
    }

    /** On ticket 1's form, its type changed and changed back: the additional field typed in after that is what is saved. */
    @Test
    fun additionalFieldOfTypeChosenOnFormIsSaved() {
        Host.openTicket("5001")
        for (type in listOf("t2", "t1")) {
            Host.await { it.id == R.id.btn_type && it.isActivated }.performClick()
            pick { (it as? TicketTypeModel)?.id == type }
        }
        (Host.await { it.tag == "tag_additional_field/FIELD1" } as TextInputLayout).editText!!.setText("777")
        Host.tap(R.id.btn_save)
        Connection.waitFor { Peer(backend, "petrov", "alpha2").get("v1/ticket/?id=5001").asJsonObject["fields"].asJsonArray[0].asJsonObject["value"].asString == "777" }
    }

    @Test
    fun viewsAndEditsTicket() = runBlocking(Dispatchers.IO) {
        val interactor = interactor(TicketDataAction.VIEW, "5001")
        val ticket = interactor.loadTicket("5001")
        assertEquals("Order 12345 is late", ticket.summary)
        assertEquals(listOf("12345"), ticket.additionalFields.map { it.value })

        // SaveTicket's order: id, transaction, channel, status, kind, type, executor, summary, duration, description, result, priority, deadline, fields.
        interactor.editTicket("5001", ticket.transactionID, null, "st3", null, null, null, "Order 12345 delivered",
            ticket.duration, null, "Delivered on Friday", null, null, listOf("FIELD1" to "12345"))

        val server = Peer(backend, "petrov", "alpha2").get("v1/ticket/?id=5001").asJsonObject
        assertEquals("st3", server["status"].asJsonObject["id"].asString)
        assertEquals("Delivered on Friday", server["result"].asString)
        val cached = interactor.getTicketFromCache("5001")
        assertEquals("Order 12345 delivered", cached.summary)
        assertEquals("st3", cached.ticketStatus.id)
        assertEquals(server["transaction_id"].asString, cached.transactionID)
    }

    @Test
    fun editOfOutdatedTicketIsRefused() = runBlocking(Dispatchers.IO) {
        val interactor = interactor(TicketDataAction.VIEW, "5001")
        val ticket = interactor.loadTicket("5001")
        try {
            // Done needs a result; an old transaction is refused first.
            interactor.editTicket("5001", "old", null, "st3", null, null, null, null, ticket.duration, null, null, null, null, null)
            fail("edited")
        } catch (e: SaveTicketException) {
            assertEquals(listOf(SaveTicketError.SD_SR_VERSION_MISMATCH), e.errors)
        }
        try {
            interactor.editTicket("5001", ticket.transactionID, null, "st3", null, null, null, null, ticket.duration, null, null, null, null, null)
            fail("edited")
        } catch (e: SaveTicketException) {
            assertEquals(listOf(SaveTicketError.SD_SR_RESULT_IS_EMPTY_IN_CLOSED_STATE), e.errors)
        }
        assertEquals("st2", interactor.getTicketFromCache("5001").ticketStatus.id)
    }

    /** The subscription button of an opened ticket subscribes, then unsubscribes, as the server records it. */
    @Test
    fun togglesSubscriptionOfViewedTicket() {
        Host.openTicket("5002")
        val subscribed = { Peer(backend, "ivanov", "alpha1").get("v1/ticket/?id=5002").asJsonObject["is_subscribed"].asBoolean }
        assertFalse(subscribed())
        for (expected in listOf(true, false)) {
            // Tapped as a user does: a disabled menu item takes no tap.
            val toolbar = Host.await { it is Toolbar && it.menu.findItem(R.id.menu_ticket_subscription) != null } as Toolbar
            assertTrue(toolbar.menu.performIdentifierAction(R.id.menu_ticket_subscription, 0))
            Connection.waitFor { subscribed() == expected }
        }
    }

    /**
     * A new ticket from the tickets tab, online (its subtitle shows no connection state): "+" lists the user's line and its
     * clients; a client opens the form of a new ticket in the first status a new one takes; with kind and type chosen
     * on the form, saving creates the ticket on the server.
     */
    @Test
    fun createsTicketFromTicketsTab() {
        Host.tap(R.id.menu_main_tickets)
        Host.await { it.id == R.id.fab_add }
        Connection.waitFor { Host.shown().none { it.id == R.id.tv_subtitle } }
        Host.tap(R.id.fab_add)
        Host.tapRow { (it as? ClientUserModel)?.agentID == client }
        Host.await { it.id == R.id.tv_status && (it as TextView).text.toString() == "New" }
        assertEquals("Kuznetsova Maria", (Host.await { it.id == R.id.tv_initiator_name } as TextView).text.toString())

        val ticket = saveWith("k1", "t1")
        assertEquals(listOf(client, "st1", "k1", "t1"), listOf(ticket["initiator"].asJsonObject["id"].asString, ticket["status"].asJsonObject["id"].asString,
            ticket["kind"].asJsonObject["id"].asString, ticket["type"].asJsonObject["id"].asString))
    }

    /**
     * A new ticket from a chat message: in the client's chat, opened from the Clients tab, a long press on her question
     * offers a ticket; the form takes the question as its description; saving without a kind is refused (the kind is
     * marked and nothing is sent), and with kind and type the ticket is created on the server.
     */
    @Test
    fun createsTicketFromChatMessageOnceKindAndTypeAreChosen() {
        Host.tap(R.id.menu_main_clients)
        Host.tapRow { (it as? ClientLineUserModel)?.id == client }
        val question = backend.state<Map<String, Any>>("messages").values.single { it.field<String>("text") == "Where is my order 12345?" }.field<String>("id")
        press(Host.await { it is BaseMessageCell && it.messageID == question }, 1000)
        Host.tap(R.id.btn_chat_message_menu_ticket_create)
        Host.await { it.id == R.id.et_ticket_description && (it as TextView).text.toString() == "Where is my order 12345?" }
        assertEquals("New", (Host.await { it.id == R.id.tv_status } as TextView).text.toString())

        Host.tap(R.id.btn_save)
        Host.await { it.id == R.id.tv_kind_title && (it as TextView).currentTextColor == it.context.getColor(R.color.til_hint_error) }
        assertEquals(2, backend.state<Map<String, Any>>("tickets").size)

        val ticket = saveWith("k2", "t2")
        assertEquals(listOf("Where is my order 12345?", "st1", "k2", "t2", "00000000-0000-0000-0000-000000001001"),
            listOf(ticket["description"].asString, ticket["status"].asJsonObject["id"].asString, ticket["kind"].asJsonObject["id"].asString,
                ticket["type"].asJsonObject["id"].asString, ticket["executor"].asJsonObject["id"].asString))
    }

    /** Picks [kind] and [type] on the open ticket form, saves it, and gives the ticket the server made of it. */
    private fun saveWith(kind: String, type: String): JsonObject {
        val before = backend.state<Map<String, Any>>("tickets").keys.toSet()
        Host.tap(R.id.btn_kind)
        pick { (it as? TicketKindModel)?.id == kind }
        Host.tap(R.id.btn_type)
        pick { (it as? TicketTypeModel)?.id == type }
        Host.tap(R.id.btn_save)
        Connection.waitFor { backend.state<Map<String, Any>>("tickets").size > before.size }
        val id = (backend.state<Map<String, Any>>("tickets").keys - before).single()
        return Peer(backend, "petrov", "alpha2").get("v1/ticket/?id=$id").asJsonObject
    }

    /** Taps the matching item of the form's selection sheet, and waits until the sheet has taken it (its list emptied). */
    private fun pick(match: (Any?) -> Boolean) {
        Host.tapRow(match)
        Connection.waitFor { Host.listed().none(match) }
    }

    /** Presses [view] as a finger does, held for [millis]. */
    private fun press(view: View, millis: Long) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }.let { floatArrayOf(it[0] + view.width / 2f, it[1] + view.height / 2f) }
        val time = SystemClock.uptimeMillis()
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at[0], at[1], 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0], at[1], 0))
    }
}
