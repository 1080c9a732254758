/*
 * Checks sign-out on the real main screen against a local backend. The test signs in through the
 * form, signs out from the profile and confirms. It then checks that the server no longer holds a
 * token for the user and that the app reports no logged-in user.
 */
package com.fenteno.web.ui.profile.presenters

import android.content.Intent
import backend.Backend
import com.fenteno.web.R
import com.fenteno.web.host.Host
import com.fenteno.web.host.Session
import com.fenteno.web.host.state
import com.fenteno.web.ui.app.AppPresenter
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Signing out from the profile. */
@RunWith(RobolectricTestRunner::class)
class ProfileMainPresenterTest {

    private lateinit var backend: Backend

    @Before
    fun startBackend() {
        backend = Backend().start(0)
        System.setProperty(Backend.ROUTER_PROPERTY, backend.url())
    }

    @After
    fun stopBackend() {
        // The screen is closed before the backend is stopped.
        Host.close()
        backend.stop()
    }

    /**
     * Counts the backend's stored tokens that map to the signed-in user's id.
     */
    private fun signedInTokens() = backend.state<Map<String, String>>("tokens").values.count { it == "00000000-0000-0000-0000-000000001001" }

    /** Signing out from the profile (the main toolbar's avatar) ends the session on the server and forgets it locally. */
    @Test
    fun signOutEndsSession() {
        Session.signInThroughForm()
        assertTrue(signedInTokens() > 0)
        Host.tap(R.id.iv_avatar)
        Host.tap(R.id.btn_logout)
        // Confirms the sign-out dialog with its positive button.
        Host.tap(android.R.id.button1)
        // The login field showing up means sign-out has finished.
        Host.await { it.id == R.id.et_login }
        assertTrue(signedInTokens() == 0)
        assertFalse(AppPresenter(Intent()).interactor.isUserLoggedIn())
    }
}
