package com.fenteno.web.domain.interactors.chat

import backend.Backend
import com.fenteno.web.BaseApp
import com.fenteno.web.data.enums.TreatmentQuality
import com.fenteno.web.domain.entities.enums.SortType
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.host.Peer
import com.fenteno.web.host.field
import com.fenteno.web.services.database.DatabaseService
import com.fenteno.web.host.Views
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.chat.presenters.ChatReceivedSupportLinePresenter
import com.fenteno.web.ui.mainhost.childs.supportlines.presenters.SupportLinesListPresenter
import java.util.UUID
import javax.inject.Provider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A client's chat with a company's support line (ivanov writes to "Beta Support", served by smirnov): the chat's search, the specialist's file, its rating. */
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

        // The chat, opened from the Support lines tab, finds the question on the server.
        val tab = SupportLinesListPresenter()
        val view = Views.attach(tab)
        view.last("onSupportLinesListReady")
        tab.selectReceivedSupportLine("00000000-0000-0000-0000-000000003001")
        val chat = ChatReceivedSupportLinePresenter(view.last("openChat").single() as ChatInitialModel)
        val found = io { chat.searchChatMessages("reset", SortType.DESCENDING, 1, 20) }
        assertEquals(listOf(sent!!.messageID), found.messages.map { it.messageID })

        // smirnov answers with a screenshot: it appears in the open chat with its name, url and preview.
        Views.attach(chat)
        val id = UUID.randomUUID().toString()
        val upload = smirnov.upload("image", mapOf("id" to id, "to" to "00000000-0000-0000-0000-000000001001", "type" to "line",
            "line_id" to "00000000-0000-0000-0000-000000003001", "name" to "steps.png"), "steps.png", picture()).asJsonObject
        awaitFileShown(chat, id, "steps.png", upload)

        // ivanov rates smirnov's answer: the rating is kept under smirnov, its author.
        io { interactor.setTreatmentQuality(id, "00000000-0000-0000-0000-000000003001", TreatmentQuality.GOOD) }
        val qualities = BaseApp.component.field<Provider<DatabaseService>>("provideDatabaseServiceProvider").get().remoteCache.treatmentQualityDao
        waitUntil { io { qualities.getByMessageID(id) } != null }
        assertEquals("00000000-0000-0000-0000-000000001004", io { qualities.getByMessageID(id) }!!.authorID)
    }
}
