package com.fenteno.web.ui.share.presenters

import android.content.Intent
import android.os.Bundle
import backend.Backend
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.host.RecordingView
import com.fenteno.web.host.Session
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.chat.models.sharing.TextSharingModel
import com.fenteno.web.ui.share.models.initial.SystemShareInitialModel
import com.fenteno.web.ui.share.models.shareto.BaseShareToModel
import com.fenteno.web.ui.share.views.ShareView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Text shared from another app goes to the chat picked from the share list. */
@RunWith(RobolectricTestRunner::class)
class SharePresenterTest {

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
    fun sharesTextToPickedColleague() {
        Session.signIn()
        val screen = RecordingView(ShareView::class.java)
        // This is what the system hands over for a plain-text share.
        val shared = SystemShareInitialModel(Intent.ACTION_SEND, "text/plain", Bundle().apply { putString(Intent.EXTRA_TEXT, "See this") })
        val presenter = SharePresenter(shared).apply { attachView(screen.view) }
        // onShowFilters is taken as the sign that the list has been sent.
        screen.await("onShowFilters")
        val listed = (screen.last["onShowList"] as List<*>).map { (it as BaseShareToModel).id }
        // Both a colleague and the target "4001" must be offered.
        assertEquals(true, "00000000-0000-0000-0000-000000001002" in listed && "4001" in listed)

        // Picking the colleague must open his chat with the shared text attached.
        presenter.shareTo("00000000-0000-0000-0000-000000001002", ChatContactType.COLLEAGUE)
        screen.await("onShareToChat")
        val chat = screen.last["onShareToChat"] as ChatInitialModel
        assertEquals("00000000-0000-0000-0000-000000001002" to ChatContactType.COLLEAGUE, chat.chatObjectID to chat.chatContactType)
        assertEquals("See this", (chat.sharingModel as TextSharingModel).text)
    }
}
