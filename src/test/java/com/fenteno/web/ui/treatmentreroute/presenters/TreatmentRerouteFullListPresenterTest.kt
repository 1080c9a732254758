package com.fenteno.web.ui.treatmentreroute.presenters

import backend.Backend
import com.fenteno.web.host.Connection
import com.fenteno.web.host.Session
import com.fenteno.web.host.Views
import com.fenteno.web.ui.treatmentreroute.models.ColleagueToRerouteTreatmentModel
import com.fenteno.web.ui.treatmentreroute.models.TreatmentRerouteTargetModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The reroute screen of a client's chat: ivanov, specialist of "Alpha Help Desk" (00000000-0000-0000-0000-000000003002), hands
 * kuznetsova's (00000000-0000-0000-0000-000000001005) treatment to his fellow specialist petrov (00000000-0000-0000-0000-000000001002).
 */
@RunWith(RobolectricTestRunner::class)
class TreatmentRerouteFullListPresenterTest {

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
    fun listsLineColleaguesAndReroutesToOne() {
        val presenter = TreatmentRerouteFullListPresenter("00000000-0000-0000-0000-000000003002", "00000000-0000-0000-0000-000000001005", null)
        val screen = Views.attach(presenter)
        screen.last("onShowFiltersSelector")
        @Suppress("UNCHECKED_CAST")
        val colleagues = screen.calls.first { it.first == "onListReady" }.second[0] as List<TreatmentRerouteTargetModel>
        assertEquals(listOf("00000000-0000-0000-0000-000000001002"), colleagues.map { it.id })

        presenter.processTreatmentRerouteModel(colleagues[0] as ColleagueToRerouteTreatmentModel)
        Connection.waitFor { screen.latest("treatmentRerouted") != null || screen.latest("treatmentRerouteFailed") != null }
        assertNull(screen.latest("treatmentRerouteFailed"))
    }
}
