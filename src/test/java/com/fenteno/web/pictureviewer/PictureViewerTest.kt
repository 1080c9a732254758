/*
 * Opens the picture viewer over a launched main screen through AppActivityController and drives it
 * as a user would. Each test starts its own backend, signs in, launches the app, runs the main
 * looper, and then looks for the viewer's toolbar among every view the window manager holds, not
 * only in the activity's view tree. The first test taps Share and follows the chooser intent to
 * the JPEG in the cache. The second drags the picture under the avatar window and checks what Save
 * hands to its callback.
 */
package com.fenteno.web.pictureviewer

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import java.io.File
import backend.Backend
import com.fenteno.web.host.FileProviderCache
import com.fenteno.web.host.Host
import com.fenteno.web.host.Session
import com.fenteno.web.ui.app.AppActivityController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl

/** A picture opened over the main screen (as a chat or files screen opens one), then shared from the viewer's menu. */
@RunWith(RobolectricTestRunner::class)
class PictureViewerTest {

    private lateinit var backend: Backend

    @Before
    fun startBackend() {
        FileProviderCache.clear()
        backend = Backend().start(0)
        // Publishes this backend's url under Backend.ROUTER_PROPERTY before each test signs in and
        // launches the app.
        System.setProperty(Backend.ROUTER_PROPERTY, backend.url())
    }

    @After
    fun stopBackend() {
        // Runs even when the test fails, so no backend outlives its test.
        backend.stop()
    }

    /**
     * Flattens a view hierarchy depth first, each view before its children; a view that is not a
     * ViewGroup gives a one-element list.
     */
    private fun View.tree(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).tree() } } ?: emptyList())

    @Test
    fun showsPictureAndSharesItThroughFileProvider() {
        // Signing in before the launch lets the app start as a user who is already signed in, as
        // Session.openMain does.
        Session.signIn()
        val activity = Host.launch()
        // 40 by 30 pixels; the width of 40 is what the decoded shared file is checked against
        // below.
        val picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        (activity as AppActivityController).showPictureViewer { it.setTitle("Petrov").setSubtitle("avatar").setBitmap(picture).build() }
        // Runs the main looper five times so the viewer is built and attached before it is
        // searched for.
        repeat(5) { Host.idle() }

        // Picks the toolbar whose only menu item carries the shared Share title, searching every
        // window's views.
        val viewerToolbar = Shadow.extract<ShadowWindowManagerImpl>(activity.windowManager).views.flatMap { it.tree() }.filterIsInstance<Toolbar>()
            .first { it.menu.size() == 1 && it.menu.getItem(0).title == activity.getString(com.fenteno.web.sharedresources.R.string.common_share) }
        assertTrue(viewerToolbar.isAttachedToWindow)
        // Fires the Share item as a tap on it would.
        viewerToolbar.menu.performIdentifierAction(viewerToolbar.menu.getItem(0).itemId, 0)

        // Sharing starts a chooser, and the send intent travels inside it as EXTRA_INTENT.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        @Suppress("DEPRECATION")
        val stream = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.fenteno.web.fileprovider", stream.authority)
        // The picture went to a JPEG in the app's cache, which the provider's "cache" root serves.
        assertEquals("cache", stream.pathSegments[0])
        // The last path segment is the file's name in cacheDir; decoding that file gives a width
        // of 40, so the whole picture width was written.
        assertEquals(40, BitmapFactory.decodeFile(File(activity.cacheDir, stream.lastPathSegment!!).path).width)
    }

    /** The avatar crop window (profile, conference settings): Save hands on the square of the picture under the round window, which the picture keeps covering. */
    @Test
    fun avatarWindowSavesTheSquareUnderIt() {
        Session.signIn()
        val activity = Host.launch()
        // Set by the save callback as ((left, top), size); it stays null if Save never calls back.
        var saved: Pair<Pair<Int, Int>, Int>? = null
        (activity as AppActivityController).showPictureViewer {
            it.setBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)).setBackNavigationIcon(PictureViewer.BackNavigationIcon.ARROW)
                .setIsTakingPicture(true).setShowAvatarWindow(true).setOnSaveClickCallback { leftTop, size -> saved = Pair(leftTop, size) }.build()
        }
        repeat(5) { Host.idle() }
        val views = Shadow.extract<ShadowWindowManagerImpl>(activity.windowManager).views.flatMap { it.tree() }

        // Dragged far to the right, the picture is pulled back until its left edge meets the window's.
        val picture = views.filterIsInstance<PictureView>().single()
        val time = SystemClock.uptimeMillis()
        // Down at x 160, then move and up at x 260, each 200 ms after the previous one: a 100 px
        // drag to the right with y held at 235.
        listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 100f, MotionEvent.ACTION_UP to 100f).forEachIndexed { i, (action, dx) ->
            picture.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 200L, action, 160f + dx, 235f, 0))
        }
        // Lets the pull-back after the drag settle before Save is tapped.
        repeat(5) { Host.idle() }
        val viewerToolbar = views.filterIsInstance<Toolbar>()
            .first { it.menu.size() == 1 && it.menu.getItem(0).title == activity.getString(com.fenteno.web.sharedresources.R.string.common_save) }
        viewerToolbar.menu.performIdentifierAction(viewerToolbar.menu.getItem(0).itemId, 0)
        // The 40 by 30 picture yields a square of side 30, its height, and with the picture's left
        // edge held at the window's edge the left-top handed on is (0, 0).
        assertEquals(Pair(Pair(0, 0), 30), saved)
    }
}
