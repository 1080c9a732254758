package com.fenteno.web.ui.mainhost.presenters

import backend.Backend
import com.fenteno.web.host.Session
import com.fenteno.web.host.Views
import com.fenteno.web.ui.mainhost.models.UnreadChatsModel
import com.fenteno.web.ui.mainhost.views.MainHostView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The main screen's tabs and unread badges, from the data loaded at sign-in. */
@RunWith(RobolectricTestRunner::class)
class MainHostPresenterTest {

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
    fun showsTabsAndCountersOfSignedInUser() {
        Session.signIn()
        val view = Views.attach(MainHostPresenter())

        view.last("showOnboarding")
        // ivanov provides "Alpha Help Desk" and so has service-desk access.
        assertEquals(listOf(true), view.last("setClientsMenuVisibility"))
        assertEquals(listOf(true), view.last("setTicketsMenuVisibility"))
        assertEquals(listOf(true), view.last("setBottomMenuVisibility"))
        // Unread: petrov's and sidorova's chats, smirnov's (business contact), both rooms; none in
        // "Beta Support"; kuznetsova's treatment in "Alpha Help Desk"; ticket 5001's message.
        assertEquals(listOf(UnreadChatsModel(contacts = 5, supportLines = 0, clients = 1, tickets = 1)), view.last("onSetChatCounters"))
    }

    @Test
    fun hidesClientsAndTicketsForUserWithoutProvidedLines() {
        Session.signIn("kuznetsova", "gamma1")
        val view = Views.attach(MainHostPresenter())

        view.last("showOnboarding")
        assertEquals(listOf(false), view.last("setClientsMenuVisibility"))
        assertEquals(listOf(false), view.last("setTicketsMenuVisibility"))
    }
}
