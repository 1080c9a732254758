/*
 * Tests the ticket history interactor, and the history screen's comment input, against a local
 * Backend that each test starts on its own port. One test drives the interactor directly while
 * holding the XMPP connection. The other launches the program through Host and types and sends a
 * comment as a user does. In both tests, what the server stored is read back over REST as another
 * account, through comments().
 */
package com.fenteno.web.domain.interactors.tickets

import backend.Backend
import com.fenteno.web.R
import com.fenteno.web.BaseApp
import com.fenteno.web.data.enums.MessageStatus
import com.fenteno.web.domain.entities.enums.TicketHistoryItemType
import com.fenteno.web.host.Connection
import com.fenteno.web.host.Host
import com.fenteno.web.host.Peer
import com.fenteno.web.host.Session
import com.fenteno.web.inputview.InputActionButton
import com.fenteno.web.inputview.InputView
import com.fenteno.web.ui.chat.models.messages.BaseMessageModel
import com.fenteno.web.ui.chat.models.messages.ITextMessage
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

/** The ticket's history and its comments chat, through the history screen's interactor. */
@RunWith(RobolectricTestRunner::class)
class TicketHistoryInteractorTest {

    private lateinit var backend: Backend

    @Before
    fun startBackend() {
        backend = Backend().start(0)
        System.setProperty(Backend.ROUTER_PROPERTY, backend.url())
    }

    @After
    fun stopBackend() {
        Host.close()
        backend.stop()
    }

    /**
     * Keeps only the MESSAGE entries of the server's history and gives their new_value, which is
     * the comment text.
     */
    private fun comments(): List<String> = Peer(backend, "petrov", "alpha2").get("v1/ticket/?id=5001").asJsonObject["history"].asJsonArray
        .map { it.asJsonObject }.filter { it["type"].asString == "MESSAGE" }.map { it["new_value"].asString }

    @Test
    fun showsHistorySendsCommentAndMarksRead() {
        Session.signIn()
        Connection.open()
        val interactor = BaseApp.component.ticketHistoryInteractor
        runBlocking(Dispatchers.IO) {
            interactor.loadTicket("5001")
            val history = interactor.getTicketHistory("5001")
            assertEquals(listOf("Any news about my order?"), history.filter { it.type == TicketHistoryItemType.MESSAGE }.map { it.newValue })
            // The seeded ticket starts with one unread entry, and the test expects that count to
            // drop to zero once the comment is sent.
            assertEquals(1, interactor.getFullTicket("5001").unreadCount)

            // The text goes in with surrounding spaces and is expected back trimmed; both
            // callbacks are left empty.
            interactor.writeAndSendTextMessage("5001", " On its way ", {}, {})
            assertTrue(interactor.getTicketHistory("5001").any { it.newValue == "On its way" })
        }
        Connection.waitFor { comments().contains("On its way") }
        // Sending marks the ticket read up to the comment; the server then counts nothing unread.
        Connection.waitFor { runBlocking(Dispatchers.IO) { interactor.loadTicket("5001"); interactor.getFullTicket("5001").unreadCount == 0 } }
        // The last read time must now lie after the fixed instant, which shows that sending moved
        // the ticket's read mark forward.
        assertTrue(runBlocking(Dispatchers.IO) { interactor.getTicketLastReadTime("5001") }!!.isAfter(DateTime.parse("2024-05-03T11:00:00Z")))
        // The connection is released here rather than in teardown, which only closes Host and
        // stops the backend.
        Connection.close()
    }

    /**
     * The comment a user sends on the history screen, opened from his ticket on the Tickets tab, is
     * shown as sent once the server has it.
     */
    @Test
    fun historyScreenShowsSentCommentAsSent() {
        Session.signInThroughForm()
        Host.openTicket("5001")
        Host.tap(R.id.rl_history_of_changes)
        (Host.await { it is InputView } as InputView).etMessage.setText("On its way")
        // Idling lets the input view react to the typed text before the send button is touched.
        Host.idle()
        // The send button acts on touches rather than clicks, so it gets a down and up event
        // instead of performClick.
        Host.touch(Host.await { it is InputActionButton })
        Connection.waitFor {
            // A sent comment can be listed while its status is still pending, so the wait holds
            // until the message shows as IS_SENT.
            Host.listed().any { (it as? ITextMessage)?.fullMessageText == "On its way" && (it as BaseMessageModel).status == MessageStatus.IS_SENT }
        }
        assertTrue(comments().contains("On its way"))
    }
}
