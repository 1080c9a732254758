package com.fenteno.web

import backend.Backend
import com.fenteno.web.host.Session
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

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
        val activity = Session.signInThroughForm()

        val bottomMenu = activity.findViewById<BottomNavigationView>(R.id.bnv_bottom_menu)
        for (tab in listOf(R.id.menu_main_home, R.id.menu_main_contacts, R.id.menu_main_support_lines, R.id.menu_main_clients)) {
            assertTrue(bottomMenu.menu.findItem(tab).isVisible)
        }
        assertEquals(R.id.menu_main_home, bottomMenu.selectedItemId)
    }
}
