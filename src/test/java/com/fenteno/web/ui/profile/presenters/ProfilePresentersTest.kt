package com.fenteno.web.ui.profile.presenters

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore.Downloads
import android.provider.MediaStore.MediaColumns
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import backend.Backend
import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.data.enums.UserAppTheme
import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.host.Connection
import com.fenteno.web.host.Host
import com.fenteno.web.host.Peer
import com.fenteno.web.host.Session
import com.fenteno.web.host.recordingProxy
import com.fenteno.web.ui.mainhost.childs.contacts.models.ColleagueModel
import com.fenteno.web.ui.profile.model.ProfileSettingsAppThemeSelectionItem
import com.fenteno.web.ui.profile.model.ProfileSettingsBirthdaySelectionItem
import com.fenteno.web.ui.profile.views.ProfileMainView
import com.fenteno.web.ui.profile.views.ProfilePasswordChangeView
import com.fenteno.web.utils.custom.views.UpdatableAvatarView
import com.fenteno.web.utilities.logs.LogUtils
import com.google.gson.JsonObject
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowEnvironment

/**
 * The profile screen's presenters, signed in as ivanov against the backend stand-in;
 * results checked in the stand-in's state and the app's local storage.
 */
@RunWith(RobolectricTestRunner::class)
class ProfilePresentersTest {

    private lateinit var backend: Backend
    /**
     * Names of view commands in arrival order, shared by every recorder of a test; recorders
     * append to it and until reads it, both under its monitor.
     */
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
        // The first toggle enters edit mode, so the setters below change the form. The second
        // toggle saves it, which the test sees as onProfileSaved.
        presenter.toggleMode(BaseApp.component.context)
        presenter.setPost("Support lead")
        presenter.setPhone("+79000000999")
        presenter.toggleMode(BaseApp.component.context)
        until { "onProfileSaved" in calls }

        assertEquals("Support lead", agent()["post"].asString)
        assertEquals("+79000000999", agent()["phone"].asString)
        // The local read is a suspend call, run on the IO dispatcher and blocked on here. The
        // saved post must be in local storage as well as on the server.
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
        // The test waits for the email report only and then expects the name report to have been
        // recorded already.
        until { "onInvalidEmail" in calls }

