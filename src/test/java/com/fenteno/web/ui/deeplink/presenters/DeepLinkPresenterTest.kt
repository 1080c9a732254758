package com.fenteno.web.ui.deeplink.presenters

import android.content.Intent
import android.net.Uri
import backend.Backend
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.host.RecordingView
import com.fenteno.web.host.Session
import com.fenteno.web.host.state
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.deeplink.views.DeepLinkView
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Joining a conference or a support line from a link. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkPresenterTest {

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

    private fun open(link: String) = RecordingView(DeepLinkView::class.java).also {
        DeepLinkPresenter(Intent(Intent.ACTION_VIEW, Uri.parse(link))).attachView(it.view)
    }

    private fun joined(link: String): ChatInitialModel = open(link).run { await("joinChat"); last["joinChat"] as ChatInitialModel }

    /** A conference link makes the user a member and opens its chat; a support line link opens the line's chat. */
    @Test
    fun joinsConferenceAndSupportLine() {
        Session.signIn("smirnov", "beta1")
        val conference = joined("connect://g/support-team")
        assertEquals("4001" to ChatContactType.CONFERENCE, conference.chatObjectID to conference.chatContactType)
        val members = backend.state<Map<String, JsonObject>>("conferences")["4001"]!!["members"].asJsonArray
        assertTrue(members.any { it.asJsonObject["agent_id"].asString == "00000000-0000-0000-0000-000000001004" })

        val line = joined("https://links.example/x/s/alpha-help")
        assertEquals(ChatContactType.SUPPORT_LINE, line.chatContactType)
    }

    /** An unknown conference gives an error, a link of another scheme or without a type is wrong data. */
    @Test
    fun rejectsUnknownAndMalformedLinks() {
        Session.signIn("smirnov", "beta1")
        open("connect://g/no-such-room").run {
            await("showError")
            assertFalse(calls.contains("joinChat"))
        }
        open("mailto:someone@example.com").await("onWrongDeepLinkData")
        open("https://links.example/x").await("onWrongDeepLinkData")
    }
}
