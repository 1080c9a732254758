package com.fenteno.web.ui.mainhost.childs.clientlines.presenters

import backend.Backend
import com.fenteno.web.host.Session
import com.fenteno.web.host.state
import com.fenteno.web.host.Views
import com.fenteno.web.ui.mainhost.childs.clientlines.models.ProvidedSupportLineModel
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Clients tab: the provided lines are shown and one is selected. Not covered: selecting a line
 * calls ProvidedLinesRVAdapter.ProvidedLineModel.setIsSelected -> clone(), whose interface default
 * body compiles to invokespecial Object.clone from an interface, which fails at run time, so the
 * presenter shows "Something went wrong" and never calls setProvidedSupportLines.
 */
@RunWith(RobolectricTestRunner::class)
class ClientsContainerPresenterTest {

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
    fun showsProvidedLinesAndOpensFirst() {
        val view = Views.attach(ClientsContainerPresenter())
        @Suppress("UNCHECKED_CAST")
        val lines = view.last("setProvidedSupportLines").single() as List<ProvidedSupportLineModel>
        assertEquals(listOf("00000000-0000-0000-0000-000000003002" to true), lines.map { it.id to it.isSelected })
        assertEquals("00000000-0000-0000-0000-000000003002", view.last("openClientsListFragment")[0])
    }

    /** A provided line that has no clients (yet) is shown too. */
    @Test
    fun showsProvidedLineWithoutClients() {
        backend.state<Map<String, JsonObject>>("lines")["00000000-0000-0000-0000-000000003002"]!!.add("subscribers", JsonArray())
        Session.signIn()
        val view = Views.attach(ClientsContainerPresenter())
        @Suppress("UNCHECKED_CAST")
        val lines = view.last("setProvidedSupportLines").single() as List<ProvidedSupportLineModel>
        assertEquals(listOf("00000000-0000-0000-0000-000000003002"), lines.map { it.id })
    }
}
