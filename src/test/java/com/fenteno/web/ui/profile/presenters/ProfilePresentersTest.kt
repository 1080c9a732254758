package com.fenteno.web.ui.profile.presenters

import backend.Backend
import com.fenteno.web.BaseApp
import com.fenteno.web.data.enums.UserAppTheme
import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.host.Host
import com.fenteno.web.host.Session
import com.fenteno.web.ui.profile.model.ProfileSettingsAppThemeSelectionItem
import com.fenteno.web.ui.profile.model.ProfileSettingsBirthdaySelectionItem
import com.fenteno.web.ui.profile.views.ProfileMainView
import com.fenteno.web.ui.profile.views.ProfilePasswordChangeView
import com.fenteno.web.utils.xmpp.XmppController
import com.google.gson.JsonObject
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Jobs 58–62: the profile screen's presenters, signed in as ivanov against the backend stand-in;
 * results checked in the stand-in's state and the app's local storage.
 */
@RunWith(RobolectricTestRunner::class)
class ProfilePresentersTest {

    private lateinit var backend: Backend
    private val calls = mutableListOf<String>()

    @Before
    fun start() {
        backend = Backend().start(0)
        System.setProperty(Backend.ROUTER_PROPERTY, backend.url())
        Session.signIn()
    }

    @After
    fun stop() {
        backend.stop()
    }

    @Test
    fun editsOwnProfile() {
        val presenter = mainPresenter()
        presenter.toggleMode(BaseApp.component.context)
        presenter.setPost("Support lead")
        presenter.setPhone("+79000000999")
        presenter.toggleMode(BaseApp.component.context)
        until { "onProfileSaved" in calls }

        assertEquals("Support lead", agent()["post"].asString)
        assertEquals("+79000000999", agent()["phone"].asString)
        val local = runBlocking(Dispatchers.IO) { presenter.profileInteractor.getUserProfile().agentEntity }
        assertEquals("Support lead", local.post)
    }

    @Test
    fun refusesProfileWithoutNameOrWithInvalidEmail() {
        val presenter = mainPresenter()
        presenter.toggleMode(BaseApp.component.context)
        presenter.setName("")
        presenter.setEmail("not-an-email")
        presenter.saveProfile(BaseApp.component.context)
        until { "onInvalidEmail" in calls }

        assertTrue("onEmptyName" in calls)
        assertFalse("onProfileSaved" in calls)
        assertEquals("ivanov@alpha.example", agent()["email"].asString)
    }

    @Test
    fun changesPassword() {
        val presenter = ProfilePasswordChangePresenter().apply { attachView(recorder<ProfilePasswordChangeView>()) }
        presenter.changePassword("alpha1", "secret77", "secret77")
        until { "onPasswordChanged" in calls }

        assertEquals("secret77", agent()["password"].asString)
    }

    @Test
    fun refusesWrongCurrentPasswordAndWeakNewOne() {
        val presenter = ProfilePasswordChangePresenter().apply { attachView(recorder<ProfilePasswordChangeView>()) }
        presenter.changePassword("wrong1", "secret77", "secret77")
        until { "onWrongCurrentPassword" in calls }
        presenter.changePassword("alpha1", "abc", "abd")
        until { "onShortNewPassword" in calls }

        assertTrue("onConfirmationDoesNotMatchPassword" in calls)
        assertFalse("onPasswordChanged" in calls)
        assertEquals("alpha1", agent()["password"].asString)
    }

    @Test
    fun savesPrivacySwitches() {
        val presenter = mainPresenter()
        presenter.checkSearchAvailability(false)
        presenter.checkHidePersonalData(true)
        until { agent().has("allow_search_me") && agent().has("hide_my_info") }

        assertFalse(agent()["allow_search_me"].asBoolean)
        assertTrue(agent()["hide_my_info"].asBoolean)
    }

    @Test
    fun setsPresenceStatus() {
        XmppController.getInstance().captureConnection("ProfilePresentersTest", false)
        until { XmppController.isConnected }
        val presenter = mainPresenter()
        presenter.changeStatus(XmppStatus.DND)
        until { lastStatus()["1001"] == "3" }

        until { runBlocking(Dispatchers.IO) { presenter.profileInteractor.getUserProfile().xmppStatus } == XmppStatus.DND }
    }

    @Test
    fun savesAppPreferences() {
        val presenter = mainPresenter()
        presenter.handleProfileSettingsSelection(ProfileSettingsBirthdaySelectionItem(7))
        presenter.checkShowClosedConferences(true)
        presenter.handleProfileSettingsSelection(ProfileSettingsAppThemeSelectionItem(UserAppTheme.DARK, true))
        until { "updateSelectedTheme" in calls }

        assertEquals(7, presenter.profileInteractor.getBirthdayNotificationsDays())
        val prefs = BaseApp.component.context.getSharedPreferences("local_data", 0)
        assertTrue(prefs.getBoolean("key_show_closed_conferences", false))
    }

    private fun mainPresenter() = ProfileMainPresenter().apply {
        attachView(recorder<ProfileMainView>())
        until { "onProfileDataReady" in calls }
    }

    /** A view that records the names of the commands the presenter gives it. */
    private inline fun <reified V> recorder(): V = Proxy.newProxyInstance(V::class.java.classLoader, arrayOf(V::class.java)) { proxy, m, args ->
        when (m.name) {
            "hashCode" -> System.identityHashCode(proxy)
            "equals" -> proxy === args[0]
            "toString" -> "recorder"
            else -> synchronized(calls) { calls.add(m.name) }.let { null }
        }
    } as V

    private fun until(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!synchronized(calls) { condition() }) {
            check(System.currentTimeMillis() < deadline) { "Timed out; view got $calls" }
            Host.idle()
        }
    }

    private fun store(): Any = Backend::class.java.getDeclaredField("store").apply { isAccessible = true }.get(backend)

    @Suppress("UNCHECKED_CAST")
    private fun <T> storeField(name: String): T = store().javaClass.getDeclaredField(name).apply { isAccessible = true }.get(store()) as T

    /** ivanov's record in the stand-in. */
    private fun agent(): JsonObject = storeField<Map<String, JsonObject>>("agents")["1001"]!!

    private fun lastStatus(): Map<String, String> = storeField("lastStatus")
}
