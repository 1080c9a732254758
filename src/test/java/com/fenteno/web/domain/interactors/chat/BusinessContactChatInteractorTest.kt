/*
 * Runs the business contact chat interactor from BaseApp's component against a local Backend. Each
 * request's effect is checked from the other user's side with theirState. Each test signs in
 * online first, and stopBackend closes the connection before stopping the server.
 */
package com.fenteno.web.domain.interactors.chat

import backend.Backend
import com.fenteno.web.BaseApp
import com.fenteno.web.data.enums.BusinessContactChatState
import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import com.fenteno.web.host.Connection
import com.fenteno.web.host.Peer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A chat with a business contact and its contact requests (add, cancel, approve). */
@RunWith(RobolectricTestRunner::class)
class BusinessContactChatInteractorTest {

    private lateinit var backend: Backend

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

    /**
     * Signs in a Peer as login and reads my_state from its record of the contact of. The tests see
     * 2 for a pending incoming request, -1 after a cancel and 0 once the two are connected.
     */
    private fun theirState(login: String, password: String, of: String) =
        Peer(backend, login, password).get("v1/business_contact/?id=$of").asJsonObject["my_state"].asInt

    @Test
    fun requestToContactReachesHimAndCanBeCancelled() {
        signInOnline()
        val interactor = BaseApp.component.businessContactChatInteractor

        // From AVAILABLE_FOR_REQUEST, approveContactRequest sends a new request and returns its
        // BUSINESS_CONTACT_ADD message. !! fails the test if none comes back.
        val request = io { interactor.approveContactRequest("00000000-0000-0000-0000-000000001005", BusinessContactChatState.AVAILABLE_FOR_REQUEST) }!!
        assertEquals(ChatMessageType.BUSINESS_CONTACT_ADD, request.messageType)
        // kuznetsova now has an incoming request from ivanov.
        assertEquals(2, theirState("kuznetsova", "gamma1", "00000000-0000-0000-0000-000000001001"))

        val cancel = io { interactor.cancelContactRequest("00000000-0000-0000-0000-000000001005", BusinessContactChatState.OUTGOING_PENDING_REQUEST) }!!
        assertEquals(ChatMessageType.BUSINESS_CONTACT_CANCEL, cancel.messageType)
        assertEquals(-1, theirState("kuznetsova", "gamma1", "00000000-0000-0000-0000-000000001001"))
    }

    @Test
    fun approvingIncomingRequestConnectsBothSides() {
        // The seed holds petrov's pending request to kuznetsova.
        signInOnline("kuznetsova", "gamma1")
        val interactor = BaseApp.component.businessContactChatInteractor

        // Approving an incoming request returns no message, yet petrov's side moves to 0.
        assertNull(io { interactor.approveContactRequest("00000000-0000-0000-0000-000000001002", BusinessContactChatState.INCOMING_PENDING_REQUEST) })
        assertEquals(0, theirState("petrov", "alpha2", "00000000-0000-0000-0000-000000001005"))
    }
}
