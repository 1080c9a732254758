/*
 * Drives the colleague chat interactor from BaseApp's component against a local Backend. Results
 * are checked both locally and from the other side, through a Peer signed in as petrov. Interactor
 * calls go through io, and asynchronous server effects are polled with waitUntil. Each test signs
 * in first, and the screen test runs through Host starting from the sign-in form.
 */
package com.fenteno.web.domain.interactors.chat

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import com.fenteno.web.R
import com.fenteno.web.BaseApp
import com.fenteno.web.data.enums.QueryDirection
import com.fenteno.web.data.repositories.messages.ChatPagingInfo
import com.fenteno.web.domain.entities.enums.SortType
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.host.Connection
import com.fenteno.web.host.Host
import com.fenteno.web.host.Peer
import com.fenteno.web.host.Session
import com.fenteno.web.ui.chat.adapters.ChatRVAdapter
import com.fenteno.web.ui.mainhost.childs.contacts.models.BaseContactModel
import com.fenteno.web.utils.custom.views.SearchToolbarView
import com.fenteno.web.utils.toLocal
import com.google.gson.JsonObject
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The message actions every chat shares (edit, delete, search, paging, drafts), in ivanov's chat with petrov. */
@RunWith(RobolectricTestRunner::class)
class BaseP2PChatInteractorTest {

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
    fun editedAndDeletedMessageChangesForPeer() {
        signInOnline()
        val interactor = BaseApp.component.colleagueChatInteractor
        var sent: MessageEntity? = null
        // The second callback receives the sent message. sent stays null until it runs, and the
        // later sent!! calls depend on it.
        io { interactor.writeAndSendTextMessage("See you at 10", "00000000-0000-0000-0000-000000001002", {}, { sent = it }) }
        val petrov = Peer(backend, "petrov", "alpha2")
        // petrov's copy is looked up by the sent message's id in his chat with
        // 00000000-0000-0000-0000-000000001001. single fails if the message is missing or appears
        // twice.
        fun petrovsCopy() = petrov.get("v1/chat/p2p/?id=00000000-0000-0000-0000-000000001001").asJsonArray.map { it.asJsonObject }.single { it["id"].asString == sent!!.messageID }
        // Waiting until petrov has the message keeps the edit from racing its delivery.
        waitUntil { petrov.get("v1/chat/p2p/?id=00000000-0000-0000-0000-000000001001").asJsonArray.any { it.asJsonObject["id"].asString == sent!!.messageID } }

        io { interactor.editMessage("00000000-0000-0000-0000-000000001002", sent!!.messageID, "See you at 11") }
        // The server marks an edited message with state "E", and the delete below turns it to "D".
        waitUntil { petrovsCopy()["state"].asString == "E" }
        assertEquals("See you at 11", petrovsCopy()["message"].asString)
        // The local copy carries the new text too.
        assertEquals("See you at 11", io { interactor.getMessageByID(sent!!.messageID) }!!.text)

        io { interactor.deleteMessage("00000000-0000-0000-0000-000000001002", sent!!.messageID) }
        waitUntil { petrovsCopy()["state"].asString == "D" }
        // The connection is closed here, before stopBackend stops the server.
        Connection.close()
    }

    @Test
    fun searchFindsMessagesAndHistoryPagesBackToItsStart() {
        Session.signIn()
        val interactor = BaseApp.component.colleagueChatInteractor

        // Asks for page 1 of up to 20 hits, newest first. Only one seed message contains "report".
        val found = io { interactor.searchChatMessages("00000000-0000-0000-0000-000000001002", "report", SortType.DESCENDING, 1, 20) }
        assertEquals(1, found.totalRows)
        assertEquals("Hi Ivan, the report is ready.", found.messages.single().text)

        // Four seed messages (the second is petrov's file): a page of two is not the end, the page before it ends short.
        val last = io { interactor.loadLastHistory("00000000-0000-0000-0000-000000001002", 2) }
        assertEquals(listOf("Thanks, I will look at it.", "It is in the shared folder."), last.messages.sortedBy { it.messageTime }.map { it.text })
        assertEquals(ChatPagingInfo.Previous(false), last.pagingInfo)
        // The older of the two newest messages is the third of four, and it is the point the next
        // loads start from.
        val oldest = last.messages.minByOrNull { it.messageTime }!!.messageTime
        // A jump to the third message (the chat's own local time), one each side: older history lies beyond.
        assertEquals(ChatPagingInfo.Around(false, false), io { interactor.loadHistory("00000000-0000-0000-0000-000000001002", oldest.toLocal(), QueryDirection.AROUND, 1, false) }.pagingInfo)
        // Asking for 3 messages before the third returns only the 2 older ones, and the paging
        // info reports Previous(true) for this short page.
        val before = io { interactor.loadHistory("00000000-0000-0000-0000-000000001002", oldest, QueryDirection.PREVIOUS, 3, false) }
        assertEquals("Hi Ivan, the report is ready.", before.messages.minByOrNull { it.messageTime }!!.text)
        assertEquals(2, before.messages.size)
        assertEquals(ChatPagingInfo.Previous(true), before.pagingInfo)
    }

    /**
     * On its screen: 70 messages from petrov; in his chat, opened from the contacts tab, the search for "Paging message #1"
     * (11 hits) jumps to the newest hit, #19, far above the shown end: the chat is filled around it and shows it.
     */
    @Test
    fun searchJumpToOlderHitShowsIt() {
        val petrov = Peer(backend, "petrov", "alpha2")
        // ids[n - 1] holds the id of "Paging message #n", so ids[18] is #19.
        val ids = (1..70).map { n ->
            UUID.randomUUID().toString().also { id ->
                petrov.call("PUT", "v1/chat/p2p/send/text/", JsonObject().apply {
                    addProperty("id", "00000000-0000-0000-0000-000000001001"); addProperty("message_id", id); addProperty("text", "Paging message #$n")
                })
            }
        }
        Session.signInThroughForm()
        Host.tap(R.id.menu_main_contacts)
        Host.tapRow { (it as? BaseContactModel)?.id == "00000000-0000-0000-0000-000000001002" }
        Host.menu(R.id.menu_chat_search_messages)
        // The search field is the EditText whose parent's parent is a SearchToolbarView.
        val query = Host.await { it is EditText && it.parent?.parent is SearchToolbarView } as EditText
        query.setText("Paging message #1")
        // Firing the field's own IME action submits the query as the keyboard button would.
        query.onEditorAction(query.imeOptions)
        // "#1" matches #1 and #10 to #19. The wait ends once #19 is in the adapter's list and a
        // view holder is bound at its position, meaning it is laid out on screen.
        Host.await { list -> list is RecyclerView && (list.adapter as? ChatRVAdapter)?.currentList?.indexOfFirst { it.messageID == ids[18] }
            ?.let { it >= 0 && list.findViewHolderForAdapterPosition(it) != null } == true }
        Host.close()
    }

    @Test
    fun draftIsKeptUntilItsTextIsCleared() {
        Session.signIn()
        val interactor = BaseApp.component.colleagueChatInteractor

        io { interactor.updateChatDraft("00000000-0000-0000-0000-000000001002", "Half-written answer", null, null) }
        assertEquals("Half-written answer", io { interactor.getChatDraft("00000000-0000-0000-0000-000000001002") }!!.text)
        // An empty text removes the draft, so getChatDraft then returns null.
        io { interactor.updateChatDraft("00000000-0000-0000-0000-000000001002", "", null, null) }
        assertNull(io { interactor.getChatDraft("00000000-0000-0000-0000-000000001002") })
    }
}
