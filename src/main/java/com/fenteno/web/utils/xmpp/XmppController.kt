/*
 * Keeps one shared XMPP connection open while any holder needs it, and reconnects it after
 * failures. Holders call captureConnection and freeConnection. The first capture starts
 * tryConnect, and a free posts a delayed check that disconnects once no holder remains. tryConnect
 * runs one attempt at a time on its own thread under a mutex. It waits a backoff delay, then
 * connects, refreshes data and joins rooms, moving connectionState from CONNECTING to REFRESHING
 * to CONNECTED. Failures from the attempt, or callbacks from the service, go to
 * onConnectionClosedOnError, which either schedules another attempt or sends the user to the auth
 * screen.
 */
package com.fenteno.web.utils.xmpp

import android.os.Handler
import com.fenteno.web.BaseApp
import com.fenteno.web.data.enums.ConnectionState
import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.data.sip.ActiveCallInfo
import com.fenteno.web.data.xmpp.filters.SessionMessageFilter
import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.data.xmpp.models.XmppConnectionResult
import com.fenteno.web.data.xmpp.presences.AgentPresence
import com.fenteno.web.data.xmpp.presences.FentenoPresence
import com.fenteno.web.data.xmpp.presences.ConferencePresence
import com.fenteno.web.domain.exceptions.IllegalConnectionStateException
import com.fenteno.web.domain.exceptions.SessionLimitException
import com.fenteno.web.domain.exceptions.SessionOldException
import com.fenteno.web.domain.interactors.auth.IAuthInteractor
import com.fenteno.web.domain.interactors.hintformessage.IHintForMessageInteractor
import com.fenteno.web.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.web.services.analytics.AnalyticsManager
import com.fenteno.web.services.analytics.InfoEvent
import com.fenteno.web.services.downloadfile.DownloadFileService
import com.fenteno.web.services.downloadfile.UploadFileService
import com.fenteno.web.services.notifications.PushServiceManager
import com.fenteno.web.services.sip.ISignalingService
import com.fenteno.web.services.xmpp.XmppServiceListener
import com.fenteno.web.services.xmpp.exceptions.ConnectionConflictException
import com.fenteno.web.services.xmpp.exceptions.FloodDetectedException
import com.fenteno.web.services.xmpp.exceptions.UserDeletedException
import com.fenteno.web.ui.call.services.CallController
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.isConnectionException
import com.fenteno.web.utils.threadfactories.XmppConnectionThreadFactory
import com.fenteno.web.utils.threadfactories.XmppMessageThreadFactory
import connect.core.domain.exception.ApiClientNotInitializedException
import connect.core.domain.exception.AuthException
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.jivesoftware.smack.SmackException
import org.jivesoftware.smack.sasl.SASLErrorException
import org.joda.time.DateTime
import retrofit2.HttpException

class XmppController private constructor() : XmppServiceListener, CoroutineScope {
  companion object {

    /**
     * Created lazily by getInstance. createInstance replaces it with a fresh controller, even if
     * one already exists.
     */
    private var instance: XmppController? = null

    fun createInstance() {
      instance = XmppController()
    }

    val isConnected: Boolean
      get() = getInstance().connectionState == ConnectionState.CONNECTED

    fun getConnectionState(): ConnectionState {
      return getInstance().connectionState
    }

    fun getInstance(): XmppController {
      if (instance == null) {
        instance = XmppController()
      }
      return instance!!
    }
  }

  private val sessionMessageFilter: SessionMessageFilter = SessionMessageFilter()

  /**
   * Current backoff base in seconds. It doubles from 1 up to 8 once RETRY_COUNTER passes 6, and
   * resetReconnectionParams sets it back to 1.
   */
  private var RETRY_DELAY = 1L
  private var RETRY_COUNTER = 0

