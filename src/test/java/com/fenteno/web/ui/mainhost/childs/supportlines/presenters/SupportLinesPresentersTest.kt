/*
 * Checks the support-lines screens. Some tests use the presenters with a recording view. Others
 * drive the real main screen through Host, with taps on view ids, waits on predicates over shown
 * views, and idling. The list and search presenters are read by call name. The on-screen flows go
 * from the tab into the search, then to a found line's chat and back, and must leave the tab's
 * adapter and the search toolbar in the expected state. Each test signs in against its own local
 * backend.
 */
package com.fenteno.web.ui.mainhost.childs.supportlines.presenters

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import com.fenteno.web.R
import com.fenteno.web.host.Host
import com.fenteno.web.inputview.InputView
import com.fenteno.web.ui.mainhost.childs.supportlines.adapters.SupportLinesRVAdapter
import com.fenteno.web.ui.mainhost.childs.supportlines.adapters.SupportLinesSearchRVAdapter
import com.fenteno.web.utils.custom.views.SearchToolbarView
import com.fenteno.web.host.Connection
import com.fenteno.web.host.Session
import com.fenteno.web.host.Views
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.mainhost.childs.supportlines.models.ReceivedSupportLineModel
import com.fenteno.web.ui.mainhost.childs.supportlines.models.search.SupportLineSearchModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The user's received support lines, and finding a company's line in the cloud. */
@RunWith(RobolectricTestRunner::class)
class SupportLinesPresentersTest {

    /**
     * One backend for each test.
     */
    private lateinit var backend: Backend

    @Before
    fun startBackend() {
        // The router property is set before Session.signIn, so the sign-in uses this backend.
        backend = Backend().start(0)
        System.setProperty(Backend.ROUTER_PROPERTY, backend.url())
        Session.signIn()
    }

    @After
    fun stopBackend() {
        // The connection is closed before the backend is stopped.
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
        // The user receives exactly one line.
        assertEquals(listOf("00000000-0000-0000-0000-000000003001"), lines.map { it.id })

        presenter.selectReceivedSupportLine("00000000-0000-0000-0000-000000003001")
        // Selecting a received line opens its chat, whose object id is the line's id.
        assertEquals("00000000-0000-0000-0000-000000003001", (view.last("openChat").single() as ChatInitialModel).chatObjectID)
    }

    /**
     * On screen: the Support lines tab's search finds Alpha's line in the cloud; its chat opens not yet arranged, and
     * its "arrange" button adds it (the server's subscription-add opens the chat for writing); back on the tab, with the search
     * closed by its arrow, the line is listed.
     */
    @Test
    fun addsLineFoundFromTheSupportLinesTab() {
        Session.openMain()
        Host.tap(R.id.menu_main_support_lines)
        Host.tap(R.id.btn_search)
        // Waits until the list shows the search adapter, so the search screen is really up before
        // typing.
        Host.await { (it as? RecyclerView)?.adapter is SupportLinesSearchRVAdapter }
        (Host.await { it is EditText && generateSequence(it.parent) { p -> p.parent }.any { p -> p is SearchToolbarView } } as EditText).setText("orders")
        Host.tapRow { (it as? SupportLineSearchModel)?.id == "00000000-0000-0000-0000-000000003002" }
        // The line opened from the search is not yet arranged, so the arrange button is there.
        Host.tap(R.id.btn_support_line_arrange)
        // An InputView shows up once the chat is open for writing after the subscription-add.
        Host.await { it is InputView }
        Host.back()
        Host.tap(R.id.btn_back)
        // The tab's adapter must list both lines, in this order, the received one first.
        Host.await { list -> ((list as? RecyclerView)?.adapter as? SupportLinesRVAdapter)?.currentList?.map { (it as ReceivedSupportLineModel).id } ==
            listOf("00000000-0000-0000-0000-000000003001", "00000000-0000-0000-0000-000000003002") }
        Host.close()
    }

    /** The search, closed by its arrow and opened again at once, stays open. */
    @Test
    fun searchOpenedAgainAtOnceStaysOpen() {
        Session.openMain()
        Host.tap(R.id.menu_main_support_lines)
        Host.tap(R.id.btn_search)
        // The toolbar is kept so it can be checked after it has been closed and opened again.
        val search = Host.await { it is SearchToolbarView }
        Host.await { (it as? RecyclerView)?.adapter is SupportLinesSearchRVAdapter }
        // Idling lets the opening of the search settle before it is closed.
        repeat(5) { Host.idle() }
        Host.tap(R.id.btn_back)
        Host.tap(R.id.btn_search)
        // Ten idle passes give any pending close time to run, so a late hide would show up in the
        // check.
        repeat(10) { Host.idle() }
        assertTrue(search.isShown)
        Host.close()
    }

    @Test
    fun searchShowsOwnLineOnceAndNothingForUnknownText() {
        val presenter = SupportLineSearchPresenter()
        val view = Views.attach(presenter)
        // The results shown on attach are read and cleared before the query.
        view.last("onResultsReady")

        view.calls.clear()
        presenter.search("Beta")
        view.last("onPagingMoreOldLinesExist")
        // Searching for the user's own line returns it once.
        assertEquals(listOf("00000000-0000-0000-0000-000000003001"), results(view).map { it.id })

        view.calls.clear()
        presenter.search("nothing like this")
        // Text that matches nothing sets the no-results flag to true.
        assertEquals(listOf(true), view.last("onShowNoResultsFound"))
    }

    @Suppress("UNCHECKED_CAST")
    private fun results(view: Views.Recorded) = view.last("onResultsReady").single() as List<SupportLineSearchModel>
}
