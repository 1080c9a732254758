package com.fenteno.web.ui.profile.presenters

import android.content.Intent
import android.provider.MediaStore
import backend.Backend
import com.fenteno.web.host.RecordingView
import com.fenteno.web.host.Session
import com.fenteno.web.host.state
import com.fenteno.web.ui.app.AppPresenter
import com.fenteno.web.ui.profile.views.ProfileMainView
import com.fenteno.web.utilities.logs.LogUtils
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The profile's session actions: sign out (job 5) and export of the logs (job 15). */
@RunWith(RobolectricTestRunner::class)
class ProfileMainPresenterTest {

    private lateinit var backend: Backend
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun startBackend() {
        backend = Backend().start(0)
        System.setProperty(Backend.ROUTER_PROPERTY, backend.url())
    }

    @After
    fun stopBackend() {
        backend.stop()
    }

    private fun signedInTokens() = backend.state<Map<String, String>>("tokens").values.count { it == "1001" }

    /** Signing out ends the session on the server and forgets it locally. */
    @Test
    fun signOutEndsSession() {
        Session.signIn()
        assertTrue(signedInTokens() > 0)
        val screen = RecordingView(ProfileMainView::class.java)
        ProfileMainPresenter().apply { attachView(screen.view) }.logout()
        screen.await("onLogout")
        assertTrue(signedInTokens() == 0)
        assertFalse(AppPresenter(Intent()).interactor.isUserLoggedIn())
    }

    /** Tapping the version several times copies the log files to Downloads. */
    @Test
    fun exportsLogsToDownloads() {
        Session.signIn()
        LogUtils.i("ProfileMainPresenterTest", "a line to export")
        val screen = RecordingView(ProfileMainView::class.java)
        ProfileMainPresenter().apply { attachView(screen.view) }.provideVersionMultipleClick(app)
        screen.await("showLongSnackMessage")
        val exported = shadowOf(app.contentResolver).insertStatements.filter { it.uri == MediaStore.Downloads.EXTERNAL_CONTENT_URI }
        assertTrue(exported.isNotEmpty())
        assertTrue(exported.all { it.contentValues.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) == "Download/ExampleApp/logs/" })
    }
}
