package com.fenteno.web.ui.base.presenters

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.annotation.Keep

import com.fenteno.web.data.enums.ConnectionState
import com.fenteno.web.ui.base.views.BaseView
import com.fenteno.web.utils.xmpp.XmppController

import kotlinx.coroutines.Job

/**
 * The [XmppPresenter] is a [BasePresenter] with holding XMPP connection or not.
 */
abstract class XmppPresenter<T : BaseView> @Keep constructor(
    private val connectionListenerLifetime: ConnectionListenerLifetime = ConnectionListenerLifetime.ATTACH_DETACH
) : BasePresenter<T>() {
    /**
     * Current connection state provide to [onConnectionChanged] callback.
     */
    @Keep
    var connectionState = XmppController.getConnectionState()
        /**
         * Updated from XmppController on each attach and from received connection broadcasts.
         */
        protected set

    /**
     * A connection state receiver that listens for
     * incoming connection state broadcast messages.
     *
     */
    private val connectionChangeReceiver = ConnectionStateBroadcastsReceiver()

    /**
     * A broadcast message handle auth screen open receiver that listens for
     * incoming broadcast messages requires open auth screen.
     *
     */
    private val handleAuthScreenOpenReceiver = OpenAuthEventReceiver()

    /**
     * Set of lifetimes of [XmppPresenter] connection state listener.
     *
     * @property [ALWAYS] Connection state listener always will check changes during [XmppPresenter] lifecycle.
     * @property [ATTACH_DETACH] Connection state listener will check changes only when corresponding view is attached.
     */
    enum class ConnectionListenerLifetime {
        ALWAYS,
        ATTACH_DETACH
    }

    /**
     * With ALWAYS, the connection receiver is registered once for the presenter's whole life. The
     * auth receiver is always registered here and unregistered in onDestroy.
     */
    init {
        if (connectionListenerLifetime == ConnectionListenerLifetime.ALWAYS)
            registerReceiver(connectionChangeReceiver, IntentFilter("xmpp.action.connection_state"))

        registerReceiver(
            handleAuthScreenOpenReceiver,
            IntentFilter("xmpp.action.handle.auth.screen.open")
        )
    }

    override fun attachView(view: T) {
        // With ATTACH_DETACH, registration here is undone in detachView, so each attach must be
        // matched by a detach.
        if (connectionListenerLifetime == ConnectionListenerLifetime.ATTACH_DETACH) {
            registerReceiver(connectionChangeReceiver, IntentFilter("xmpp.action.connection_state"))
        }

        // Re-read because broadcasts sent while no receiver was registered are not delivered.
        connectionState = XmppController.getConnectionState()

        super.attachView(view)
    }

    override fun detachView(view: T) {
        if (connectionListenerLifetime == ConnectionListenerLifetime.ATTACH_DETACH) {
            unregisterReceiver(connectionChangeReceiver)
        }

        super.detachView(view)
    }

    /**
     * Mirrors init: ALWAYS unregisters the connection receiver only here.
     */
    override fun onDestroy() {
        if (connectionListenerLifetime == ConnectionListenerLifetime.ALWAYS)
            unregisterReceiver(connectionChangeReceiver)

        unregisterReceiver(handleAuthScreenOpenReceiver)

        super.onDestroy()
    }

    /**
     * Called when any connection state has changed.
     *
     * @param [connectionState] Net connection state.
     */
    @Keep
    protected open fun onConnectionChanged(connectionState: ConnectionState): Job? = null

    /**
     * Called when connection is established.
     */
    @Keep
    protected open fun onConnectionEstablished(): Job? = null

    /**
     * Called when connection is lost.
     */
    @Keep
    protected open fun onConnectionLost(): Job? = null

    inner class ConnectionStateBroadcastsReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "xmpp.action.connection_state") {
                // The cast throws if either extra is missing or is not a ConnectionState.
                val connectionState: ConnectionState =
                    intent.getSerializableExtra("key_connection_state") as ConnectionState

                val prevConnectionState: ConnectionState =
                    intent.getSerializableExtra("key_previous_connection_state") as ConnectionState

                // The property is set before the callbacks, so they already see the new state.
                this@XmppPresenter.connectionState = connectionState
                onConnectionChanged(this@XmppPresenter.connectionState)

                // Only REFRESHING to CONNECTED counts as established and only CONNECTED to
                // DISCONNECTED as lost. Every other change reaches only onConnectionChanged.
                // Returned jobs are ignored.
                if (prevConnectionState == ConnectionState.REFRESHING && connectionState == ConnectionState.CONNECTED) {
                    onConnectionEstablished()
                } else if (prevConnectionState == ConnectionState.CONNECTED && connectionState == ConnectionState.DISCONNECTED) {
                    onConnectionLost()
                }
            }
        }
    }

    inner class OpenAuthEventReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Falls back to 1 when the broadcast carries no auth error code.
            viewState.openAuthScreen(
                intent.getIntExtra("key_auth_error", 1)
            )
        }
    }
}
