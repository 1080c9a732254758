/*
 * Runs one voice or video call as an Android foreground service. The companion helpers pack the
 * call parameters into an Intent and start the service, and onStartCommand hands that Intent to
 * startCall on the controller's single-threaded coroutine scope. A bound client gets the instance
 * through CallBinder and registers an EventListener, which receives state changes and is replayed
 * the full screen state by restoreState. Signaling callbacks, local XMPP broadcasts, system phone
 * and ringer broadcasts and notification action broadcasts all feed that same scope. setCallState
 * drives each transition under a mutex, and ending runs through provideCallEnd or
 * restoreStatusAndStop into stopSelf and the onDestroy teardown.
 */
package com.fenteno.web.ui.call.services

import android.Manifest
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Notification
import android.app.Service
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.media.AudioManager
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.os.PowerManager
import android.os.Vibrator
import android.telephony.TelephonyManager

import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository
import com.fenteno.web.data.sip.ActiveCallInfo
import com.fenteno.web.data.sip.Call
import com.fenteno.web.data.sip.CallType
import com.fenteno.web.data.sip.ClientUserCall
import com.fenteno.web.data.sip.ConferenceCall
import com.fenteno.web.data.sip.EchoCall
import com.fenteno.web.data.sip.P2PCall
import com.fenteno.web.data.sip.ReceivedSupportLineCall
import com.fenteno.web.data.sip.SupportLineCall
import com.fenteno.web.data.xmpp.messages.VoiceCallEnd
import com.fenteno.web.data.xmpp.models.CallErrorReason
import com.fenteno.web.domain.entities.ConferenceEntity
import com.fenteno.web.domain.entities.agents.AgentEntity
import com.fenteno.web.domain.entities.agents.AgentShortEntity
import com.fenteno.web.domain.entities.supportlines.BaseSupportLineEntity
import com.fenteno.web.domain.exceptions.PermissionException
import com.fenteno.web.domain.exceptions.TelephoneInCallException
import com.fenteno.web.services.analytics.ActionEvent
import com.fenteno.web.services.analytics.AnalyticsManager
import com.fenteno.web.services.analytics.CallEvent
import com.fenteno.web.services.audio.IMediaConnectionListener
import com.fenteno.web.services.notifications.NotificationPublisher
import com.fenteno.web.services.sip.ISignalingListener
import com.fenteno.web.ui.call.activities.CallActivity
import com.fenteno.web.ui.call.enums.CallDirection
import com.fenteno.web.ui.call.enums.CallState
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.AudioFocusProvider
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.custom.CallMediaButtonReceiver
import com.fenteno.web.utils.xmpp.XmppController

import java.util.concurrent.Executors

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import org.webrtc.EglBase
import org.webrtc.VideoSink

/**
 * The service acts as its own coroutine scope, signaling listener, audio focus listener and media
 * connection listener. Callbacks from those sources arrive here and are mostly re-dispatched with
 * launch onto controllerDispatcher, so call handling runs on one thread rather than on the main
 * thread.
 */
