package com.fenteno.web.host

import android.app.Activity
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import backend.Backend
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The device's part that Robolectric leaves out: the manifest's content providers (androidx.startup's
 * initializers among them) start with the process, then the launcher activity starts, and the
 * screen draws its frames (MotionLayout and other animations advance as they are drawn).
 */
object Host {

    private var activity: Activity? = null

    fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            Robolectric.buildContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java)).create(it)
        }
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activityClass = Class.forName(launcher.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(activityClass, launcher).setup().get().also { activity = it }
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
}