  /**
   * True while a call holds the connection. This is kept apart from the counter, so repeated
   * captures by a call count once.
   */
  @Volatile private var capturedByCall = false
  /**
   * True while no holder has started a connection. captureConnection sets it to false, and only
   * the delayed destroy sets it back. tryConnect will not run while it is true.
   */
  @Volatile private var isCaptureFree = true

  /**
   * Grace period in milliseconds before a free really disconnects. A capture inside this window
   * cancels the pending disconnect.
   */
  private val DELAY_DESTROY_PRESENTER = 700L

  private val TAG_CONNECTION = "CONNECT:Connection"

  /**
   * SupervisorJob keeps one failed child from cancelling the others. cancelChildren stops every
   * launched job but leaves the scope usable for later launches.
   */
  override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.IO
  /**
   * The connection dispatcher has a single thread, but an attempt suspends while it waits. Without
   * this lock a second tryConnect could interleave with the first.
   */
  private val tryConnectMutex = Mutex()

  private val xmppConnectionDispatcher = Executors.newSingleThreadExecutor(XmppConnectionThreadFactory()).asCoroutineDispatcher()
  private val xmppMessageDispatcher = Executors.newSingleThreadExecutor(XmppMessageThreadFactory()).asCoroutineDispatcher()
  private val xmppPresenceDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

  @Inject
  lateinit var xmppInteractor: IXmppInteractor

  @Inject
  lateinit var authInteractor: IAuthInteractor

  @Inject
  lateinit var hintForMessageInteractor: IHintForMessageInteractor

  @Inject
  lateinit var signalingService: ISignalingService

  /**
   * The injected lateinit fields are filled here, so they are ready once the constructor returns.
   */
  init {
    BaseApp.component.inject(this)
  }

  /**
   * Written only through changeConnectionState, which enforces the allowed transitions.
   */
  @Volatile var connectionState = ConnectionState.DISCONNECTED
      private set

  val capturesCounter
  get() = _capturesCounter

  @Volatile private var _capturesCounter = 0

  /**
   * A no-argument Handler binds to the Looper of the thread that creates the controller, so
   * delayedDestroyRunnable runs on that thread.
   */
  private val handler = Handler()

  /**
   * Sets DISCONNECTED first, then picks a recovery by exception type. Flood, generic errors and
   * non-401 HTTP errors schedule a new attempt. Deleted user, conflict, session limit, 401 and
   * auth failures open the auth screen. An old session is renewed before retrying.
   */
  override suspend fun onConnectionClosedOnError(e: Throwable) {
    changeConnectionState(ConnectionState.DISCONNECTED)
    if (e is FloodDetectedException) {
      LogUtils.i(TAG_CONNECTION, "Flood detected. Reconnecting in $TIME_OUT_FLOOD_DETECTED milliseconds...")
      // Makes the next getDelay return 8000 ms instead of the normal backoff.
      floodDetected = true
      startConnectJob()
    } else if (e is UserDeletedException) {
      LogUtils.i(TAG_CONNECTION, "User deleted, launching auth screen")
      xmppInteractor.handleOpenAuthScreen(1, true)
    } else if (e is ConnectionConflictException) {
      LogUtils.w(TAG_CONNECTION, "Connection conflict detected, launching auth screen")
      AnalyticsManager.logInfoEvent(InfoEvent.CONNECTION_CONFLICT)
      xmppInteractor.handleOpenAuthScreen(3, false)
    } else if (e is SessionLimitException) {
      xmppInteractor.handleOpenAuthScreen(4, true)
    } else if (e is SessionOldException) {
      LogUtils.i(TAG_CONNECTION, "Session old exception")

      // The old API clients are dropped before the session is renewed. If the user turns out to be
      // logged out, nothing reconnects.
      authInteractor.destroyApiClients()
      LogUtils.i(TAG_CONNECTION, "Api client destroyed")

      if (!authInteractor.isUserLoggedIn()) {
        LogUtils.i(TAG_CONNECTION, "User is not logged in")
        changeConnectionState(ConnectionState.DISCONNECTED)
        return
      }

      try {
        LogUtils.i(TAG_CONNECTION, "Get route and auth")
        authInteractor.handleOldSession()
        // Backoff is reset because the session is new, so the retry starts with no delay.
        resetReconnectionParams()
        startConnectJob()
      } catch (ex: AuthException) {
        LogUtils.i(TAG_CONNECTION, "Exception: auth error (by sendAuth)")
        changeConnectionState(ConnectionState.DISCONNECTED)
        xmppInteractor.handleOpenAuthScreen(1, true)
      } catch (ex: IOException) {
        LogUtils.w(TAG_CONNECTION, "Failed to handle SessionOldException due to the IOException", ex)
        // Recursing with the IOException takes the generic branch below, which schedules another
        // attempt with the normal backoff.
        onConnectionClosedOnError(ex)
      } catch (ex: HttpException) {
        LogUtils.w(TAG_CONNECTION, "Failed to handle SessionOldException due to the HttpException", ex)
        onConnectionClosedOnError(ex)
      } catch (ex: Exception) {
        LogUtils.e(TAG_CONNECTION, ex)
      }

    } else if (e is HttpException) {
      if (e.code() == 401) {
        LogUtils.i(TAG_CONNECTION, "Token is expired, go to the auth screen")
        xmppInteractor.handleOpenAuthScreen(1, true)
      } else {
        LogUtils.w(TAG_CONNECTION, "Closed due to HttpException", e)
        startConnectJob()
      }
    } else {
      LogUtils.w(TAG_CONNECTION, "Closed due to Exception", e)
      startConnectJob()
    }
  }