class CallController : Service(), ISignalingListener, CoroutineScope, AudioManager.OnAudioFocusChangeListener,
        IMediaConnectionListener {
    /**
     * Field injection is requested as soon as the instance is constructed, before any lifecycle
     * method runs; onCreate requests it again.
     */
    init {
        BaseApp.component.inject(this)
    }

    /**
     * TAG serves both as the log tag and as the owner key passed to
     * XmppController.captureConnection in onCreate and freeConnection in onDestroy, so those two
     * calls must keep using the same value.
     */
    val TAG = "CallController"

    companion object {
        /**
         * Builds the implicit "action_call" broadcast that CallActionReceiver handles. setPackage
         * limits delivery to this app, which matches the receiver being registered as not
         * exported. The ActionType enum travels as a Serializable extra and is read back with
         * getSerializableExtra.
         */
        fun getCallActionIntent(context: Context, action: ActionType): Intent {
            return Intent("action_call").putExtra("key_action_type", action).setPackage(context.packageName)
        }

        /**
         * Starts an outgoing ECHO call with a fixed agent id and the caller's video flags.
         * Starting the service runs onCreate first, which enters the foreground with a connecting
         * notification, and then onStartCommand, which passes this Intent to startCall.
         */
        fun startEchoCall(
                context: Context, localVideoAvailable: Boolean?, localVideoEnabled: Boolean?,
                remoteVideoAvailable: Boolean?, remoteVideoEnabled: Boolean?
        ) {
            val intent = Intent(context, CallController::class.java).putExtra("key_call_type", CallType.ECHO)
                    .putExtra("key_call_direction", CallDirection.OUTGOING)
                    .putExtra("key_agent_id", "00000000-0000-0000-0000-000000000000")
                    .putExtra("key_local_video_available", localVideoAvailable)
                    .putExtra("key_local_video_enabled", localVideoEnabled)
                    .putExtra("key_remote_video_available", remoteVideoAvailable)
                    .putExtra("key_remote_video_enabled", remoteVideoEnabled)
            // From API 26 a service started this way must call startForeground within a short
            // time, and onCreate does that immediately through makeServiceForeground. Older
            // versions use a plain startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                context.startForegroundService(intent)
            else
                context.startService(intent)
        }

        /**
         * Starts a colleague (COLLEAGUE type) call in either direction. callId and xmppResource
         * default to null and are written as extras even when null, so the reader must accept
         * missing values.
         */
        fun startP2PCall(
                context: Context, callDirection: CallDirection, recipientId: String,
                localVideoAvailable: Boolean?, localVideoEnabled: Boolean?, remoteVideoAvailable: Boolean?,
                remoteVideoEnabled: Boolean?, callId: String? = null, xmppResource: String? = null
        ) {
            val intent = Intent(context, CallController::class.java).putExtra("key_call_type", CallType.COLLEAGUE)
                    .putExtra("key_call_direction", callDirection).putExtra("key_agent_id", recipientId)
                    .putExtra("key_local_video_available", localVideoAvailable)
                    .putExtra("key_local_video_enabled", localVideoEnabled)
                    .putExtra("key_remote_video_available", remoteVideoAvailable)
                    .putExtra("key_remote_video_enabled", remoteVideoEnabled)
                    .putExtra("key_call_id", callId).putExtra("key_xmpp_resource", xmppResource)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                context.startForegroundService(intent)
            else
                context.startService(intent)
        }

        /**
         * Support-line calls take the call type from the caller. This is the only starter that
         * writes key_with_nss; the specialist agent id is stored under the shared key_agent_id.
         */
        fun startSupportLineCall(
                context: Context, callType: CallType, callDirection: CallDirection, specAgentId: String,
                supportLineId: String, withNss: Boolean, localVideoAvailable: Boolean?, localVideoEnabled: Boolean?,
                remoteVideoAvailable: Boolean?, remoteVideoEnabled: Boolean?, callId: String? = null, xmppResource: String? = null
        ) {
            val intent = Intent(context, CallController::class.java).putExtra("key_call_type", callType)
                    .putExtra("key_call_direction", callDirection).putExtra("key_agent_id", specAgentId)
                    .putExtra("key_support_line_id", supportLineId).putExtra("key_with_nss", withNss)
                    .putExtra("key_local_video_available", localVideoAvailable)
                    .putExtra("key_local_video_enabled", localVideoEnabled)
                    .putExtra("key_remote_video_available", remoteVideoAvailable)
                    .putExtra("key_remote_video_enabled", remoteVideoEnabled)
                    .putExtra("key_call_id", callId).putExtra("key_xmpp_resource", xmppResource)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                context.startForegroundService(intent)
            else
                context.startService(intent)
        }

        /**
         * Same extra layout as startSupportLineCall minus key_with_nss; the client user's id is
         * stored under key_agent_id.
         */
        fun startClientUserCall(
                context: Context, callType: CallType, callDirection: CallDirection, userId: String,
                supportLineId: String, localVideoAvailable: Boolean?, localVideoEnabled: Boolean?,
                remoteVideoAvailable: Boolean?, remoteVideoEnabled: Boolean?, callId: String? = null,
                xmppResource: String? = null
        ) {
            val intent = Intent(context, CallController::class.java).putExtra("key_call_type", callType)
                    .putExtra("key_call_direction", callDirection).putExtra("key_agent_id", userId)
                    .putExtra("key_support_line_id", supportLineId)
                    .putExtra("key_local_video_available", localVideoAvailable)
                    .putExtra("key_local_video_enabled", localVideoEnabled)
                    .putExtra("key_remote_video_available", remoteVideoAvailable)
                    .putExtra("key_remote_video_enabled", remoteVideoEnabled)
                    .putExtra("key_call_id", callId).putExtra("key_xmpp_resource", xmppResource)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                context.startForegroundService(intent)
            else
                context.startService(intent)
        }

        /**
         * Conference calls carry a conference id and an initiator id instead of an agent id, plus
         * needJoinToConference. They have no call id or XMPP resource.
         */
        fun startConferenceCall(
                context: Context, callDirection: CallDirection, conferenceId: String,
                initiatorId: String, localVideoAvailable: Boolean?, localVideoEnabled: Boolean?,
                remoteVideoAvailable: Boolean?, remoteVideoEnabled: Boolean?, needJoinToConference: Boolean
        ) {
            val intent = Intent(context, CallController::class.java).putExtra("key_call_type", CallType.CONFERENCE)
                    .putExtra("key_call_direction", callDirection).putExtra("key_conference_id", conferenceId)
                    .putExtra("key_initiator_id", initiatorId).putExtra("key_local_video_available", localVideoAvailable)
                    .putExtra("key_local_video_enabled", localVideoEnabled)
                    .putExtra("key_remote_video_available", remoteVideoAvailable)
                    .putExtra("key_remote_video_enabled", remoteVideoEnabled)
                    .putExtra("key_need_join_to_conference", needJoinToConference)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                context.startForegroundService(intent)
            else
                context.startService(intent)
        }

        /**
         * Explicit intent with no extras, meant for binding. onBind returns the same callBinder
         * whatever the intent holds.
         */
        fun getBindIntent(context: Context): Intent = Intent(context, CallController::class.java)

        /**
         * Scans the running-service list for an entry whose class name equals this class, and
         * returns false when no ActivityManager is available. From API 26 getRunningServices lists
         * only the caller's own services, which is enough to find this one.
         */
        fun isRunning(): Boolean {
            val activityManager = ContextCompat.getSystemService(BaseApp.component.context, ActivityManager::class.java)
            if (activityManager != null)
                @Suppress("DEPRECATION")
                for (runningServiceInfo in activityManager.getRunningServices(Integer.MAX_VALUE))
                    if (CallController::class.java.name == runningServiceInfo.service.className)
                        return true
            return false
        }

        /**
         * Kept in the companion so it outlives a single service instance. Ringtone and vibration
         * decisions read it, and restoreStatusAndStop restores it when the call ends. Within this
         * class it is only read and reset to null.
         */
        var prevXmppStatus: XmppStatus? = null
        /**
         * Companion flag that restoreStatusAndStop weighs together with
         * XmppController.capturesCounter. Within this class it is only reset to false in
         * onDestroy.
         */
        var alreadyAccepted = false
    }

    @Inject
    lateinit var currentUserRepository: ICurrentUserRepository

    /**
     * The constants are matched literally in CallActionReceiver. media_btn has no fixed meaning:
     * it accepts while ringing and ends the call in any other state.
     */
    enum class ActionType { accept, finish, release, media_btn }
    /**
     * UI-facing callbacks, each returning a Job that the controller ignores. Calls arrive from
     * controllerDispatcher's thread, and onCallDurationChanged from callTimerDispatcher's thread,
     * never from the main thread, so implementations do their own thread switching.
     */
    interface EventListener {
        fun onReadyToCall(withVideo: Boolean): Job
        fun onRinging(
                direction: CallDirection, remoteVideoAvailable: Boolean,
                remoteVideoEnabled: Boolean, localVideoEnabled: Boolean
        ): Job
        fun onConnecting(remoteVideoAvailable: Boolean, remoteVideoEnabled: Boolean, localVideoEnabled: Boolean): Job
        fun onTalking(remoteVideoAvailable: Boolean, remoteVideoEnabled: Boolean, localVideoEnabled: Boolean): Job
        fun onFinishing(): Job
        fun onTitleAndRemoteMicInfoSet(title: String): Job
        fun onSubtitleSet(subtitle: String): Job
        fun onCallTypeSet(callType: CallType): Job
        fun onAvatarSet(avatarId: String, avatarUrl: String?, name: String): Job
        fun onEglBase(eglBase: EglBase): Job
        fun onCameraSwitched(isFrontCamera: Boolean): Job
        fun onMicStateChanged(enabled: Boolean): Job
        fun onSpeakerphoneStateChanged(enabled: Boolean): Job
        fun onLocalVideoStateChanged(enabled: Boolean, callDirection: CallDirection): Job
        fun onCallDurationChanged(duration: Int): Job
        fun onRemoteParamsChanged(
                remoteMicEnabled: Boolean, remoteSpeakerphoneEnabled: Boolean,
                remoteVideoAvailable: Boolean, remoteVideoEnabled: Boolean
        ): Job
    }

    /**
     * Parent of every coroutine launched from this scope, including the ones that launch places on
     * the timer dispatchers, because launch merges the scope's context with the given dispatcher.
     */
    private val controllerJob = Job()
    /**
     * A single thread serializes handlers between suspension points. Handlers can still interleave
     * at delays and other suspending calls, which is why state transitions also take
     * callStateMutex.
     */
    private val controllerDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    override val coroutineContext get() = controllerDispatcher + controllerJob
    /**
     * The call timer and the answer timer each run on their own thread, so call.state and
     * callDuration are read or written from more than one thread.
     */
    private val callTimerDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    private val answerTimerDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    private val callBinder = CallBinder()
    /**
     * Created in onCreate as a proximity wake lock that is not reference-counted, so repeated
     * acquire calls from updateWakelock are undone by a single release.
     */
    private var wakeLock: PowerManager.WakeLock? = null
    /**
     * Both the connecting and the running notifications use this id, so each startForeground call
     * replaces the notification already shown.
     */
    val callNotificationID = 123
    val incomingCallNotificationID = 124
    /**
     * Stays null until a client calls setEventListener. Every use goes through ?., except in
     * checkOrRequestPermissions, which polls until it is set.
     */
    internal var eventListener: EventListener? = null
    /**
     * Handlers copy this into a local and return when it is null, so signals that arrive with no
     * call present are dropped.
     */
    var call: Call? = null
    /**
     * Three states: null means not answered yet. checkOrRequestPermissions waits until both
     * permission flags are non-null, and accept proceeds only on an explicit true.
     */
    var audioPermissionGranted: Boolean? = null
    private var videoPermissionGranted: Boolean? = null
    /**
     * Counts seconds of talking, advanced by startCallTimer. It is sent in end messages and in the
     * "xmpp.action.call.ended" broadcast, and it starts at 0 for each service instance.
     */
    var callDuration = 0
    /**
     * Vibrator pattern of 0 ms delay, 1000 ms on and 1000 ms off. It is passed with repeat index
     * 0, so it loops until cancel is called.
     */
    private val vibrationPattern = longArrayOf(0, 1000, 1_000)
    /**
     * May be null when the system has no vibrator service; every use goes through ?..
     */
    private val vibrator = ContextCompat.getSystemService(BaseApp.component.context, Vibrator::class.java)
    /**
     * Registered as not exported in onCreate, so only broadcasts from this app, such as
     * getCallActionIntent, reach it.
     */
    private val notificationActionReceiver = CallActionReceiver()
    private val notificationActionFilter = IntentFilter().apply {
        addAction("action_call")
    }
    private val audioSettingsEventReceiver = AudioSettingsEventReceiver()
    /**
     * Registered as exported because phone-state and ringer-mode broadcasts come from the system.
     */
    private val systemEventsReceiver = SystemEventsReceiver()
    private val systemEventsFilter = IntentFilter().apply {
        addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
        addAction(AudioManager.RINGER_MODE_CHANGED_ACTION)
    }
    /**
     * Uses this service as the focus listener. onAudioFocusChange is empty, so focus changes after
     * a request have no effect.
     */
    private val audioFocusProvider = AudioFocusProvider(
            BaseApp.component.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager, this
    )
    /**
     * Kotlin's Mutex is not reentrant, so code that runs under it in setCallState must not call
     * setCallState again or it will wait forever.
     */
    private val callStateMutex = Mutex()
    /**
     * Registered with LocalBroadcastManager, so only in-process broadcasts from this app's XMPP
     * layer reach it.
     */
    private val callEventReceiver = CallEventReceiver()
    private val callEventFilter = IntentFilter().apply {
        addAction("xmpp.action.call.p2p.rejected")
        addAction("xmpp.action.call.client_user.rejected")
        addAction("xmpp.action.call.client_user.excess")
        addAction("xmpp.action.call.support_line.rejected")
        addAction("xmpp.action.call.support_line.excess")
        addAction("xmpp.action.call.p2p.canceled")
        addAction("xmpp.action.call.support_line.canceled")
        addAction("xmpp.action.call.p2p.excess")
        addAction("xmpp.action.call.accepted")
        addAction("xmpp.action.call.conference.invite_ok")
        addAction("xmpp.action.call.conference.accepted")
        addAction("xmpp.action.call.conference.rejected")
        addAction("xmpp.action.call.conference.member_leave")
        addAction("xmpp.action.call.unavailable")
        addAction("xmpp.action.connection_state")
        addAction("xmpp.action.presence.agent")
        addAction("xmpp.action.call.conference.stop")
        addAction("xmpp.action.call.voice_params")
    }
    /**
     * Set when the activity goes away while local video is being sent, so onCallActivityConnected
     * can turn the video back on.
     */
    private var shouldRestoreVideo = false

    /**
     * Order matters here. Going foreground comes first to meet the startForegroundService
     * deadline. Then the XMPP connection is captured, receivers are registered, media buttons are
     * routed, ring-stream focus is requested, and the wake lock is created. onDestroy undoes each
     * of these steps.
     */
    override fun onCreate() {
        super.onCreate()
        // The microphone type is left out at this point; it is added only once the call reaches
        // TALKING.
        makeServiceForeground(
                callNotificationID,
                NotificationPublisher.getConnectingCallNotification(this),
                false
        )
        BaseApp.component.inject(this)
        XmppController.getInstance().captureConnection(TAG, true)
        ContextCompat.registerReceiver(this, notificationActionReceiver, notificationActionFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
        ContextCompat.registerReceiver(this, systemEventsReceiver, systemEventsFilter, ContextCompat.RECEIVER_EXPORTED)
        LocalBroadcastManager.getInstance(this).registerReceiver(callEventReceiver, callEventFilter)
        // Routes hardware media button presses to CallMediaButtonReceiver until the matching
        // unregister call in onDestroy.
        getAudioManager().registerMediaButtonEventReceiver(ComponentName(this, CallMediaButtonReceiver::class.java))
        // Focus is taken for the ring stream while the call rings. setCallState later requests
        // focus for the voice-call stream on TALKING.
        audioFocusProvider.request(AudioManager.STREAM_RING, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE)
        ContextCompat.registerReceiver(
                this,
                audioSettingsEventReceiver, IntentFilter().apply {
            addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
            addAction(AudioManager.ACTION_HEADSET_PLUG)
        }, ContextCompat.RECEIVER_EXPORTED
        )
        // While held, a proximity wake lock turns the screen off when the sensor is covered. The
        // class's toString is used as the lock tag.
        wakeLock = (getSystemService(Context.POWER_SERVICE) as PowerManager).newWakeLock(
                PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
                CallController::class.java.toString()
        ).apply { setReferenceCounted(false) }
    }

    /**
     * Every start command launches startCall for its Intent. START_NOT_STICKY keeps the system
     * from recreating the service with a null Intent after it is killed, which fits the non-null
     * Intent parameter.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        launch {
            startCall(intent)
        }
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder = callBinder

    /**
     * Same pattern as the other signaling callbacks: snapshot call on the calling thread, skip
     * when there is none, and run the suspending overload on the controller scope.
     */
    override fun onRegister() {
        val service = call
        if (service == null) return

        launch {
            onRegister(service)
        }
    }


    /**
     * Maps the concrete call class and its direction to an analytics event. withVideo is true only
     * when both local and remote video are enabled; for example, an outgoing P2PCall with only
     * local video logs P2P_CALL_OUTGOING with withVideo false. EchoCall logs nothing.
     */
    fun sendStartCallEvent(service: Call) {
        val withVideo = service.isLocalVideoEnabled && service.isRemoteVideoEnabled
        val callEvent = when (service) {
            is P2PCall -> when (service.direction) {
                CallDirection.INCOMING -> CallEvent.P2P_CALL_INCOMING
                CallDirection.OUTGOING -> CallEvent.P2P_CALL_OUTGOING
            }
            is ConferenceCall -> when (service.direction) {
                CallDirection.INCOMING -> CallEvent.CONFERENCE_CALL_INCOMING
                CallDirection.OUTGOING -> CallEvent.CONFERENCE_CALL_OUTGOING
            }
            is ReceivedSupportLineCall -> when (service.direction) {
                CallDirection.INCOMING -> CallEvent.SUPPORT_LINE_CALL_INCOMING
                CallDirection.OUTGOING -> CallEvent.SUPPORT_LINE_CALL_OUTGOING
            }
            is ClientUserCall -> when (service.direction) {
                CallDirection.INCOMING -> CallEvent.CLIENT_USER_CALL_INCOMING
                CallDirection.OUTGOING -> CallEvent.CLIENT_USER_CALL_OUTGOING
            }
            is EchoCall -> return
        }
        AnalyticsManager.logCallEvent(callEvent, withVideo)
    }

    /**
     * Passes the remote SDP from a successful invite to the suspending overload on the controller
     * thread.
     */
    override fun onInviteOK(remoteSdp: String) {
        val callValue = call
        if (callValue == null) return
        launch {
            onInviteOK(callValue, remoteSdp)
        }
    }

    /**
     * Passes the remote SDP of an incoming invite to the suspending overload.
     */
    override fun onInviteRequest(remoteSdp: String) {
        val callValue = call
        if (callValue == null) return
        launch {
            onInviteRequest(callValue, remoteSdp)
        }
    }

    /**
     * A failed invite ends the call as not user-initiated. While ringing or connecting,
     * provideCallEnd therefore sends an error with WRONG_ATC rather than a reject or cancel.
     */
    override fun onInviteFailed() {
        LogUtils.w(TAG, "Invite failed")
        provideCallEnd(false)
    }

    /**
     * Signals the end of the call. The captured call is handed to handleBye on the controller
     * thread.
     */
    override fun onBye(byRemote: Boolean) {
        val callValue = call
        if (callValue == null) return
        launch {
            handleBye(callValue, byRemote)
        }
    }

    /**
     * Does nothing once the call is FINISHING, so a bye that arrives during teardown starts no
     * second teardown. For an echo call whose bye did not come from the remote side, the call
     * sends its own bye before byeRestoreStop runs.
     */
    private suspend fun handleBye(service: Call, byRemote: Boolean) {
        if (service.state == CallState.FINISHING) {
            return
        }
        LogUtils.i(TAG, "Receive bye")
        if (service is EchoCall && !byRemote) {
            service.bye()
        }
        byeRestoreStop(service, true)
    }

    /**
     * Media connection success is handed to connectionSuccessTalking with the captured call.
     */
    override fun onConnectionSuccess() {
        val callValue = call
        if (callValue == null) return
        launch {
            connectionSuccessTalking(callValue)
        }
    }

    /**
     * Receivers are unregistered first, so no new work is launched from broadcasts during
     * teardown. Releasing call resources may throw; that is only logged, so the rest of the
     * cleanup still runs.
     */
    override fun onDestroy() {
        unregisterReceiver(notificationActionReceiver)
        unregisterReceiver(systemEventsReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(callEventReceiver)
        unregisterReceiver(audioSettingsEventReceiver)
        XmppController.getInstance().freeConnection(TAG, true)
        super.onDestroy()
        audioFocusProvider.abandon()
        getAudioManager().unregisterMediaButtonEventReceiver(ComponentName(this, CallMediaButtonReceiver::class.java))
        try {
            call?.releaseResource()
        } catch (ex: Exception) {
            LogUtils.w(TAG, "Release call resource error", ex)
        }
        // Reset so the next service instance does not see an acceptance left over from this call.
        alreadyAccepted = false
        ActiveCallInfo.release()
        // Cancelling the job stops every launched coroutine, including the excess and duration
        // loops on the other dispatchers. Closing the dispatchers then shuts down their executor
        // threads.
        controllerJob.cancel()
        controllerDispatcher.close()
        callTimerDispatcher.close()
        answerTimerDispatcher.close()
        wakeLock?.release()
        wakeLock = null
        vibrator?.cancel()
    }

    /**
     * Applies one transition under callStateMutex and ignores a request for the state the call is
     * already in. Side effects depend on both the new state and the previous one. Example: RINGING
     * to FINISHING stops the ringtone and vibration, plays the failed-call tone because the
     * previous state was RINGING, then calls onFinishing.
     */
    suspend fun setCallState(state: CallState) {
        callStateMutex.withLock {
            val callValue = call
            if (callValue == null || callValue.state == state) return
            LogUtils.i(TAG, "Call state: $state")
            val prevState = callValue.state
            callValue.state = state

            updateWakelock()
            if (state == CallState.RINGING) {
                callValue.setXmppStatus(XmppStatus.CALL, false)
                // The new state and the XMPP status are already set when this throws. The
                // exception leaves withLock, which releases the mutex, and reaches whoever called
                // setCallState.
                if (getAudioManager().mode == AudioManager.MODE_IN_CALL) throw TelephoneInCallException()
                callValue.playRingtone(prevXmppStatus)
                // Vibrates only when the ringer is not silent and the call asks for vibration
                // given the saved previous status. Repeat index 0 keeps it looping until it is
                // cancelled.
                if (getAudioManager().ringerMode != AudioManager.RINGER_MODE_SILENT &&
                        callValue.needVibrateWhenRinging(prevXmppStatus)
                ) {
                    vibrator?.vibrate(vibrationPattern, 0)
                }
                // Each entry into RINGING starts a new timeout loop on answerTimerDispatcher.
                launchExcessTimer()
            } else {
                // Every state other than RINGING stops the ringtone and vibration, so leaving
                // RINGING in any direction silences the device.
                callValue.stopRingtone()
                vibrator?.cancel()
            }

            if (state == CallState.CONNECTING) {
                callValue.setXmppStatus(XmppStatus.CALL, true)
                // The controller registers itself as the call's listener, which is how the
                // ISignalingListener callbacks above reach this service.
                callValue.register(this@CallController)
            }

            // Once talking, focus moves to the voice-call stream and the foreground notification
            // is reissued with the microphone type added.
            if (state == CallState.TALKING) {
                audioFocusProvider.request(
                        AudioManager.STREAM_VOICE_CALL,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE
                )
                makeServiceForeground(
                        callNotificationID,
                        NotificationPublisher.getRunningCallNotification(
                                this@CallController,
                                callValue.getNotificationTitle(),
                                callValue.getNotificationLargeAvatar(),
                                callValue.getNotificationLargeAvatarEntityId()
                        ),
                        true
                )
            }

            // The closing tone depends on how far the call got: a successful tone after TALKING, a
            // failed tone after CONNECTING or RINGING, and no tone from NONE.
            if (state == CallState.FINISHING) {
                if (prevState == CallState.TALKING) {
                    callValue.playSuccessfulCallRingtone()
                } else if (prevState == CallState.CONNECTING || prevState == CallState.RINGING) {
                    callValue.playFailedCallRingtone()
                }
            }

            // The listener is told last, after ringtone, wake lock, status and notification work
            // is done.
            notifyCallStateChanged(callValue)
        }
    }

    internal fun getAudioManager(): AudioManager {
        return getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    /**
     * With checkFinishState true it returns when the call is already FINISHING, so the teardown
     * runs once; provideCallEnd passes false because it has set FINISHING itself. Combined, the
     * two capture conditions restore the saved status only when alreadyAccepted is false. With
     * alreadyAccepted true and capturesCounter above 0, the inner branch returns early and skips
     * the delay; with capturesCounter at 0 it falls through to the delay without restoring.
     */
    suspend fun restoreStatusAndStop(restoreStatus: Boolean, checkFinishState: Boolean = true) {
        val callValue = call
        if (callValue == null) return
        LogUtils.i(TAG, "Stop call service, restore status: $restoreStatus, check finish state: $checkFinishState")
        if (checkFinishState && callValue.state == CallState.FINISHING) return
        setCallState(CallState.FINISHING)
        try {
            if (restoreStatus) {
                val status = prevXmppStatus
                if (status != null && status != XmppStatus.OFFLINE &&
                        !(XmppController.getInstance().capturesCounter <= 0 && alreadyAccepted)) {
                    try {
                        if (XmppController.getInstance().capturesCounter <= 0 || !alreadyAccepted) {
                            callValue.setXmppStatus(status, false)
                        } else {
                            return
                        }
                    } finally {
                        prevXmppStatus = null
                    }
                }
            }
            // Waits 200 ms before stopping. Any exception in this block is logged, and the finally
            // block calls stopSelf on every path, including the early return.
            delay(200)
        } catch (ex: Exception) {
            LogUtils.w(TAG, "Failed to restore status", ex)
        } finally {
            stopSelf()
        }
    }

    /**
     * Ignored once the call is CONNECTING, TALKING or FINISHING, so a second accept from the
     * notification and the media button does nothing. Any failure, such as missing audio
     * permission or a TelephoneInCallException, sends a best-effort reject whose own error is
     * swallowed, then stops the service with the status restored.
     */
    fun accept(audioOnly: Boolean = false) = launch {
        val callValue = call
        if (callValue == null) return@launch

        if (callValue.state == CallState.CONNECTING ||
                callValue.state == CallState.TALKING ||
                callValue.state == CallState.FINISHING
        ) {
            return@launch
        }

        try {
            // The running-call notification goes up before permissions are checked. The microphone
            // foreground type is left out because it depends on RECORD_AUDIO, which is only
            // checked below.
            makeServiceForeground(
                    callNotificationID,
                    NotificationPublisher.getRunningCallNotification(
                            this@CallController,
                            callValue.getNotificationTitle(),
                            callValue.getNotificationLargeAvatar(),
                            callValue.getNotificationLargeAvatarEntityId()
                    ),
                    false
            )
            val requestVideo = callValue.isLocalVideoAvailable && callValue.isLocalVideoEnabled
            // May suspend indefinitely while the UI shows permission prompts and reports the
            // answers back.
            checkOrRequestPermissions(requestVideo)

            checkVideoPermission()

            // Both null, meaning never answered, and false abort the accept.
            if (audioPermissionGranted != true) throw PermissionException("Call permission not granted")

            // An audio-only answer turns off local video and the speakerphone, and recalculates
            // the wake lock because both affect whether the proximity lock is held.
            if (audioOnly) {
                callValue.isLocalVideoEnabled = false
                callValue.setSpeakerphoneEnabled(false)
                updateWakelock()

                eventListener?.onLocalVideoStateChanged(false, callValue.direction)
                eventListener?.onSpeakerphoneStateChanged(false)
            }

            setCallState(CallState.CONNECTING)
        } catch (ex: Exception) {
            try {
                callValue.sendRejectedMessage()
            } catch (e: Exception) {
            }
            LogUtils.e(TAG, ex)
            restoreStatusAndStop(true)
        }
    }

    /**
     * Fast path: when RECORD_AUDIO and READ_PHONE_STATE are granted, plus CAMERA if video was
     * requested, the flags are set directly, and an audio-only request records video as false.
     * Otherwise it polls every 50 ms for a listener, asks it through onReadyToCall, then polls
     * every 10 ms until setAudioPermission and setVideoPermission have supplied both flags. These
     * loops have no timeout and end only when the values arrive or the scope is cancelled.
     */
    suspend fun checkOrRequestPermissions(requestedVideo: Boolean) {
        if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(
                        applicationContext,
                        Manifest.permission.READ_PHONE_STATE
                ) == PackageManager.PERMISSION_GRANTED &&
                (!requestedVideo || ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
        ) {
            setAudioPermission(true)
            setVideoPermission(requestedVideo)
        } else {
            var eventListener = this.eventListener
            while (eventListener == null) {
                delay(50)
                eventListener = this.eventListener
            }
            eventListener.onReadyToCall(requestedVideo)

            while (audioPermissionGranted == null || videoPermissionGranted == null) {
                delay(10)
            }
        }
    }

    /**
     * Only an explicit false turns off local video and the speakerphone; null and true leave the
     * call unchanged.
     */
    suspend fun checkVideoPermission() {
        val callValue = call
        if (callValue == null) return
        if (videoPermissionGranted == false) {
            callValue.isLocalVideoEnabled = false
            callValue.setSpeakerphoneEnabled(false)
            updateWakelock()

            eventListener?.onLocalVideoStateChanged(false, callValue.direction)
            eventListener?.onSpeakerphoneStateChanged(false)
        }
    }

    /**
     * The state is read before switching to FINISHING because the message sent depends on it.
     * Ringing or connecting: rejected (incoming) or canceled (outgoing) when byUser is true,
     * otherwise an error with WRONG_ATC. Talking: bye, an end message with callDuration, and the
     * ended broadcast. An outgoing echo call only sends bye. A call still in NONE sends nothing.
     * Errors are logged, and the finally block always stops the service.
     */
    fun provideCallEnd(byUser: Boolean) = launch {
        val callValue = call
        if (callValue == null) return@launch
        LogUtils.i(TAG, "End call, by user: $byUser")
        val state = callValue.state
        if (state == CallState.FINISHING) return@launch
        try {
            setCallState(CallState.FINISHING)
            when (callValue.direction) {
                CallDirection.INCOMING -> {
                    if (state == CallState.RINGING || state == CallState.CONNECTING) {
                        if (byUser)
                            callValue.sendRejectedMessage()
                        else
                            callValue.sendErrorMessage(CallErrorReason.WRONG_ATC)
                    } else if (state == CallState.TALKING) {
                        callValue.bye()
                        callValue.sendEndMessage(callDuration)
                        callValue.sendVoiceCallEnd(VoiceCallEnd.StatusCode.SUCCESS)

                        // Other in-app components learn the final duration through this local
                        // broadcast. For example, after 42 seconds of talking key_duration is 42.
                        LocalBroadcastManager.getInstance(this@CallController).sendBroadcast(
                                Intent("xmpp.action.call.ended").putExtra("key_duration", callDuration)
                        )
                    }
                }
                CallDirection.OUTGOING -> {
                    if (callValue is EchoCall) {
                        callValue.bye()
                    } else if (state == CallState.RINGING || state == CallState.CONNECTING) {
                        if (byUser)
                            callValue.sendCanceledMessage()
                        else
                            callValue.sendErrorMessage(CallErrorReason.WRONG_ATC)
                    } else if (state == CallState.TALKING) {
                        callValue.bye()
                        callValue.sendEndMessage(callDuration)
                        callValue.sendVoiceCallEnd(VoiceCallEnd.StatusCode.SUCCESS)

                        LocalBroadcastManager.getInstance(this@CallController).sendBroadcast(
                                Intent("xmpp.action.call.ended").putExtra("key_duration", callDuration)
                        )
                    }
                }
            }
        } catch (ex: Exception) {
            LogUtils.e(TAG, ex)
        } finally {
            // checkFinishState is false because the state was set to FINISHING above, and the
            // default check would otherwise return early.
            restoreStatusAndStop(true, false)
        }
    }

    /**
     * After a listener is set, the whole screen state is replayed, so a newly bound screen catches
     * up to a call already in progress.
     */
    fun setEventListener(eventListener: EventListener) {
        this.eventListener = eventListener
        restoreState()
    }

    fun setVideo(remoteVideoSink: VideoSink, localVideoSink: VideoSink) {
        call?.setVideo(remoteVideoSink, localVideoSink)
    }

    /**
     * The UI gets the mic state the call reports after the toggle, not a locally inverted value.
     */
    fun onMicClick() = launch {
        val callValue = call ?: return@launch
        LogUtils.i(TAG, "On mic click")
        callValue.toggleMic()

        eventListener?.onMicStateChanged(callValue.isMicEnabled)
    }

    /**
     * The speakerphone affects the proximity wake lock, so the lock is recalculated after each
     * toggle.
     */
    fun onSpeakerphoneClick() = launch {
        val callValue = call ?: return@launch
        LogUtils.i(TAG, "On speakerphone click")
        callValue.setSpeakerphoneEnabled(!callValue.isSpeakerphoneEnabled)
        updateWakelock()

        eventListener?.onSpeakerphoneStateChanged(callValue.isSpeakerphoneEnabled)
    }

    /**
     * Holds the proximity lock only for an earpiece-style call: outgoing RINGING, CONNECTING or
     * TALKING, with the speakerphone off and neither local nor remote video enabled. Otherwise the
     * lock is released. Example: TALKING with the speaker off and remote video on releases it. The
     * lock has no timeout; onDestroy releases it, and errors from acquire or release are only
     * logged.
     */
    @SuppressLint("WakelockTimeout")
    fun updateWakelock() {
        val callValue = call ?: return
        if (((callValue.state == CallState.RINGING && callValue.direction == CallDirection.OUTGOING) ||
                callValue.state == CallState.CONNECTING || callValue.state == CallState.TALKING) &&
                !callValue.isSpeakerphoneEnabled && !callValue.isLocalVideoEnabled && !callValue.isRemoteVideoEnabled) {
            try {
                wakeLock?.acquire()
            } catch (ex: Exception) {
                LogUtils.e(TAG, ex)
            }
        } else {
            try {
                wakeLock?.release()
            } catch (ex: Exception) {
                LogUtils.e(TAG, ex)
            }
        }
    }

    /**
     * The camera switch result reaches the UI through CameraSwitchedHandler.
     */
    fun onSwitchCameraClick() = launch {
        AnalyticsManager.logActionEvent(ActionEvent.CALL_SWITCH_VIDEO_CAMERA)
        call?.switchCamera(CameraSwitchedHandler(this@CallController))
    }

    /**
     * Inverts local video, sends the new video, mic and speakerphone state to the remote side,
     * updates the UI, and recalculates the wake lock. onCallActivityDisconnected and
     * onCallActivityConnected use it as well.
     */
    fun onToggleCameraClick() = launch {
        val callValue = call ?: return@launch
        AnalyticsManager.logActionEvent(ActionEvent.CALL_TOGGLE_VIDEO)
        val videoEnabled = callValue.isLocalVideoEnabled
        callValue.isLocalVideoEnabled = !videoEnabled

        callValue.sendVoiceParams(
                !videoEnabled,
                callValue.isMicEnabled,
                callValue.isSpeakerphoneEnabled
        )
        eventListener?.onLocalVideoStateChanged(!videoEnabled, callValue.direction)
        updateWakelock()
    }

    /**
     * Called by the UI after a permission prompt, which unblocks the waiting loop in
     * checkOrRequestPermissions.
     */
    fun setAudioPermission(state: Boolean) {
        audioPermissionGranted = state
    }

    /**
     * Runs on the controller thread. When there is no call it returns without recording the
     * answer, and a granted answer also initializes the call's video.
     */
    fun setVideoPermission(state: Boolean) = launch {
        val callValue = call ?: return@launch
        videoPermissionGranted = state
        if (state) {
            callValue.initializeVideo()
        }
    }

    /**
     * Replays state in this order: call state, remote params, duration (only while TALKING), mic,
     * speakerphone, local video, camera, EGL context, then title, subtitle and avatar for each
     * call type, and finally the call type. Call types other than those listed get no title or
     * avatar but still receive onCallTypeSet.
     */
    private fun restoreState() = launch {
        val callValue = call
        if (callValue == null) {
            LogUtils.w(TAG, "Failed to restore call screen state, call is null", null, true)
            return@launch
        }
        notifyCallStateChanged(callValue)
        eventListener?.onRemoteParamsChanged(
                callValue.isRemoteMicEnabled,
                callValue.isRemoteSpeakerphoneEnabled,
                callValue.isRemoteVideoAvailable,
                callValue.isRemoteVideoEnabled
        )
        if (callValue.state == CallState.TALKING) {
            eventListener?.onCallDurationChanged(callDuration)
        }
        eventListener?.onMicStateChanged(callValue.isMicEnabled)
        eventListener?.onSpeakerphoneStateChanged(callValue.isSpeakerphoneEnabled)
        eventListener?.onLocalVideoStateChanged(callValue.isLocalVideoEnabled, callValue.direction)
        eventListener?.onCameraSwitched(callValue.isFrontCamera)
        eventListener?.onEglBase(callValue.eglBase)
        when (callValue) {
            is EchoCall -> {
                eventListener?.onTitleAndRemoteMicInfoSet(Utils.getString(R.string.call_echo_test))
                eventListener?.onSubtitleSet("")
                eventListener?.onAvatarSet(
                        "00000000-0000-0000-0000-000000000000",
                        null,
                        Utils.getString(R.string.call_echo_test)
                )
            }
            is SupportLineCall -> {
                val recipient: AgentEntity = callValue.getRecipient()
                val supportLine: BaseSupportLineEntity = callValue.getSupportLine()
                eventListener?.onTitleAndRemoteMicInfoSet(recipient.surnameName)
                eventListener?.onSubtitleSet(supportLine.name)
                eventListener?.onAvatarSet(recipient.id, recipient.avatarOriginal, recipient.surnameName)
            }
            is P2PCall -> {
                val agent: AgentShortEntity = callValue.getAgentShort(callValue.recipientId)
                eventListener?.onTitleAndRemoteMicInfoSet(agent.surnameName)
                eventListener?.onSubtitleSet(agent.post)
                eventListener?.onAvatarSet(agent.id, agent.avatarOriginal, agent.surnameName)
            }
            is ConferenceCall -> {
                val initiator: AgentEntity = callValue.getInitiator()
                val conference: ConferenceEntity = callValue.getConference()
                eventListener?.onTitleAndRemoteMicInfoSet(
                        if (initiator.id != "00000000-0000-0000-0000-000000000000") initiator.surnameName else ""
                )
                eventListener?.onSubtitleSet(conference.name)
                eventListener?.onAvatarSet(conference.id, conference.avatarOriginal, conference.name)
            }
            else -> {}
        }
        eventListener?.onCallTypeSet(callValue.callType)
    }

    /**
     * Maps the current state to exactly one listener callback; NONE produces none.
     */
    private fun notifyCallStateChanged(service: Call) {
        when (service.state) {
            CallState.RINGING -> {
                eventListener?.onRinging(
                        service.direction,
                        service.isRemoteVideoAvailable,
                        service.isRemoteVideoEnabled,
                        service.isLocalVideoEnabled
                )
            }
            CallState.CONNECTING -> {
                eventListener?.onConnecting(
                        service.isRemoteVideoAvailable,
                        service.isRemoteVideoEnabled,
                        service.isLocalVideoEnabled
                )
            }
            CallState.TALKING -> {
                eventListener?.onTalking(
                        service.isRemoteVideoAvailable,
                        service.isRemoteVideoEnabled,
                        service.isLocalVideoEnabled
                )
            }
            CallState.FINISHING -> {
                eventListener?.onFinishing()
            }
            CallState.NONE -> {
                // do nothing
            }
        }
    }

    /**
     * Runs on the answer timer thread, checking once a second while the call is still RINGING and
     * the scope is active. The 0 check comes after 120 decrements and 120 one-second delays, so
     * the timeout fires after about 120 seconds. Example: answered after 30 seconds, the state has
     * left RINGING at the next check and the loop exits with limit at 90.
     */
    private fun launchExcessTimer() = launch(answerTimerDispatcher) {
        val callValue = call ?: return@launch
        var limit = 120
        while (callValue.state == CallState.RINGING
                && this@CallController.isActive
        ) {
            if (limit == 0) {
                // The service is stopped whether or not the excess message could be sent
                try {
                    callValue.excess()
                } catch (ex: Exception) {
                } finally {
                    restoreStatusAndStop(true)
                }
                return@launch
            }
            limit--
            delay(1000)
        }
    }

    /**
     * Reports the current value, then increments it, so the first callback carries 0 and after
     * three ticks callDuration is 3. The loop ends at the first check after the state leaves
     * TALKING. callDuration is not reset here.
     */
    fun startCallTimer() = launch(callTimerDispatcher) {
        while (call?.state == CallState.TALKING && this@CallController.isActive) {
            eventListener?.onCallDurationChanged(callDuration++)
            delay(1000L)
        }
    }

    /**
     * The callback runs on the controller thread. A call type with no chat model only logs its
     * class name.
     */
    fun createChatModel(callback: (ChatInitialModel) -> Unit) = launch {
        val callValue = call ?: return@launch
        val chatModel: ChatInitialModel? = callValue.getChatInitialModel()
        if (chatModel != null)
            callback.invoke(chatModel)
        else
            LogUtils.w(TAG, "Chat entity is null, call type is ${callValue::class.java.simpleName}")
    }

    /**
     * Example: a video call goes to the background with local video on, so video is switched off
     * and shouldRestoreVideo is set. onCallActivityConnected then switches it back on.
     */
    fun onCallActivityDisconnected() {
        val callValue = call ?: return
        if (callValue.isLocalVideoAvailable && callValue.isLocalVideoEnabled) {
            shouldRestoreVideo = true
            onToggleCameraClick()
        }
    }

    /**
     * Restores video only when the previous disconnect turned it off, and clears the flag first so
     * a second connect toggles nothing.
     */
    fun onCallActivityConnected() {
        if (shouldRestoreVideo) {
            shouldRestoreVideo = false
            onToggleCameraClick()
        }
    }

    /**
     * Left empty, so gaining or losing audio focus has no effect on the call.
     */
    override fun onAudioFocusChange(focusChange: Int) {}

    /**
     * From API 30 the foreground service type is passed explicitly: media playback alone, or
     * together with the microphone. Each type used must be declared for the service in the
     * manifest. Older versions call the untyped startForeground.
     */
    fun makeServiceForeground(id: Int, notification: Notification, withMicrophone: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            startForeground(
                    id,
                    notification,
                    if (withMicrophone)
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE or ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
                    else
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
            )
        else
            startForeground(id, notification)
    }


    /**
     * Ringer changes matter only while RINGING. Silent stops vibration; vibrate and normal restart
     * or stop it according to needVibrateWhenRinging. Any other value, including the -1 default
     * for a missing extra, changes nothing, and the ringtone is not touched here.
     */
    private fun handleRingerModeChanged(mode: Int) = launch {
        val callValue = call ?: return@launch
        if (callValue.state == CallState.RINGING) {
            when (mode) {
                AudioManager.RINGER_MODE_SILENT -> {
                    vibrator?.cancel()
                }
                AudioManager.RINGER_MODE_VIBRATE -> {
                    if (callValue.needVibrateWhenRinging(prevXmppStatus)) {
                        vibrator?.vibrate(vibrationPattern, 0)
                    } else {
                        vibrator?.cancel()
                    }
                }
                AudioManager.RINGER_MODE_NORMAL -> {
                    if (callValue.needVibrateWhenRinging(prevXmppStatus)) {
                        vibrator?.vibrate(vibrationPattern, 0)
                    } else {
                        vibrator?.cancel()
                    }
                }
            }
        }
    }

    /**
     * Gives bound clients in the same process the service instance itself.
     */
    inner class CallBinder : Binder() {
        fun getController(): CallController = this@CallController
    }

    /**
     * accept opens CallActivity and accepts; finish ends the call as the user; release is
     * delegated on the controller thread. media_btn accepts while ringing and otherwise ends the
     * call, so a button press during a conversation hangs up. Missing or unknown action types are
     * ignored.
     */
    inner class CallActionReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "action_call") {
                when (intent.getSerializableExtra("key_action_type")) {
                    ActionType.accept -> {
                        startActivity(CallActivity.getStartIntent(this@CallController))
                        accept()
                    }
                    ActionType.finish -> {
                        provideCallEnd(true)
                    }
                    ActionType.release -> {
                        launch {
                            releaseFromActionReceiver()
                        }
                    }
                    ActionType.media_btn -> {
                        // With no active call, the receiver returns and the press does nothing.
                        val callValue = call?: return
                        if (callValue.state == CallState.RINGING) {
                            startActivity(CallActivity.getStartIntent(this@CallController))
                            accept()
                        } else {
                            provideCallEnd(true)
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Exists so the release action can run callActionReceiverOnReceive inside a launched
     * coroutine.
     */
    private suspend fun releaseFromActionReceiver() {
        callActionReceiverOnReceive(this)
    }

    /**
     * EXTRA_STATE_OFFHOOK means a regular phone call was answered or dialed, and this call is then
     * ended as if the user ended it. The ringing and idle states are ignored.
     */
    inner class SystemEventsReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent) {
            when (intent.action) {
                TelephonyManager.ACTION_PHONE_STATE_CHANGED -> {
                    val state = intent.getStringExtra(TelephonyManager.EXTRA_STATE)
                    if (state == TelephonyManager.EXTRA_STATE_OFFHOOK)
                        provideCallEnd(true)
                }
                AudioManager.RINGER_MODE_CHANGED_ACTION -> {
                    val mode = intent.getIntExtra(AudioManager.EXTRA_RINGER_MODE, -1)
                    handleRingerModeChanged(mode)
                }
            }
        }
    }

    /**
     * SCO state and headset plug changes are passed, with the service, to
     * audioSettingsReceiverOnReceive on the controller thread.
     */
    inner class AudioSettingsEventReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            launch {
                audioSettingsReceiverOnReceive(this@CallController, intent)
            }
        }
    }

    /**
     * onReceive only routes each XMPP action to its handler on the controller scope. Some actions
     * go to suspending functions and others to handler objects that receive the controller and the
     * intent, then run. All of them are dispatched onto the single controller thread and start in
     * the order received, though they can interleave where they suspend.
     */
    inner class CallEventReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "xmpp.action.call.p2p.rejected" -> {
                    launch {
                        p2pRecipientStop(intent)
                    }
                }
                "xmpp.action.call.client_user.rejected" -> {
                    launch {
                        clientUserAgentStop(intent)
                    }
                }
                "xmpp.action.call.client_user.excess" -> {
                    launch {
                        ClientUserEndHandler(this@CallController, intent).run()
                    }
                }
                "xmpp.action.call.support_line.rejected" -> {
                    launch {
                        supportLineStop(intent)
                    }
                }
                "xmpp.action.call.support_line.excess" -> {
                    launch {
                        supportLineStopSecond(intent)
                    }
                }
                "xmpp.action.call.p2p.canceled" -> {
                    launch {
                        callEventReceiverOnReceive(this@CallController, intent)
                    }
                }
                "xmpp.action.call.support_line.canceled" -> {
                    launch {
                        supportLineUserStop(intent)
                    }
                }
                "xmpp.action.call.p2p.excess" -> {
                    launch {
                        p2pRecipientStopSecond(intent)
                    }
                }
                "xmpp.action.call.accepted" -> {
                    launch {
                        callEventReceiverOnCallAccepted(intent, this@CallController)
                    }
                }
                "xmpp.action.call.conference.invite_ok" -> {
                    launch {
                        callEventReceiverOnConferenceInviteOk(this@CallController, intent)
                    }
                }
                "xmpp.action.call.conference.accepted" -> {
                    launch {
                        callEventReceiverOnConferenceAccepted(this@CallController, intent)
                    }
                }
                "xmpp.action.call.conference.rejected" -> {
                    launch {
                        ConferenceRejectedHandler(this@CallController, intent).run()
                    }
                }
                "xmpp.action.call.conference.member_leave" -> {
                    launch {
                        ConferenceMemberLeftHandler(this@CallController, intent).run()
                    }
                }
                "xmpp.action.call.conference.stop" -> {
                    launch {
                        ConferenceStopHandler(this@CallController).run()
                    }
                }
                "xmpp.action.call.voice_params" -> {
                    launch {
                        RemoteParamsUpdater(this@CallController, intent).run()
                    }
                }
                "xmpp.action.call.unavailable" -> {
                    launch {
                        callUnavailableStop(intent)
                    }
                }
                "xmpp.action.connection_state" -> {
                    launch {
                        XmppDisconnectHandler(this@CallController).run()
                    }
                }
                "xmpp.action.presence.agent" -> {
                    launch {
                        RecipientOfflineChecker(this@CallController, intent).run()
                    }
                }
            }
        }
    }
}
