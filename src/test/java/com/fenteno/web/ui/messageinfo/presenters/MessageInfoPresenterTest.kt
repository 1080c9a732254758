/*
 * Checks message info for two kinds of message. For a colleague chat's message it checks the
 * parameter titles and that comments are refused. For a client chat's finished-treatment record it
 * checks that comments are sent, saved on the server and drawn for another specialist. The backend
 * is started, then the user signs in, then a live connection is opened. The treatment record is
 * made through the client-user chat interactor by opening a treatment and closing it again.
 * Message info is read through a recording view, and the on-screen checks run on the real main
 * screen through Host.
 */
package com.fenteno.web.ui.messageinfo.presenters

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import backend.Backend
import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import com.fenteno.web.host.Connection
import com.fenteno.web.host.Host
import com.fenteno.web.host.Peer
import com.fenteno.web.host.Session
import com.fenteno.web.host.Views
import com.fenteno.web.ui.chat.fragments.ChatClientUserFragment
import com.fenteno.web.ui.mainhost.childs.clientlines.models.ClientUserModel
import com.fenteno.web.ui.messageinfo.cells.MessageInfoCommentCell
import com.fenteno.web.ui.messageinfo.fragments.MessageCommentMenuFragment
import com.fenteno.web.ui.messageinfo.models.MessageInfoCommentModel
import com.fenteno.web.ui.messageinfo.models.IMessageInfoParameter
import com.fenteno.web.utils.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Message info opened from a colleague chat's message menu (ivanov's message that petrov has read, per the seed). */
@RunWith(RobolectricTestRunner::class)
class MessageInfoPresenterTest {