  override fun onConnectionClosed() {
    // Cancels any running attempt and background delivery jobs before a fresh attempt is launched.
    coroutineContext.cancelChildren()
    LogUtils.i(TAG_CONNECTION, "Connection closed")
    changeConnectionState(ConnectionState.DISCONNECTED)
    signalingService.closeConnection()
    startConnectJob()
  }
  
  /**
   * Presences are handled one at a time, in the order they are sent. The actor gets its own Job
   * rather than being a child of the scope, so cancelChildren does not stop it. Each failure is
   * logged and the loop goes on with the next presence.
   */
  private val presenceActor = actor<FentenoPresence>(Job()) {
    for (presence in channel) {
      try {
        when (presence) {
          is AgentPresence -> xmppInteractor.handleAgentPresence(presence)
          is ConferencePresence -> xmppInteractor.handleConferencePresence(presence)
        }
      } catch (e: Exception) {
        LogUtils.e("XmppController: onPresence", e)
      }
    }
  }

  /**
   * Each message is handled by a coroutine on the single message thread.
   */
  override fun onMessage(ext: FentenoXmppExt) = launch(xmppMessageDispatcher, block = dispatchMessage(ext, this))
  
  /**
   * send suspends until the actor takes the presence, so callers are decoupled from presence
   * handling.
   */
  override fun onPresence(presence: FentenoPresence) = launch(context = xmppPresenceDispatcher) {
      try {
        presenceActor.send(presence)
      } catch (e: Exception) {
        LogUtils.e(TAG_CONNECTION, e)
      }
    }

  /**
   * Only the first non-call capture, or a call capture, starts a connection, and only while
   * isCaptureFree. Later captures just cancel a pending delayed disconnect. Example: counter 0 to
   * 1 connects, while 1 to 2 only removes the callback.
   */
  fun captureConnection(holder: String, byCall: Boolean) {
    if (byCall) {
      capturedByCall = true
    } else {
      _capturesCounter++
    }
    LogUtils.i(TAG_CONNECTION, "Increment captures counter by $holder, counter is $_capturesCounter")
    if ((_capturesCounter == 1 || capturedByCall) && isCaptureFree) {
      LogUtils.i(TAG_CONNECTION, "Starting connection with first capture")
      isCaptureFree = false
      resetReconnectionParams()
      startConnectJob()
    } else {
      handler.removeCallbacks(delayedDestroyRunnable)
    }
  }

