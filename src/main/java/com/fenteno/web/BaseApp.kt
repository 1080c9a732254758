/*
 * Sets up process-wide services when the app process starts, and keeps the XMPP connection in step
 * with app visibility and network changes. onCreate builds the dependency component and
 * initialises the singletons in order. It then registers this class as a process lifecycle
 * observer and as a default-network callback. Coming to the foreground or gaining a network both
 * call forceReconnect on the shared XmppController, while other network events are only logged.
 * The companion holds the built component and a foreground flag that only this class sets.
 */
package com.fenteno.web

import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDexApplication
import com.fenteno.web.di.components.AppComponent
import com.fenteno.web.di.components.DaggerAppComponent
import com.fenteno.web.di.modules.ContextModule
import com.fenteno.web.di.modules.ServiceModule
import com.fenteno.web.inputview.emoji.EmojiController
import com.fenteno.web.inputview.emoji.EmojiDecoder
import com.fenteno.web.services.analytics.AnalyticsManager
import com.fenteno.web.services.notifications.NotificationPublisher
import com.fenteno.web.services.notifications.PushServiceManager
import com.fenteno.web.services.notifications.WakeUpService
import com.fenteno.web.utilities.files.FileUtils
import com.fenteno.web.utilities.logs.BuildConfigParam
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.getInfo
import com.fenteno.web.utils.xmpp.XmppController

class BaseApp : MultiDexApplication(), DefaultLifecycleObserver {

    override fun onCreate() {
        super<MultiDexApplication>.onCreate()

        // component is lateinit, so reading it before this assignment throws; it is built first so
        // that code running later can rely on it.
        component = DaggerAppComponent.builder()
            .contextModule(ContextModule(applicationContext))
            .serviceModule(ServiceModule())
            .build()

        AnalyticsManager.init()
        PushServiceManager.init(applicationContext)
        NotificationPublisher.createChannels()
        LogUtils.init(applicationContext,
            BuildConfigParam("release", 20001410, "2.26.2", "Work", "connectGoogleServices", false))
        FileUtils.init(applicationContext)
        EmojiDecoder.init(applicationContext)
        EmojiController.init(applicationContext)
        // The controller instance has to exist before the observer and network callback are
        // registered, because onStart and onAvailable both call getInstance() and could fire soon
        // after registration.
        XmppController.createInstance()
        // With the process lifecycle, onStart and onStop fire when the app as a whole enters or
        // leaves the foreground, not once per activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        registerNetworkCallback()
        WakeUpService.start()
    }

    override fun onStart(owner: LifecycleOwner) {
        inForeground = true
        LogUtils.i("BaseApp", "App in foreground")
        // Each return to the foreground forces a reconnect, whatever state the connection was in.
        XmppController.getInstance().forceReconnect()
    }

    override fun onStop(owner: LifecycleOwner) {
        LogUtils.i("BaseApp", "App in background")
        // The flag is cleared after logging, so code reading it during the log call still sees the
        // app as in the foreground.
        inForeground = false
    }

    /**
     * Any exception from the service lookup or from registration is logged as a warning and
     * swallowed, so startup goes on without network callbacks.
     */
    private fun registerNetworkCallback() {
        try {
            val connectivityManager =
                getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            connectivityManager.registerDefaultNetworkCallback(NetworkStateCallbacks())
        } catch (e: Exception) {
            LogUtils.w("Network callback", "Failed to register network callback", e)
        }
    }

    /**
     * Declared inner so its callbacks can call getSystemService on the enclosing Application.
     */
    inner class NetworkStateCallbacks : ConnectivityManager.NetworkCallback() {

        override fun onAvailable(network: Network) {
            val connectivityManager =
                getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            var info = "Network available"
            // getNetworkCapabilities returns null for a network the system no longer knows, so the
            // log line falls back to "No info." instead of failing.
            info += ". " + (connectivityManager.getNetworkCapabilities(network)?.getInfo() ?: "No info.")

            LogUtils.i("Network callback", info)

            // Only this callback reconnects; lost, losing and blocked events just log, so recovery
            // waits for the next available network or foreground start.
            XmppController.getInstance().forceReconnect()
        }

        override fun onLost(network: Network) {
            val connectivityManager =
                getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            var info = "Network lost"
            info += ". " + (connectivityManager.getNetworkCapabilities(network)?.getInfo() ?: "No info.")

            LogUtils.i("Network callback", info)
        }

        override fun onBlockedStatusChanged(network: Network, blocked: Boolean) {
            val connectivityManager =
                getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            var info = "Network blocked status changed, is blocked - $blocked"
            info += ". " + (connectivityManager.getNetworkCapabilities(network)?.getInfo() ?: "No info.")

            LogUtils.i("Network callback", info)
        }

        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            // Uses the capabilities handed to the callback rather than querying the manager, so
            // there is no null case here.
            val info =
                "Network capabilities changed" + ". " + networkCapabilities.getInfo()

            LogUtils.i("Network callback", info)
        }

        override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
            LogUtils.i("Network callback", "Network link properties changed")
        }

        override fun onLosing(network: Network, maxMsToLive: Int) {
            val connectivityManager =
                getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            var info = "Network losing, max ms to live - $maxMsToLive"
            info += ". " + (connectivityManager.getNetworkCapabilities(network)?.getInfo() ?: "No info.")

            LogUtils.i("Network callback", info)
        }

        override fun onUnavailable() {
            LogUtils.i("Network callback", "Network unavailable")
        }
    }

    companion object {

        lateinit var component: AppComponent

        /**
         * Only this class can set the flag; other classes read it to learn whether the process is
         * currently in the foreground.
         */
        var inForeground = false
            private set (value) {
                field = value
            }
    }
}
