package com.fenteno.web.domain.interactors.chat

import backend.Backend
import com.fenteno.web.BaseApp
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.host.Connection
import com.fenteno.web.host.Peer
import com.fenteno.web.host.Views
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.chat.presenters.ChatConferencePresenter
import com.fenteno.web.domain.new_arch.enums.ContactsFilter
import com.fenteno.web.ui.mainhost.childs.contacts.presenters.ContactsListPresenter
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A group chat (ivanov in the room "Support team" with petrov and sidorova), a member's photo in it. */
@RunWith(RobolectricTestRunner::class)
class ConferenceChatInteractorTest {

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

    @Test
    fun messageToRoomReachesMembersAndMarksRoomRead() {
        signInOnline()
        val interactor = BaseApp.component.conferenceChatInteractor
        var sent: MessageEntity? = null
        io { interactor.writeAndSendTextMessage("4001", "Meeting moved to 12", {}, { sent = it }) }

        val sidorova = Peer(backend, "sidorova", "alpha3")
        waitUntil { sidorova.get("v1/chat/conference/?id=4001").asJsonArray.last().asJsonObject["id"].asString == sent!!.messageID }
        val history = sidorova.get("v1/chat/conference/?id=4001").asJsonArray.map { it.asJsonObject }
        assertEquals("Meeting moved to 12", history.last()["message"].asString)
        // Sending marks the room read up to ivanov's own message, so sidorova's "OK" shows as read.
        waitUntil { sidorova.get("v1/chat/conference/?id=4001").asJsonArray.any { it.asJsonObject["message"].asString == "OK" && !it.asJsonObject["read_time"].isJsonNull } }

        // In the room, opened from the contacts tab, sidorova's photo appears with its name, url and preview.
        val contacts = ContactsListPresenter()
        val list = Views.attach(contacts)
        // A user taps a contact once the tab has applied its filter and shows the list.
        contacts.applyFilter(ContactsFilter.ALL)
        list.last("updateList")
        contacts.selectConference("4001")
        val chat = ChatConferencePresenter(list.last("openChat").single() as ChatInitialModel)
        Views.attach(chat)
        val id = UUID.randomUUID().toString()
        val upload = sidorova.upload("image", mapOf("id" to id, "to" to "4001", "type" to "conference", "name" to "board.png"), "board.png", picture())
        awaitFileShown(chat, id, "board.png", upload.asJsonObject)
    }

    @Test
    fun leavingRoomRemovesMemberForOthers() {
        signInOnline()
        val interactor = BaseApp.component.conferenceChatInteractor
        assertTrue(io { interactor.getConferenceMembersIDs("4001") }.contains("00000000-0000-0000-0000-000000001001"))

        io { interactor.leaveConference("4001") }

        val petrov = Peer(backend, "petrov", "alpha2")
        waitUntil {
            petrov.get("v1/conference/?id=4001").asJsonObject["members"].asJsonArray.map { it.asJsonObject }
                .single { it["agent_id"].asString == "00000000-0000-0000-0000-000000001001" }.has("leave_time")
        }
    }
}
