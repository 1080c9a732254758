package com.fenteno.web.host

import android.app.Activity
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import backend.Backend
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fenteno.web.R
import com.fenteno.web.ui.mainhost.childs.supportlines.models.ReceivedSupportLineModel
import com.fenteno.web.ui.tickets.common.models.TicketModel
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl

/**
 * The device's part that Robolectric leaves out: the manifest's content providers (androidx.startup's
 * initializers among them) start with the process, then the launcher activity starts, and the
 * screen draws its frames (MotionLayout and other animations advance as they are drawn).
 */
object Host {

    private var activity: Activity? = null
    private var controller: ActivityController<out Activity>? = null

    fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            Robolectric.buildContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java)).create(it)
        }
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activityClass = Class.forName(launcher.component!!.className).asSubclass(Activity::class.java)
        controller = Robolectric.buildActivity(activityClass, launcher).setup()
        return controller!!.get().also { activity = it }
    }

    /** Closes the launched program's activity, so that its screens let the XMPP connection go (the delayed teardown runs) before the next test. */
    fun close() {
        controller?.pause()?.stop()?.destroy()
        controller = null
        activity = null
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** The shown views of all the program's windows (the activity, dialogs, bottom sheets). */
    fun shown(): List<View> = Shadow.extract<ShadowWindowManagerImpl>(activity!!.windowManager).views.flatMap { it.tree() }.filter { it.isShown }

    private fun View.tree(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).tree() } } ?: emptyList())

    /**
     * Whether [view] is on show, no view it lies in being see-through: a screen that postpones its enter transition (BaseFragment)
     * lies at alpha 0 over the screen it replaces, whose views (and ids, as included_toolbar) stay shown until the transition starts.
     */
    fun onShow(view: View) = generateSequence(view) { it.parent as? View }.none { it.alpha == 0f }

    /** Waits until a shown view matches (60 s at most) and gives it. */
    fun await(match: (View) -> Boolean): View {
        var view: View? = null
        Connection.waitFor { view = shown().firstOrNull(match); view != null }
        return view!!
    }

    /** Taps the shown view with [id] as a user does, once it is there. */
    fun tap(id: Int) = await { it.id == id }.performClick()

    /** Touches the middle of [view] as a finger does (down, then up), for a view that acts on touches, not clicks. */
    fun touch(view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }.let { floatArrayOf(it[0] + view.width / 2f, it[1] + view.height / 2f) }
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50L * action, action, at[0], at[1], 0))
        }
    }

    /** The items of the shown lists (their adapters' current lists). */
    fun listed(): List<Any?> = shown().filterIsInstance<RecyclerView>().mapNotNull { it.adapter as? ListAdapter<*, *> }.flatMap { it.currentList }

    /** Taps the row of a shown list whose item matches, once it is listed (scrolling the list to it). */
    fun tapRow(match: (Any?) -> Boolean) {
        var row: View? = null
        Connection.waitFor {
            row = shown().filterIsInstance<RecyclerView>().firstNotNullOfOrNull { list ->
                val position = (list.adapter as? ListAdapter<*, *>)?.currentList?.indexOfFirst(match) ?: -1
                list.findViewHolderForAdapterPosition(position)?.itemView.also { if (it == null && position >= 0) list.scrollToPosition(position) }
            }
            row != null
        }
        row!!.performClick()
    }

    /** Goes back as the system's back button does. */
    fun back() = (activity as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()

    /** Picks the item [id] of a shown toolbar's menu as a user does, once it is there and enabled. */
    fun menu(id: Int) {
        var toolbar: Toolbar? = null
        Connection.waitFor { toolbar = shown().filterIsInstance<Toolbar>().firstOrNull { it.menu.findItem(id)?.isEnabled == true }; toolbar != null }
        toolbar!!.menu.performIdentifierAction(id, 0)
    }

    /**
     * Starts the backend stand-in and points the program at it: the router's address, and the trust
     * store that holds the certificate of its SIP server (set before the program's first TLS use).
     */
    fun startBackend(): Backend = Backend().start(0).also { backend ->
        System.setProperty(Backend.ROUTER_PROPERTY, backend.url())
        backend.trustProperties().forEach(System::setProperty)
    }

    /** Runs the main looper for 100 ms, giving background work (HTTP, XMPP) time to post back, and draws a frame. */
    fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
        activity?.window?.decorView?.takeIf { it.width > 0 && it.height > 0 }?.let {
            it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888)))
        }
    }

    /** Opens the chat of the received support line [lineID] from the support lines tab of the main screen. */
    fun openSupportLineChat(lineID: String) {
        tap(R.id.menu_main_support_lines)
        tapRow { (it as? ReceivedSupportLineModel)?.id == lineID }
        await { it.id == R.id.btn_attach && onShow(it) }
    }

    /** Opens the ticket [ticketID] from the tickets tab of the main screen. */
    fun openTicket(ticketID: String) {
        tap(R.id.menu_main_tickets)
        tapRow { (it as? TicketModel)?.id == ticketID }
        await { it.id == R.id.fl_files }
    }
}