  /**
   * Does not disconnect immediately. It posts the destroy check, which decides after
   * DELAY_DESTROY_PRESENTER.
   */
  fun freeConnection(holder: String, byCall: Boolean) {
    if (byCall) {
      capturedByCall = false
    } else {
      _capturesCounter--
    }
    LogUtils.i(TAG_CONNECTION, "Decrement captures counter by $holder, counter is: $_capturesCounter")
    handler.postDelayed(delayedDestroyRunnable, DELAY_DESTROY_PRESENTER)
  }

  private val delayedDestroyRunnable = Runnable {
    // Disconnects only when no counted holder and no call remain. Setting isCaptureFree to true
    // lets the next capture start a new connection.
    if (_capturesCounter == 0 && !capturedByCall) {
      LogUtils.i(TAG_CONNECTION, "Closing connection normally")
      isCaptureFree = true
      coroutineContext.cancelChildren()
      xmppInteractor.disconnect()
    }
  }

  /**
   * Repeating the current state does nothing. REFRESHING is allowed only from CONNECTING, and
   * CONNECTED only from REFRESHING. DISCONNECTED and CONNECTING are accepted from any state. A
   * rejected transition throws, and tryConnect catches it.
   */
  private fun changeConnectionState(connectionState: ConnectionState) {
    if (this.connectionState != connectionState) {
      LogUtils.i(TAG_CONNECTION, "Attempt to set new connection state: $connectionState")
      if (connectionState == ConnectionState.REFRESHING && this.connectionState != ConnectionState.CONNECTING) {
        throw IllegalConnectionStateException()
      }
      if (connectionState == ConnectionState.CONNECTED && this.connectionState != ConnectionState.REFRESHING) {
        throw IllegalConnectionStateException()
      }

      val prevState = this.connectionState
      this.connectionState = connectionState
      LogUtils.i(TAG_CONNECTION, "New connection state: $connectionState")
      xmppInteractor.handleConnectionStateChange(prevState, connectionState)
    }
  }

  private fun startConnectJob() {
    LogUtils.i(TAG_CONNECTION, "Start connect job")
    tryConnect()
  }

  /**
   * Only when the network is online and not already connected. Clears backoff so the attempt
   * starts at once.
   */
  fun forceReconnect() {
    if (Utils.isNetworkOnline() && !isConnected) {
      resetReconnectionParams()
      startConnectJob()
    }
  }

