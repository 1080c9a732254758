package com.fenteno.web.domain.interactors.chat

import android.os.SystemClock
import android.view.MotionEvent
import androidx.fragment.app.FragmentActivity
import backend.Backend
import com.fenteno.web.R
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.host.BackendState
import com.fenteno.web.host.Connection
import com.fenteno.web.host.Host
import com.fenteno.web.host.Session
import com.fenteno.web.host.Views
import com.fenteno.web.host.field
import com.fenteno.web.host.state
import com.fenteno.web.inputview.InputActionButton
import com.fenteno.web.inputview.InputView
import com.fenteno.web.ui.chat.cells.TextMessageCell
import com.fenteno.web.ui.chat.fragments.ChatClientUserFragment
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.chat.models.ChatMenuItem
import com.fenteno.web.ui.chat.presenters.ChatClientUserPresenter
import com.fenteno.web.ui.mainhost.childs.clientlines.models.ClientLinesFilterModel
import com.fenteno.web.ui.mainhost.childs.clientlines.models.ClientUserModel
import com.fenteno.web.ui.mainhost.childs.clientlines.presenters.ClientsListPresenter
import com.fenteno.web.utils.xmpp.XmppController
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** ivanov, specialist of "Alpha Help Desk", answers its client kuznetsova in her chat. */
@RunWith(RobolectricTestRunner::class)
class ClientUserChatInteractorTest {

    private lateinit var backend: Backend
    private val line = "00000000-0000-0000-0000-000000003002"
    private val client = "00000000-0000-0000-0000-000000001005"

    @Before
    fun startBackend() {
        backend = Backend().start(0)
        System.setProperty(Backend.ROUTER_PROPERTY, backend.url())
    }

    @After
    fun stopBackend() {
        Connection.close()
        backend.stop()
    }

    /** Signs in and opens the client's chat as the Clients tab does (its list, then the chat screen, which holds the connection). */
    private fun openChat(): ChatClientUserPresenter {
        Session.signIn()
        val list = ClientsListPresenter(line, ClientLinesFilterModel(false, false, false, false))
        val view = Views.attach(list)
        view.last("updateClientsList")
        list.selectClientUser(client)
        return ChatClientUserPresenter(view.last("openChatScreen").single() as ChatInitialModel).also { Connection.open() }
    }

    private fun lastHint() = backend.state<Map<String, JsonObject>>("lines")[line]!!.getAsJsonArray("hints").last().asJsonObject

    /** The opened chat loads the client's history from the server, and the chat's search finds her message there, its one hit. */
    @Test
    fun loadsClientsHistoryAndFindsHerMessage() {
        val chat = openChat()
        val history = io { chat.interactor.loadNewestHistory(chat.initialModel.chatObjectID, 20) }
        assertEquals(listOf("Where is my order 12345?"), history.messages.map { it.text })
        val screen = Views.attach(chat)
        chat.provideChatSearchMessages("order")
        assertEquals(listOf(1), screen.last("initSearchChatCounter"))
    }

    @Test
    fun answersClientAndAddsDraftsToLineHints() {
        val chat = openChat()
        val chatID = chat.initialModel.chatObjectID
        assertEquals(line, io { chat.chatViewModel.await() }.supportLineID)

        var sent: MessageEntity? = null
        io { chat.interactor.writeAndSendTextMessage(chatID, "It left the warehouse today.", {}, { sent = it }) }
        waitUntil { BackendState.message(backend, sent!!.messageID) != null }
        val stored = BackendState.message(backend, sent!!.messageID)!!
        assertEquals(listOf("line:$line:$client", "It left the warehouse today."), listOf(stored["chat"], stored["text"]))

        // The answer quoted the client's question: the pair becomes a hint of the line (the presenter's order: quote, answer, message).
        io { chat.interactor.sendSpecialistDraft(chatID, "Where is my order 12345?", "It left the warehouse today.", sent!!.messageID) }
        assertEquals(listOf("Where is my order 12345?", "It left the warehouse today."), lastHint().run { listOf(this["question"].asString, this["answer"].asString) })

        // A draft the server refuses stays in the local cache; the next connection (XmppController) delivers it as written.
        val lineOnServer = backend.state<Map<String, JsonObject>>("lines")[line]!!
        lineOnServer.addProperty("is_allow_spec_add_draft", false)
        assertTrue(runCatching {
            io { chat.interactor.sendSpecialistDraft(chatID, "Can I pay by card?", "Yes, any card.", sent!!.messageID) }
        }.isFailure)

        lineOnServer.addProperty("is_allow_spec_add_draft", true)
        io { XmppController.getInstance().authInteractor.deliverUnsentSpecialistDrafts() }
        assertEquals(listOf("Can I pay by card?", "Yes, any card."), lastHint().run { listOf(this["question"].asString, this["answer"].asString) })
    }

