/*
 * Signs in against a local Backend. It then checks that the colleague list read from the database
 * includes the seeded colleague, and that opening the connection leaves XmppController connected.
 */
package com.fenteno.web.domain.interactors.auth

import backend.Backend
import com.fenteno.web.host.Connection
import com.fenteno.web.host.Session
import com.fenteno.web.ui.mainhost.childs.contacts.presenters.ContactsListPresenter
import com.fenteno.web.utils.xmpp.XmppController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Sign-in through the real NewAuthInteractor: route, login, session, the data refresh into the database, then XMPP. */
@RunWith(RobolectricTestRunner::class)
class NewAuthInteractorTest {

    private lateinit var backend: Backend

    @Before
    fun startBackend() {
        backend = Backend().start(0)
        // The router property points at this backend before any sign-in, so the app's requests
        // reach it.
        System.setProperty(Backend.ROUTER_PROPERTY, backend.url())
    }

    @After
    fun stopBackend() {
        backend.stop()
    }

    @Test
    fun signInRefreshesDataAndConnects() {
        Session.signIn()
        val colleagues = runBlocking(Dispatchers.IO) { ContactsListPresenter().contactsInteractor.getColleaguesWithLastMessages() }
        assertTrue(colleagues.keys.any { it.agentID == "00000000-0000-0000-0000-000000001002" })
        // isConnected is checked only after Connection.open.
        Connection.open()
        assertTrue(XmppController.isConnected)
    }
}