  private fun tryConnect() = launch(xmppConnectionDispatcher) {
    tryConnectMutex.withLock {
      // Checked inside the lock. A queued attempt therefore does nothing if an earlier one has
      // connected, the connection was freed, or the user logged out.
      if (!isConnected && !isCaptureFree && authInteractor.isUserLoggedIn()) {
        try {
          // Clears any previous connection before building a new one. Errors here are ignored.
          xmppInteractor.disconnect()
        } catch (e: Exception) {
          LogUtils.w(TAG_CONNECTION, "Error when disconnecting", e)
        }

        // The counter is incremented before getDelay reads it. The first attempt after a reset
        // therefore sees 1 and waits 0 ms.
        incrementReconnectionParams()
        val start = System.nanoTime()
        // Read once: getDelay() clears the flood flag
        val delayMillis = getDelay()
        // Waits in 30 ms steps until the delay has elapsed by the monotonic clock. Each step is a
        // suspension point, so cancellation stops the wait.
        while (System.nanoTime() - start < TimeUnit.NANOSECONDS.convert(delayMillis, TimeUnit.MILLISECONDS)) {
          delay(30)
        }

        try {
          xmppInteractor.releaseInMemoryData()
          ActiveCallInfo.release()

          LogUtils.i(TAG_CONNECTION, "Start xmpp connection")
          changeConnectionState(ConnectionState.CONNECTING)

          // A dropped database is treated like an old session. The throw lands in the
          // SessionOldException catch, which renews the session and retries.
          if (authInteractor.checkIfDatabaseWasDropped()) {
            LogUtils.i(TAG_CONNECTION, "Database is outdated and empty, refreshing session...")
            throw SessionOldException()
          }

          val result = xmppInteractor.connect(this@XmppController, sessionMessageFilter)
          authInteractor.updateSessionReceivingTime(DateTime.now().millis)

          authInteractor.initApiClientsFromDatabase()
          changeConnectionState(ConnectionState.REFRESHING)

          // Runs as a separate coroutine and is not awaited. The same holds for room joining,
          // statistics and the deliveries after CONNECTED. updateAppData and sendOwnStatus are
          // awaited.
          deliverReadMarks()
          
          LogUtils.i(TAG_CONNECTION, "Getting app data")
          updateAppData()
          LogUtils.i(TAG_CONNECTION, "Join to rooms")
          joinAllNecessaryRooms()
          LogUtils.i(TAG_CONNECTION, "Send statistics")
          sendStatistics()
          LogUtils.i(TAG_CONNECTION, "Send own status")
          val ownStatusSent = sendOwnStatus(result)
          // If restoring the status succeeded while a call holds the connection, the call is
          // marked as already accepted. The IllegalStateException then takes the generic error
          // path, which schedules a new attempt. That attempt waits for this lock to be released.
          if (ownStatusSent && capturedByCall) {
            CallController.alreadyAccepted = true
            return@withLock onConnectionClosedOnError(IllegalStateException("Other session in call"))
          }
          LogUtils.i(TAG_CONNECTION, "Send push token")
          try {
            // A failed token registration is logged and does not fail the connection.
            PushServiceManager.registerToken()
          } catch (e: Exception) {
            LogUtils.w(TAG_CONNECTION, "Failed to send push token", e)
          }

          changeConnectionState(ConnectionState.CONNECTED)
          resetReconnectionParams()

          UploadFileService.checkFilesToUpload()
          DownloadFileService.checkFilesToDownload()
          deliverUnsentMessages()
          deliverSpecialistDrafts()
        } catch (e: SessionLimitException) {
          onConnectionClosedOnError(e)
        } catch (e: SessionOldException) {
          onConnectionClosedOnError(e)
        } catch (e: SASLErrorException) {
          LogUtils.i(TAG_CONNECTION, "tryConnect: auth error (by XMPP)")
          onConnectionClosedOnError(UserDeletedException())
        } catch (e: IOException) {
          LogUtils.i(TAG_CONNECTION, "tryConnect: IOException")
          onConnectionClosedOnError(e)
        } catch (e: ApiClientNotInitializedException) {
          onConnectionClosedOnError(e)
        } catch (e: HttpException) {
          onConnectionClosedOnError(e)
        } catch (e: SmackException.NoResponseException) {
          LogUtils.i(TAG_CONNECTION, "tryConnect: No Response exception")
          onConnectionClosedOnError(e)
        } catch (e: SmackException) {
          // Unwraps the cause, so for example a wrapped IOException is routed by its own type in
          // onConnectionClosedOnError.
          val cause = e.cause
          if (cause != null) {
            onConnectionClosedOnError(cause)
          } else {
            onConnectionClosedOnError(e)
          }
        } catch (e: CancellationException) {
          LogUtils.i(TAG_CONNECTION, "tryConnect: Job was canceled")
        } catch (e: IllegalConnectionStateException) {
          LogUtils.w(TAG_CONNECTION, "Connection attempt is failed", e)
        } catch (e: Exception) {
          LogUtils.e(TAG_CONNECTION, e)
        }
      }
    }
  }

  /**
   * When a call is running, CALL is published and the stored status is saved in
   * CallController.prevXmppStatus. Returns whatever restoreUserStatus reports.
   */
  private suspend fun sendOwnStatus(result: XmppConnectionResult): Boolean {
    val xmppStatus =
        if (CallController.isRunning()) {
          CallController.prevXmppStatus = XmppStatus.getInstanceByValue(result.lastStatusValue)
          XmppStatus.CALL
        } else {
          XmppStatus.getInstanceByValue(result.lastStatusValue)
        }
    return xmppInteractor.restoreUserStatus(
        xmppStatus, XmppStatus.getInstanceByValue(result.nssLastStatusValue), result.sessionID)
  }

