package com.fenteno.web

import android.Manifest
import android.view.View
import android.widget.EditText
import backend.Backend
import com.fenteno.web.host.Connection
import com.fenteno.web.host.Host
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The program starts from its launcher as a user opens it, shows the sign-in form, signs in
 * against the backend stand-in and reaches the main screen with its tabs.
 */
@RunWith(RobolectricTestRunner::class)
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
        val activity = Host.launch()

        waitFor { activity.findViewById<View>(R.id.et_login)?.isShown == true }
        // The user allows notifications when asked after signing in.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        activity.findViewById<EditText>(R.id.et_login).setText("ivanov")
        activity.findViewById<EditText>(R.id.et_password).setText("alpha1")
        activity.findViewById<View>(R.id.btn_login).performClick()

        waitFor { activity.findViewById<View>(R.id.bnv_bottom_menu)?.isShown == true }
        // A first sign-in shows the onboarding over the main screen; the user closes it.
        repeat(10) { Host.idle() }
        activity.findViewById<View>(R.id.iv_close)?.takeIf { it.isShown }?.performClick()
        waitFor { activity.findViewById<View>(R.id.bnv_bottom_menu)?.isShown == true }

        val bottomMenu = activity.findViewById<BottomNavigationView>(R.id.bnv_bottom_menu)
        for (tab in listOf(R.id.menu_main_home, R.id.menu_main_contacts, R.id.menu_main_support_lines, R.id.menu_main_clients)) {
            assertTrue(bottomMenu.menu.findItem(tab).isVisible)
        }
        assertEquals(R.id.menu_main_home, bottomMenu.selectedItemId)
    }

    private fun waitFor(condition: () -> Boolean) = Connection.waitFor(condition)
}