        assertTrue("onEmptyName" in calls)
        assertFalse("onProfileSaved" in calls)
        assertEquals("ivanov@alpha.example", agent()["email"].asString)
    }

    @Test
    fun changesPassword() {
        // This view is a recorder too, so its commands land in the same calls list.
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
        // One call gives a new password that is too short ("abc") and a confirmation that differs
        // ("abd"). Both reports are expected, and the stored password stays "alpha1".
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
        // Presence goes over the live connection, so the connection is opened before the status
        // changes and closed once both checks pass.
        Connection.open()
        val presenter = mainPresenter()
        presenter.changeStatus(XmppStatus.DND)
        until { lastStatus()["00000000-0000-0000-0000-000000001001"] == "3" }

        // The local profile is also polled, because it gets the new status only after the request
        // is sent.
        until { runBlocking(Dispatchers.IO) { presenter.profileInteractor.getUserProfile().xmppStatus } == XmppStatus.DND }
        Connection.close()
    }

    @Test
    fun savesAppPreferences() {
        val presenter = mainPresenter()
        // This sets the birthday notice to 7 days ahead. The waited command comes from the theme
        // item, and the two earlier settings are read back afterwards.
        presenter.handleProfileSettingsSelection(ProfileSettingsBirthdaySelectionItem(7))
        presenter.checkShowClosedConferences(true)
        presenter.handleProfileSettingsSelection(ProfileSettingsAppThemeSelectionItem(UserAppTheme.DARK, true))
        until { "updateSelectedTheme" in calls }

        assertEquals(7, presenter.profileInteractor.getBirthdayNotificationsDays())
        // The closed-conferences switch is read straight from the "local_data" preferences file.
        val prefs = BaseApp.component.context.getSharedPreferences("local_data", 0)
        assertTrue(prefs.getBoolean("key_show_closed_conferences", false))
    }

    /**
     * On screen: the profile opens from the main toolbar's avatar; in edit mode the avatar offers its sources, and
     * the gallery opens the system's picture picker; the picture picked, cropped and saved reaches the other users.
     */
    @Test
    fun avatarFromGalleryReachesOtherUsers() {
        // The notification permission is granted before the host activity is launched.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val activity = Host.launch()
        Host.await { it.id == R.id.bnv_bottom_menu }
        // After the bottom menu appears, ten idle passes run queued main-thread work. A close
        // button (iv_close) is then tapped, but only if it is shown.
        repeat(10) { Host.idle() }
        activity.findViewById<View>(R.id.iv_close)?.takeIf { it.isShown }?.performClick()
        Host.tap(R.id.iv_avatar)
        Host.await { it.id == R.id.btn_toggle_mode && it.isEnabled }.performClick()
        (Host.await { it.id == R.id.v_avatar && (it as UpdatableAvatarView).isEditMode }).performClick()
        Host.tap(R.id.btn_gallery)
        // The gallery button starts an activity for a result. The shadow hands back that intent,
        // which must be a pick of images.
        val pick = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK to "image/*", pick.action to pick.type)

        // A picture picked there and cropped in the avatar window (Save) shows on the profile; saved with it, the server keeps it.
        val picture = File(activity.cacheDir, "picked.png")
        // Writes a 40×30 blue PNG into the cache directory to stand for the picked picture.
        picture.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Delivers that file as the picker's successful result.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        val save = activity.getString(com.fenteno.web.sharedresources.R.string.common_save)
        var viewer: Toolbar? = null
        // The crop window is found as a shown Toolbar whose only menu item has the shared Save
        // title. The assignment inside the lambda keeps the match for the next line.
        until { viewer = Host.shown().filterIsInstance<Toolbar>().firstOrNull { it.menu.size() == 1 && it.menu.getItem(0).title == save }; viewer != null }
        // Runs the Save item as a tap would.
        viewer!!.menu.performIdentifierAction(viewer!!.menu.getItem(0).itemId, 0)
        val avatar = Host.await { it.id == R.id.v_avatar } as UpdatableAvatarView
        // The avatar's first child gets a BitmapDrawable once the cropped picture is on screen.
        until { (avatar.getChildAt(0) as ImageView).drawable is BitmapDrawable }
        // Leaving edit mode saves the profile together with the new avatar.
        Host.await { it.id == R.id.btn_toggle_mode && it.isEnabled }.performClick()
        until { synchronized(store()) { agent().has("avatar") } }  // the stand-in edits under the store's lock
        // The crop parameters are stored as a JSON object next to the picture.
        assertTrue(agent()["avatar_params"].isJsonObject)
        // Saved (out of edit mode) and back on the main screen: its toolbar shows the picture in place of the placeholder, without a restart.
        Host.await { it.id == R.id.v_avatar && !(it as UpdatableAvatarView).isEditMode }
        // Going back to the main screen must swap its toolbar avatar to the picture without a
        // restart.
        Host.back()
        until { (Host.await { it.id == R.id.iv_avatar } as ImageView).drawable is BitmapDrawable }

        // Another user's app (petrov's, signed in after that) shows it on ivanov's row of its contacts.
        Host.close()
        val url = Peer(backend, "petrov", "alpha2").get("v1/list/colleagues/").asJsonArray.map { it.asJsonObject["agent"].asJsonObject }
            .single { it["id"].asString == "00000000-0000-0000-0000-000000001001" }["avatar_small_url"].asString
        // The app then signs in as petrov and opens the contacts tab. ivanov's row must carry that
        // same url.
        Session.signIn("petrov", "alpha2")
        Session.openMain()
        Host.tap(R.id.menu_main_contacts)
        until { Host.listed().any { it is ColleagueModel && it.id == "00000000-0000-0000-0000-000000001001" && it.avatarSmall == url } }
        Host.close()
    }

    /** Tapping the version several times replaces the earlier exported logs in Downloads by the current log files. */
    @Test
    fun exportsLogsToDownloads() {
        val app = BaseApp.component.context
        // Export goes to shared storage, so external storage is reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        LogUtils.i("ProfilePresentersTest", "a line to export")
        // Waits for a non-empty file in the logs folder of the external cache, so the export has
        // content.
        until { File(app.externalCacheDir, "logs").listFiles()?.any { it.length() > 0 } == true }
        // Registers Media under the "media" authority in place of Robolectric's own media
        // provider.
        Robolectric.setupContentProvider(Media::class.java, "media")
        // An earlier export, which the new one replaces.
        app.contentResolver.insert(Downloads.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaColumns.DISPLAY_NAME, "old.log")
            put(MediaColumns.MIME_TYPE, "text/plain")
            put(MediaColumns.RELATIVE_PATH, "Download/ExampleApp/logs/")
        })
        // Several taps on the version are given as one call. The export ends in a long snack
        // message, and showError must not have been sent.
        mainPresenter().provideVersionMultipleClick(app)
        until { "showLongSnackMessage" in calls }

        assertFalse("showError" in calls)
        // Lists the id and display name of every item under the export folder's relative path.
        val exported = app.contentResolver.query(Downloads.EXTERNAL_CONTENT_URI, arrayOf(MediaColumns._ID, MediaColumns.DISPLAY_NAME),
            "relative_path = ?", arrayOf("Download/ExampleApp/logs/"), null)!!.use { c -> List(c.count) { c.moveToNext(); c.getLong(0) to c.getString(1) } }
        assertFalse(exported.any { it.second == "old.log" })
        // One of the new items must contain the line logged above, read back through its content
        // uri.
        assertTrue(exported.any { (id, _) ->
            app.contentResolver.openInputStream(ContentUris.withAppendedId(Downloads.EXTERNAL_CONTENT_URI, id))!!.reader().use { "a line to export" in it.readText() }
        })
    }

    /** Robolectric's media provider, with a device's delete of what a selection matches in a collection (its own deletes one item only). */
    class Media : ContentProvider() {
        /**
         * Captured while the instance is being built, before Robolectric registers it, so calls go
         * to the previous provider and not back to this one.
         */
        private val media = ShadowContentResolver.getProvider(Downloads.EXTERNAL_CONTENT_URI)
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = media.query(uri, p, s, a, o)
        override fun getType(uri: Uri) = media.getType(uri)
        override fun insert(uri: Uri, values: ContentValues?) = media.insert(uri, values)
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = media.update(uri, values, s, a)
        override fun openFile(uri: Uri, mode: String) = media.openFile(uri, mode)
        /**
         * Finds the ids that the selection matches in the collection and deletes each one through
         * its own item uri. The result is the sum, so three matches that each remove one item
         * return 3.
         */
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = query(uri, arrayOf(MediaColumns._ID), s, a, null)!!.use { c ->
            List(c.count) { c.moveToNext(); media.delete(ContentUris.withAppendedId(uri, c.getLong(0)), null, null) }.sum()
        }
    }

    /**
     * Returns a profile presenter only after onProfileDataReady, so later calls act on loaded
     * data.
     */
    private fun mainPresenter() = ProfileMainPresenter().apply {
        attachView(recorder<ProfileMainView>())
        until { "onProfileDataReady" in calls }
    }

    /** Views are held here as screens hold themselves: Moxy's view state keeps them weakly. */
    private val views = mutableListOf<Any>()

    /** A view that records the names of the commands the presenter gives it. */
    private inline fun <reified V : Any> recorder(): V = recordingProxy(V::class.java) { name, _ -> synchronized(calls) { calls.add(name) } }.also { views += it }

    /**
     * Fails after 60 seconds with the commands seen so far. Each miss runs one idle pass so that
     * main-thread work can advance.
     */
    private fun until(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!synchronized(calls) { condition() }) {
            check(System.currentTimeMillis() < deadline) { "Timed out; view got $calls" }
            Host.idle()
        }
    }

    private fun store(): Any = Backend::class.java.getDeclaredField("store").apply { isAccessible = true }.get(backend)

    /**
     * Reads a named private field of the store and casts it to the type the caller asks for. A
     * wrong type fails only where the value is used.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> storeField(name: String): T = store().javaClass.getDeclaredField(name).apply { isAccessible = true }.get(store()) as T

    /** ivanov's record in the stand-in. */
    private fun agent(): JsonObject = storeField<Map<String, JsonObject>>("agents")["00000000-0000-0000-0000-000000001001"]!!

    private fun lastStatus(): Map<String, String> = storeField("lastStatus")
}