  /**
   * Launched on the IO scope, so cancelChildren stops it. Cancellation is not logged as a failure.
   * The two helpers below follow the same pattern.
   */
  private fun deliverUnsentMessages() = launch {
    try {
      LogUtils.i(TAG_CONNECTION, "Delivering unsent messages")
      authInteractor.deliverUnsentMessages()
    } catch (e: Exception) {
      if (e !is CancellationException) {
        LogUtils.w(TAG_CONNECTION, "Could not deliver unsent messages", e, true)
      }
    }
  }

  private fun deliverReadMarks() = launch {
    try {
      LogUtils.i(TAG_CONNECTION, "Delivering read marks")
      authInteractor.deliverReadMarks()
    } catch (e: Exception) {
      if (e !is CancellationException) {
        LogUtils.w(TAG_CONNECTION, "Could not deliver read marks", e, true)
      }
    }
  }

  private fun deliverSpecialistDrafts() = launch {
    try {
      LogUtils.i(TAG_CONNECTION, "Delivering specialist drafts")
      authInteractor.deliverUnsentSpecialistDrafts()
    } catch (e: Exception) {
      if (e !is CancellationException) {
        LogUtils.w(TAG_CONNECTION, "Could not deliver specialist drafts", e, true)
      }
    }
  }

  private var floodDetected = false
  private val TIME_OUT_FLOOD_DETECTED = 8000L

  /**
   * Reading the flood flag clears it, so the 8000 ms wait applies to one attempt only. Otherwise
   * the wait follows RETRY_COUNTER after increment. At 1 it is 0 ms, and from 2 to 6 it is 750 ms.
   * From 7 the wait is RETRY_DELAY seconds: 7 gives 2000 ms, 8 gives 4000 ms, and 9 and later give
   * 8000 ms.
   */
  private fun getDelay(): Long {
    return if (floodDetected) {
      floodDetected = false
      TIME_OUT_FLOOD_DETECTED
    } else when {
      RETRY_COUNTER > 1 && RETRY_COUNTER <= 6 -> 750L
      RETRY_COUNTER > 6 -> {
        RETRY_DELAY * 1000
      }
      else -> 0L
    }
  }

  private suspend fun updateAppData() {
    authInteractor.loadAppData()
    authInteractor.setLoggingUser()
    hintForMessageInteractor.removeObsoleteHints()
  }

  /**
   * Joins run in sequence, so a failure skips the remaining joins. Connection errors and
   * cancellation are not logged.
   */
  private fun joinAllNecessaryRooms() = launch {
    try {
      xmppInteractor.joinAllConferences()
      xmppInteractor.joinFavoriteClientMUCs()
      xmppInteractor.joinToReceivedSupportLinesWithOpenedTreatments()
      xmppInteractor.joinToClientsWithAppointments()
    } catch (e: Exception) {
      if (!e.isConnectionException() && e !is CancellationException) {
        LogUtils.e("XmppController", e)
      }
    }
  }

  private fun sendStatistics() = launch {
    try {
      xmppInteractor.sendStatistics()
    } catch (e: Exception) {
      LogUtils.w(TAG_CONNECTION, "Failed to send statistics", e)
    }
  }

  private fun resetReconnectionParams() {
    RETRY_COUNTER = 0
    RETRY_DELAY = 1L
  }

  /**
   * RETRY_DELAY doubles only after the sixth attempt and stops doubling at 8, which caps the wait
   * at 8 seconds.
   */
  private fun incrementReconnectionParams() {
    RETRY_COUNTER++
    if (RETRY_COUNTER > 6 && RETRY_DELAY < 8) {
      RETRY_DELAY *= 2
    }
  }
}
