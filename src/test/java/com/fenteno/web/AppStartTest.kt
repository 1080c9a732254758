package com.fenteno.web

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import backend.Backend
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The program starts from its launcher as a user opens it, shows the sign-in form, signs in
 * against the backend stand-in and reaches the main screen with its tabs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class AppStartTest {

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
    fun signsInAndReachesMainScreenWithTabs() {
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(
            Class.forName(launcher.component!!.className).asSubclass(Activity::class.java), launcher
        ).setup().get()

        waitFor { activity.findViewById<View>(R.id.et_login)?.isShown == true }
        // The user allows notifications when asked after signing in.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        activity.findViewById<EditText>(R.id.et_login).setText("ivanov")
        activity.findViewById<EditText>(R.id.et_password).setText("alpha1")
        activity.findViewById<View>(R.id.btn_login).performClick()

        waitFor { activity.findViewById<View>(R.id.bnv_bottom_menu)?.isShown == true }
        val menu = activity.findViewById<BottomNavigationView>(R.id.bnv_bottom_menu).menu
        for (tab in listOf(R.id.menu_main_home, R.id.menu_main_contacts, R.id.menu_main_support_lines, R.id.menu_main_clients)) {
            assertTrue(menu.findItem(tab).isVisible)
        }
        assertEquals(R.id.menu_main_home, activity.findViewById<BottomNavigationView>(R.id.bnv_bottom_menu).selectedItemId)
    }

    /** Runs the main looper while background work (HTTP to the stand-in) completes. */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "Timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }
}
