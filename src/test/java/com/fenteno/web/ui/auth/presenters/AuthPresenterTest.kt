package com.fenteno.web.ui.auth.presenters

import backend.Backend
import com.fenteno.web.host.RecordingView
import com.fenteno.web.host.Session
import com.fenteno.web.ui.auth.views.AuthView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The session gate of the auth screen: restore on relaunch, sign-in errors, forgot password, forced return. */
@RunWith(RobolectricTestRunner::class)
class AuthPresenterTest {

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

    private fun open(event: Int) = RecordingView(AuthView::class.java).also { AuthPresenter(event).attachView(it.view) }

    /** A relaunch after a sign-in goes straight to the main screen; with no session the form shows. */
    @Test
    fun restoresSessionOnRelaunch() {
        open(0).run {
            await("onChangeState:LOGIN")
            assertFalse(calls.contains("startMainScreen"))
        }
        Session.signIn()
        open(0).await("startMainScreen")
    }

    /** Sign-in error paths: a wrong password is 403, an unknown login has no route; neither signs in. */
    @Test
    fun wrongPasswordAndUnknownLogin() {
        val screen = RecordingView(AuthView::class.java)
        val presenter = AuthPresenter(1).apply { attachView(screen.view) }
        presenter.provideAuth("ivanov", "wrong")
        screen.await("onWrongPassword")
        presenter.provideAuth("nobody", "alpha1")
        screen.await("onWrongLogin")
        assertFalse(screen.calls.contains("startMainScreen"))
        assertEquals("onChangeState:LOGIN", screen.calls.last { it.startsWith("onChangeState") })
        open(0).await("onChangeState:LOGIN")
    }

    /** The text action on the form opens the forgot-password page. */
    @Test
    fun forgotPasswordFromLoginForm() {
        val screen = RecordingView(AuthView::class.java)
        val presenter = AuthPresenter(1).apply { attachView(screen.view) }
        screen.await("onChangeState")
        presenter.handleTextAction()
        screen.await("openForgotPasswordPage")
    }

    /** A session conflict offers to re-check (signed in again) or to log out (local data cleared). */
    @Test
    fun conflictRecheckOrLogout() {
        Session.signIn()
        val screen = RecordingView(AuthView::class.java)
        val presenter = AuthPresenter(3).apply { attachView(screen.view) }
        screen.await("onChangeState")
        assertEquals("onChangeState:CONFLICT", screen.calls.first())
        presenter.handleButtonAction()
        screen.await("startMainScreen")

        val again = RecordingView(AuthView::class.java)
        val second = AuthPresenter(3).apply { attachView(again.view) }
        again.await("onChangeState")
        second.handleTextAction()
        again.await("onChangeState:LOGIN")
        val relaunch = open(0)
        relaunch.await("onChangeState:LOGIN")
        assertFalse(relaunch.calls.contains("startMainScreen"))
    }
}
