package com.fenteno.web.domain.interactors.chat

import backend.Backend
import com.fenteno.web.BaseApp
import com.fenteno.web.data.enums.MessageStatus
import com.fenteno.web.host.Peer
import com.fenteno.web.domain.entities.messages.MessageEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 27: a 1:1 chat with a colleague (ivanov writes to petrov). */
@RunWith(RobolectricTestRunner::class)
class ColleagueChatInteractorTest {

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
    fun messageToColleagueReachesHisChat() {
        signInOnline()
        val interactor = BaseApp.component.colleagueChatInteractor
        var sent: MessageEntity? = null
        io { interactor.writeAndSendTextMessage("  Hello Petr  ", "00000000-0000-0000-0000-000000001002", {}, { sent = it }) }

        val last = Peer(backend, "petrov", "alpha2").get("v1/chat/p2p/?id=00000000-0000-0000-0000-000000001001").asJsonArray.last().asJsonObject
        assertEquals(sent!!.messageID, last["id"].asString)
        assertEquals("Hello Petr", last["message"].asString)
        assertEquals("00000000-0000-0000-0000-000000001001", last["author_id"].asString)
        // The server's echo marks the cached copy sent.
        waitUntil { io { interactor.getMessageByID(sent!!.messageID) }?.status == MessageStatus.IS_SENT }
    }
}
