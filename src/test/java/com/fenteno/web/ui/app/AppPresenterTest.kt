package com.fenteno.web.ui.app

import android.content.Intent
import backend.Backend
import com.fenteno.web.host.Host
import com.fenteno.web.host.RecordingView
import com.fenteno.web.host.Session
import com.fenteno.web.ui.share.models.initial.SystemShareInitialModel
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The launcher's routing of intents and the in-app update checks. */
@RunWith(RobolectricTestRunner::class)
class AppPresenterTest {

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

    private fun open(intent: Intent) = RecordingView(AppView::class.java).also { AppPresenter(intent).attachView(it.view) }

    private val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "hello")

    /** A share opens the share flow for a signed-in user and the sign-in screen otherwise; a deep-link intent without a chat opens the main screen. */
    @Test
    fun routesShareAndDeepLinkIntents() {
        assertEquals(listOf("initiateDefaultFlow"), open(share).calls)
        Session.signIn()
        val shared = open(share).calls.single()
        assertTrue(shared, shared.startsWith("initiateShareFlow:") && shared.contains(SystemShareInitialModel::class.java.simpleName))
        assertEquals(listOf("proceedToMainScreen"), open(Intent("action_app_deep_link")).calls)
        assertEquals(listOf("initiateDefaultFlow"), open(Intent(Intent.ACTION_MAIN)).calls)
    }

    /** An available update is offered as flexible at most every 12 hours, an urgent one as immediate. */
    @Test
    fun offersInAppUpdates() {
        val updates = FakeAppUpdateManager(RuntimeEnvironment.getApplication()).apply { setUpdateAvailable(999_999_999) }
        val screen = RecordingView(AppView::class.java)
        val presenter = AppPresenter(Intent(Intent.ACTION_MAIN)).apply { attachView(screen.view) }
        presenter.handleInAppUpdate(updates)
        screen.await("initiateFlexibleUpdate")
        presenter.handleInAppUpdate(updates)
        repeat(5) { Host.idle() }
        assertEquals(1, screen.calls.count { it.startsWith("initiateFlexibleUpdate") })

        updates.setUpdatePriority(5)
        presenter.handleInAppUpdate(updates)
        screen.await("initiateImmediateUpdate")
    }
}
