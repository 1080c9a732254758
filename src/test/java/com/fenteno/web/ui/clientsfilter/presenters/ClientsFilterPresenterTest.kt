/*
 * Checks that ClientsFilterPresenter keeps filter choices only through provideSaveClick. A new
 * presenter attached with Views.attach reads back the saved values, while a reset without saving
 * is not seen by the next presenter. Each test signs in against a local Backend first.
 */
package com.fenteno.web.ui.clientsfilter.presenters

import backend.Backend
import com.fenteno.web.host.Session
import com.fenteno.web.host.Views
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The client filter settings are kept only when saved. */
@RunWith(RobolectricTestRunner::class)
class ClientsFilterPresenterTest {

    private lateinit var backend: Backend

    @Before
    fun startBackend() {
        backend = Backend().start(0)
        System.setProperty(Backend.ROUTER_PROPERTY, backend.url())
        Session.signIn()
    }

    @After
    fun stopBackend() {
        backend.stop()
    }

    @Test
    fun savesChosenFilters() {
        val presenter = ClientsFilterPresenter()
        val view = Views.attach(presenter)
        // With no filter chosen yet, the reset button starts hidden.
        assertEquals(listOf(false), view.last("showResetButton"))

        presenter.provideUnreadFilterChanged(true)
        assertEquals(listOf(true), view.last("showResetButton"))
        presenter.provideSaveClick()
        view.last("closeFiltersScreen")

        // A second presenter reads back the saved value, so the choice outlives the first
        // instance.
        assertEquals(true, Views.attach(ClientsFilterPresenter()).last("setUnreadFilter")[0])
    }

    @Test
    fun resetIsNotKeptUntilSaved() {
        // Saves the my-clients filter as on, so the reset below has something to clear.
        ClientsFilterPresenter().apply { Views.attach(this).last("showResetButton"); provideMyClientsFilterChanged(true); provideSaveClick() }

        val presenter = ClientsFilterPresenter()
        val view = Views.attach(presenter)
        presenter.provideResetClick()
        assertEquals(false, view.last("setMyClientsFilter")[0])

        // The unsaved reset changed only that screen, so the next presenter still gets true.
        assertEquals(true, Views.attach(ClientsFilterPresenter()).last("setMyClientsFilter")[0])
    }
}