    /**
     * On screen: from the Clients tab ivanov opens the chat, swipes the client's question to quote it, turns on the
     * switch that adds the answer to the line's hints, types the answer and sends it: the line gets the pair.
     */
    @Test
    fun answerToQuotedQuestionFromChatScreenBecomesLineHint() {
        val activity = Session.signInThroughForm() as FragmentActivity
        Host.tap(R.id.menu_main_clients)
        Host.tapRow { (it as? ClientUserModel)?.id == client }
        Host.await { it is TextMessageCell }
        val chat = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<ChatClientUserFragment>().single()

        val question = backend.state<Map<String, Any>>("messages").values.single { it.field<String>("text") == "Where is my order 12345?" }.field<String>("id")
        chat.onMessageSwiped(question)
        Host.await { it is SwitchMaterial }.performClick()
        (Host.await { it is InputView } as InputView).etMessage.setText("It left the warehouse today.")
        Host.idle()
        Host.touch(Host.await { it is InputActionButton })
        waitUntil { lastHint()["answer"].asString == "It left the warehouse today." }
        assertEquals("Where is my order 12345?", lastHint()["question"].asString)
        Host.close()
    }

    /** On screen: ivanov drags the client's question a little to the left and lets go; it slides back into place. */
    @Test
    fun draggedQuestionSlidesBackOnRelease() {
        Session.signInThroughForm()
        Host.tap(R.id.menu_main_clients)
        Host.tapRow { (it as? ClientUserModel)?.id == client }
        val cell = Host.await { it is TextMessageCell && it.width > 0 } as TextMessageCell
        val y = IntArray(2).also { cell.getLocationInWindow(it) }[1] + cell.height / 2f
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to 300f, MotionEvent.ACTION_MOVE to 280f, MotionEvent.ACTION_MOVE to 240f, MotionEvent.ACTION_UP to 240f)
            .forEachIndexed { i, (action, x) -> cell.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time + 20L * i, action, x, y, 0)) }
        assertTrue(cell.getHorizontalTranslation() < 0f)
        Host.idle()
        Host.idle()
        assertEquals(0f, cell.getHorizontalTranslation())
        Host.close()
    }

    @Test
    fun takesAndReleasesTheClientsTreatment() {
        val chat = openChat()
        val chatID = chat.initialModel.chatObjectID
        val treatments = backend.state<Map<String, JsonObject>>("treatments")
        // Taking it: the server opens a treatment with ivanov as its specialist; its echo appoints him locally.
        io { chat.interactor.toggleClientUserTreatmentState(chatID) }
        waitUntil { io { chat.interactor.getClientUser(chatID) }.hasOpenedTreatment }
        val taken = treatments["line:$line:$client"]!!
        assertEquals(taken["id"].asString to "00000000-0000-0000-0000-000000001001", io { chat.interactor.getClientUser(chatID) }.treatmentID to taken["specialist"].asString)

        // Releasing it closes the treatment on both sides.
        io { chat.interactor.toggleClientUserTreatmentState(chatID) }
        waitUntil { !io { chat.interactor.getClientUser(chatID) }.hasOpenedTreatment }
        assertEquals(null to "", treatments["line:$line:$client"] to io { chat.interactor.getClientUser(chatID) }.treatmentID)
    }

    @Test
    fun marksClientFavouriteFromChatMenu() {
        val chat = openChat()
        val screen = Views.attach(chat)
        @Suppress("UNCHECKED_CAST")
        fun favouriteItem() = (screen.latest("onSetMenuItems")?.get(0) as List<ChatMenuItem>?)?.singleOrNull { it.id == R.id.menu_chat_favorite_toggle }?.text
        screen.last("onSetMenuItems")
        assertEquals("Add to favorite", favouriteItem())

        // The server keeps the mark and answers the specialist; the menu then offers to undo it.
        chat.handleOptionMenuClick(R.id.menu_chat_favorite_toggle)
        waitUntil { favouriteItem() == "Remove from favorite" }
        val subscriber = backend.state<Map<String, JsonObject>>("lines")[line]!!.getAsJsonArray("subscribers").map { it.asJsonObject }.single { it["user_id"].asString == client }
        assertEquals("[\"00000000-0000-0000-0000-000000001001\"]", subscriber["favorite_of"].toString())
    }
}