    /**
     * A fresh backend per test; the connection is opened after sign-in and closed before the
     * backend stops.
     */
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
        Connection.close()
        backend.stop()
    }

    @Test
    fun showsSenderSentAndReadOfMessageAndRefusesCommentsOutsideSupportLines() {
        // The last 20 messages of the colleague chat, loaded on the IO dispatcher because the
        // interactor call suspends.
        val history = runBlocking(Dispatchers.IO) { BaseApp.component.colleagueChatInteractor.loadLastHistory("00000000-0000-0000-0000-000000001002", 20) }
        // The message is found by its text; the test fails if the history has none.
        val message = history.messages.first { it.text == "Thanks, I will look at it." }

        val presenter = MessageInfoPresenter(message.messageID, ChatContactType.COLLEAGUE, "00000000-0000-0000-0000-000000001002")
        val screen = Views.attach(presenter)
        @Suppress("UNCHECKED_CAST")
        val titles = (screen.last("setMessageInfo")[0] as List<IMessageInfoParameter>).map { it.title }
        assertEquals(
            listOf(R.string.activity_details_message_sender, R.string.activity_details_message_sent, R.string.activity_details_message_read).map { Utils.getString(it) },
            titles
        )
        // The comments container stays hidden for a colleague message.
        assertEquals(listOf(false), screen.latest("showCommentsContainer"))

        // Comments belong to support-line records (treatment, call, RDA) only.
        val refused = runCatching {
            runBlocking(Dispatchers.IO) {
                presenter.interactor.sendComment("00000000-0000-0000-0000-000000001002", message.messageID, ChatMessageType.TEXT, ChatContactType.COLLEAGUE, "noted")
            }
        }.exceptionOrNull()
        assertTrue(refused is IllegalStateException)
    }

    /**
     * The chat id of the client's treatment subscription, formed from the client's id, a dash and
     * the line's id.
     */
    private val subscription = "00000000-0000-0000-0000-000000001005-00000000-0000-0000-0000-000000003002"

    /** ivanov takes kuznetsova's treatment and releases it: the chat gets the record of the finished treatment. */
    private fun finishedTreatmentRecord(): MessageEntity {
        // Toggling the treatment state first opens the treatment and then closes it.
        val chats = BaseApp.component.clientUserChatInteractor
        fun cached() = runBlocking(Dispatchers.IO) { chats.getCachedFromHistoryOrLast(subscription, 20, null) }
        runBlocking(Dispatchers.IO) { chats.toggleClientUserTreatmentState(subscription) }
        // The second toggle waits until the treatment is seen as open, so it closes the treatment
        // instead of racing the first toggle.
        Connection.waitFor { runBlocking(Dispatchers.IO) { chats.getClientUser(subscription) }.hasOpenedTreatment }
        runBlocking(Dispatchers.IO) { chats.toggleClientUserTreatmentState(subscription) }
        // The record comes in asynchronously, so the cached history is polled until it appears.
        Connection.waitFor { cached().any { it.messageType == ChatMessageType.SUPPORT_LINE_TREATMENT_FINISHED } }
        // single fails if the chat holds no finished-treatment record, or more than one.
        return cached().single { it.messageType == ChatMessageType.SUPPORT_LINE_TREATMENT_FINISHED }
    }

    @Test
    fun commentsTreatmentRecordOfClientChat() {
        // Each test makes its own record on a fresh backend.
        val record = finishedTreatmentRecord()

        // A comment on it goes to the server, which keeps it with the record and sends it back to the line's people.
        val presenter = MessageInfoPresenter(record.messageID, ChatContactType.CLIENT_USER, subscription)
        val screen = Views.attach(presenter)
        screen.last("setMessageInfo")
        // The comment is sent, and the screen's setComments is polled until it lists exactly this
        // text.
        presenter.handleSendComment("Delivery date agreed")
        Connection.waitFor { (screen.latest("setComments")?.get(0) as List<*>?)?.map { (it as MessageInfoCommentModel).text } == listOf("Delivery date agreed") }
        // The client's history gives the record with the comment.
        val history = Peer(backend, "kuznetsova", "gamma1").get("v1/chat/line/?line_id=00000000-0000-0000-0000-000000003002&user_id=00000000-0000-0000-0000-000000001005")
        val onServer = history.asJsonArray.map { it.asJsonObject }.single { it["id"].asString == record.messageID }
        // The server keeps the comment in the record's comments array.
        assertEquals(listOf("Delivery date agreed"), onServer["comments"].asJsonArray.map { it.asJsonObject["text"].asString })
    }

    /**
     * On screen: ivanov comments twice on the record of kuznetsova's finished treatment; petrov, a specialist of the
     * same line, opens the record's info from her chat: ivanov's run of comments shows his avatar on its last one only.
     */
    @Test
    fun othersRunOfCommentsShowsAvatarOnItsLast() {
        val record = finishedTreatmentRecord()
        val presenter = MessageInfoPresenter(record.messageID, ChatContactType.CLIENT_USER, subscription)
        val screen = Views.attach(presenter)
        screen.last("setMessageInfo")
        for (text in listOf("Delivery date agreed", "Courier booked")) {
            // Each comment is waited for before the next is sent, so the two are stored in this
            // order.
            presenter.handleSendComment(text)
            Connection.waitFor { (screen.latest("setComments")?.get(0) as List<*>?)?.any { (it as MessageInfoCommentModel).text == text } == true }
        }
        // The connection is closed before the session switches users.
        Connection.close()

        Session.signIn("petrov", "alpha2")
        val activity = Session.openMain() as FragmentActivity
        Host.tap(R.id.menu_main_clients)
        Host.tapRow { (it as? ClientUserModel)?.id == "00000000-0000-0000-0000-000000001005" }
        // The chat is ready once the attach button is shown.
        Host.await { it.id == R.id.btn_attach && Host.onShow(it) }
        // The chat fragment is a child of one of the activity's fragments; exactly one must exist.
        val chat = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<ChatClientUserFragment>().single()
        // Message info is opened only after the chat's message storage holds the record.
        Connection.waitFor { chat.presenter.chatMessagesStorage[record.messageID] != null }
        chat.onMessageAboutClicked(record.messageID)
        Connection.waitFor { Host.shown().filterIsInstance<MessageInfoCommentCell>().size == 2 }
        // Cells sorted by their top edge, so the list runs from top to bottom: the avatar is shown
        // only on the lower, later comment.
        assertEquals(listOf(false, true), Host.shown().filterIsInstance<MessageInfoCommentCell>().sortedBy { it.top }.map { it.isAvatarVisibleMessage() })
        Host.close()
    }

    /** The menu of a comment written by someone else, opened for the first time, offers Copy but not Edit. */
    @Test
    fun commentMenuOfOthersCommentOffersNoEdit() {
        // Only the activity is needed here, with no backend data; the menu is set up directly for
        // another user's comment.
        val activity = Session.openMain() as FragmentActivity
        val menu = MessageCommentMenuFragment()
        menu.setup("comment-of-petrov", isOwn = false, canEdit = false)
        menu.show(activity.supportFragmentManager, "DetailsCommentMenuFragment")
        // Copy showing up means the menu has been drawn, so the missing Edit is not just not drawn
        // yet.
        Host.await { it is TextView && it.text.toString() == Utils.getString(R.string.activity_chat_message_menu_copy) }
        assertFalse(Host.shown().any { it is TextView && it.text.toString() == Utils.getString(R.string.activity_chat_message_menu_edit) })
        Host.close()
    }
}
