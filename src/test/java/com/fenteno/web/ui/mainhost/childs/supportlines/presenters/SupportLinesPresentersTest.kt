package com.fenteno.web.ui.mainhost.childs.supportlines.presenters

import backend.Backend
import com.fenteno.web.host.Connection
import com.fenteno.web.host.Session
import com.fenteno.web.host.Views
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.chat.presenters.ChatReceivedSupportLinePresenter
import com.fenteno.web.ui.mainhost.childs.supportlines.models.ReceivedSupportLineModel
import com.fenteno.web.ui.mainhost.childs.supportlines.models.search.SupportLineSearchModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 20 and 21: the user's received support lines, and finding a company's line in the cloud. */
@RunWith(RobolectricTestRunner::class)
class SupportLinesPresentersTest {

    private lateinit var backend: Backend

    @Before
    fun startBackend() {
        backend = Backend().start(0)
        System.setProperty(Backend.ROUTER_PROPERTY, backend.url())
        Session.signIn()
    }

    @After
    fun stopBackend() {
        Connection.close()
        backend.stop()
    }

    @Test
    fun listsReceivedLinesAndOpensChat() {
        val presenter = SupportLinesListPresenter()
        val view = Views.attach(presenter)

        // ivanov is a client of "Beta Support" only.
        @Suppress("UNCHECKED_CAST")
        val lines = view.last("onSupportLinesListReady").single() as List<ReceivedSupportLineModel>
        assertEquals(listOf("00000000-0000-0000-0000-000000003001"), lines.map { it.id })

        presenter.selectReceivedSupportLine("00000000-0000-0000-0000-000000003001")
        assertEquals("00000000-0000-0000-0000-000000003001", (view.last("openChat").single() as ChatInitialModel).chatObjectID)
    }

    @Test
    fun findsLineOfAnotherCompanyInCloud() {
        val presenter = SupportLineSearchPresenter()
        val view = Views.attach(presenter)
        view.last("onResultsReady")

        view.calls.clear()
        presenter.search("orders")
        view.last("onPagingMoreOldLinesExist")
        val found = results(view).single()
        assertEquals("00000000-0000-0000-0000-000000003002", found.id)

        // Not yet a line of the user: the chat opens as not local, to be arranged from there.
        presenter.selectResult(found)
        val chat = view.last("openChat").single() as ChatInitialModel
        assertEquals("00000000-0000-0000-0000-000000003002" to false, chat.chatObjectID to chat.isLocal)

        // Its "arrange" button adds it: the server's subscription-add opens the chat for writing and puts the line on the tab.
        val tab = Views.attach(SupportLinesListPresenter())
        tab.last("onSupportLinesListReady")
        val chatPresenter = ChatReceivedSupportLinePresenter(chat)
        val screen = Views.attach(chatPresenter)
        Connection.open()
        assertEquals(listOf(false), screen.last("onShowMessageEnterField"))
        chatPresenter.arrangeSupportLine()
        Connection.waitFor { screen.latest("onShowMessageEnterField") == listOf(true) }
        Connection.waitFor { lines(tab).map { it.id } == listOf("00000000-0000-0000-0000-000000003001", "00000000-0000-0000-0000-000000003002") }
    }

    @Test
    fun searchShowsOwnLineOnceAndNothingForUnknownText() {
        val presenter = SupportLineSearchPresenter()
        val view = Views.attach(presenter)
        view.last("onResultsReady")

        view.calls.clear()
        presenter.search("Beta")
        view.last("onPagingMoreOldLinesExist")
        assertEquals(listOf("00000000-0000-0000-0000-000000003001"), results(view).map { it.id })

        view.calls.clear()
        presenter.search("nothing like this")
        assertEquals(listOf(true), view.last("onShowNoResultsFound"))
    }

    @Suppress("UNCHECKED_CAST")
    private fun lines(view: Views.Recorded) = view.latest("onSupportLinesListReady")!!.single() as List<ReceivedSupportLineModel>

    @Suppress("UNCHECKED_CAST")
    private fun results(view: Views.Recorded) = view.last("onResultsReady").single() as List<SupportLineSearchModel>
}
