/*
 * Runs the client-lines presenters against a local backend with a signed-in session and checks
 * what they report to a recording view. Each presenter is built for one provided line plus filter
 * flags or a search flag, then attached with Views.attach. Its recorded calls (updateClientsList,
 * showClients, openChatScreen, returnClient) are then read by name. Selecting a client or a search
 * hit must lead to a chat or a returned client with the same id.
 */
package com.fenteno.web.ui.mainhost.childs.clientlines.presenters

import backend.Backend
import com.fenteno.web.host.Session
import com.fenteno.web.host.Views
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.mainhost.childs.clientlines.models.search.BaseClientUserSearchModel
import com.fenteno.web.ui.mainhost.childs.clientlines.models.ClientLinesFilterModel
import com.fenteno.web.ui.mainhost.childs.clientlines.models.ClientUserModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The clients of the user's provided lines, their filters, and the clients search. */
@RunWith(RobolectricTestRunner::class)
class ClientsPresentersTest {

    /**
     * A new backend for each test, stopped again after it.
     */
    private lateinit var backend: Backend

    @Before
    fun startBackend() {
        // The backend URL is put into the router property before Session.signIn, so the sign-in
        // talks to this server.
        backend = Backend().start(0)
        System.setProperty(Backend.ROUTER_PROPERTY, backend.url())
        Session.signIn()
    }

    @After
    fun stopBackend() {
        backend.stop()
    }

    @Test
    fun listsClientsOfProvidedLineAndOpensChat() {
        // With all four filter flags false nothing is filtered out, and the line's single client
        // is listed.
        val presenter = ClientsListPresenter("00000000-0000-0000-0000-000000003002", ClientLinesFilterModel(false, false, false, false))
        val view = Views.attach(presenter)
        assertEquals(listOf("00000000-0000-0000-0000-000000001005"), clients(view))

        presenter.selectClientUser("00000000-0000-0000-0000-000000001005")
        // The chat object id only has to start with the client's id, because it also carries the
        // line.
        assertTrue((view.last("openChatScreen").single() as ChatInitialModel).chatObjectID.startsWith("00000000-0000-0000-0000-000000001005"))
    }

    @Test
    fun filtersClients() {
        // kuznetsova's question is unread but she is nobody's favourite.
        val unread = Views.attach(ClientsListPresenter("00000000-0000-0000-0000-000000003002", ClientLinesFilterModel(false, false, true, false)))
        // Only the third flag is set, and the one client still passes.
        assertEquals(listOf("00000000-0000-0000-0000-000000001005"), clients(unread))

        val favourites = Views.attach(ClientsListPresenter("00000000-0000-0000-0000-000000003002", ClientLinesFilterModel(true, false, false, false)))
        // The no-results call is looked up before the empty list is read.
        favourites.last("showNoResultsTextByFilter")
        assertEquals(emptyList<String>(), clients(favourites))
    }

    @Test
    fun searchesClientsOfLine() {
        val presenter = ClientsSearchPresenter("00000000-0000-0000-0000-000000003002", false)
        val view = Views.attach(presenter)

        presenter.provideSearch("kuzn")
        // The paging call is looked up before the hits are taken from showClients.
        view.last("onPagingMoreOldClientsExist")
        @Suppress("UNCHECKED_CAST")
        val found = view.last("showClients").single() as List<BaseClientUserSearchModel>
        assertEquals(listOf("00000000-0000-0000-0000-000000001005"), found.map { it.agentID })

        presenter.provideSearchItemClick(found.single())
        assertEquals("00000000-0000-0000-0000-000000001005", (view.last("returnClient").single() as BaseClientUserSearchModel).agentID)
    }

    /**
     * Client ids from the single argument of the latest updateClientsList call.
     */
    @Suppress("UNCHECKED_CAST")
    private fun clients(view: Views.Recorded) = (view.last("updateClientsList").single() as List<ClientUserModel>).map { it.id }
}
