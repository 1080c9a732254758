package com.fenteno.web.domain.interactors.chat

import backend.Backend
import com.fenteno.web.BaseApp
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.host.Peer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 30: a client's chat with a company's support line (ivanov writes to "Beta Support", served by smirnov). */
@RunWith(RobolectricTestRunner::class)
class SupportLineChatInteractorTest {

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
    fun questionReachesSpecialistAndBringsUserHints() {
        signInOnline()
        val interactor = BaseApp.component.supportLineChatInteractor
        var sent: MessageEntity? = null
        io { interactor.writeAndSendTextMessage("00000000-0000-0000-0000-000000003001", "How to reset my password?", {}, { sent = it }) }

        val smirnov = Peer(backend, "smirnov", "beta1")
        waitUntil { smirnov.get("v1/chat/line/?line_id=00000000-0000-0000-0000-000000003001&user_id=00000000-0000-0000-0000-000000001001").asJsonArray.last().asJsonObject["id"].asString == sent!!.messageID }
        assertEquals("How to reset my password?",
            smirnov.get("v1/chat/line/?line_id=00000000-0000-0000-0000-000000003001&user_id=00000000-0000-0000-0000-000000001001").asJsonArray.last().asJsonObject["message"].asString)

        // The line allows AI help for users: the hints answer the question just asked, best first.
        val hints = io { interactor.getUserHints("00000000-0000-0000-0000-000000003001", sent!!.messageID) }!!
        assertEquals("h1", hints.first().id)
        io { interactor.sendSelectedUserHint(hints.first().requestID, hints.first().id) }
    }
}
