package com.fenteno.web.domain.interactors.tickets

import backend.Backend
import com.fenteno.web.BaseApp
import com.fenteno.web.data.enums.MessageStatus
import com.fenteno.web.domain.entities.enums.TicketHistoryItemType
import com.fenteno.web.host.Connection
import com.fenteno.web.host.Peer
import com.fenteno.web.host.Session
import com.fenteno.web.host.Views
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.chat.models.messages.BaseMessageModel
import com.fenteno.web.ui.chat.models.messages.ITextMessage
import com.fenteno.web.ui.tickets.history.presenters.TicketHistoryPresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 50: the ticket's history and its comments chat, through the history screen's interactor. */
@RunWith(RobolectricTestRunner::class)
class TicketHistoryInteractorTest {

    private lateinit var backend: Backend

    @Before
    fun startBackend() {
        backend = Backend().start(0)
        System.setProperty(Backend.ROUTER_PROPERTY, backend.url())
        Session.signIn()
        Connection.open()
    }

    @After
    fun stopBackend() {
        backend.stop()
    }

    private fun comments(): List<String> = Peer(backend, "petrov", "alpha2").get("v1/ticket/?id=5001").asJsonObject["history"].asJsonArray
        .map { it.asJsonObject }.filter { it["type"].asString == "MESSAGE" }.map { it["new_value"].asString }

    @Test
    fun showsHistorySendsCommentAndMarksRead() {
        val interactor = BaseApp.component.ticketHistoryInteractor
        runBlocking(Dispatchers.IO) {
            interactor.loadTicket("5001")
            val history = interactor.getTicketHistory("5001")
            assertEquals(listOf("Any news about my order?"), history.filter { it.type == TicketHistoryItemType.MESSAGE }.map { it.newValue })
            assertEquals(1, interactor.getFullTicket("5001").unreadCount)

            interactor.writeAndSendTextMessage("5001", " On its way ", {}, {})
            assertTrue(interactor.getTicketHistory("5001").any { it.newValue == "On its way" })
        }
        Connection.waitFor { comments().contains("On its way") }
        // Sending marks the ticket read up to the comment; the server then counts nothing unread.
        Connection.waitFor { runBlocking(Dispatchers.IO) { interactor.loadTicket("5001"); interactor.getFullTicket("5001").unreadCount == 0 } }
        assertTrue(runBlocking(Dispatchers.IO) { interactor.getTicketLastReadTime("5001") }!!.isAfter(DateTime.parse("2024-05-03T11:00:00Z")))
    }

    /** The history screen marks the comment it sent as sent once the server has it (the view's model, not only the cache). */
    @Test
    fun historyScreenShowsSentCommentAsSent() {
        val ticket = runBlocking(Dispatchers.IO) {
            BaseApp.component.ticketHistoryInteractor.run { loadTicket("5001"); getFullTicket("5001") }
        }
        val presenter = TicketHistoryPresenter(ChatInitialModel(ticket))
        val view = Views.attach(presenter)
        view.last("onUpdateMessagesWithAnchorToBottom")
        presenter.send("On its way")
        Connection.waitFor {
            @Suppress("UNCHECKED_CAST")
            val shown = view.latest("onUpdateMessagesWithAnchorToBottom")!![0] as List<BaseMessageModel>
            shown.any { (it as? ITextMessage)?.fullMessageText == "On its way" && it.status == MessageStatus.IS_SENT }
        }
    }
}
