package com.fenteno.web.host

import android.Manifest
import android.app.Activity
import android.widget.EditText
import com.fenteno.web.R
import com.fenteno.web.ui.auth.presenters.AuthPresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Signs in as the sign-in form does (AuthPresenter.provideAuth: the interactor's cold authorization, off the main thread). */
object Session {
    fun signIn(login: String = "ivanov", password: String = "alpha1") = runBlocking(Dispatchers.IO) {
        AuthPresenter(0).authInteractor.handleColdAuthorization(login, password)
    }

    /**
     * Starts the program from its launcher and signs in through its form as a user does, allowing
     * notifications when asked; the onboarding of a first sign-in is closed, and the main screen shows.
     */
    fun signInThroughForm(login: String = "ivanov", password: String = "alpha1"): Activity {
        val activity = Host.launch()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        (Host.await { it.id == R.id.et_login } as EditText).setText(login)
        activity.findViewById<EditText>(R.id.et_password).setText(password)
        Host.tap(R.id.btn_login)
        Host.await { it.id == R.id.bnv_bottom_menu }
        repeat(10) { Host.idle() }
        activity.findViewById<android.view.View>(R.id.iv_close)?.takeIf { it.isShown }?.performClick()
        Host.await { it.id == R.id.bnv_bottom_menu }
        return activity
    }

    /** Starts the program of a user signed in before (signIn) from its launcher: the main screen shows, a first sign-in's onboarding closed. */
    fun openMain(): Activity {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val activity = Host.launch()
        Host.await { it.id == R.id.bnv_bottom_menu }
        repeat(10) { Host.idle() }
        activity.findViewById<android.view.View>(R.id.iv_close)?.takeIf { it.isShown }?.performClick()
        Host.await { it.id == R.id.bnv_bottom_menu }
        return activity
    }
}
