package com.fenteno.web.ui.call.services

import android.Manifest
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.media.MediaPlayer
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import backend.Backend
import com.fenteno.web.R
import com.fenteno.web.data.repositories.client.IClientUserRepository
import com.fenteno.web.data.repositories.messages.p2p.IP2PMessagesRepository
import com.fenteno.web.data.sip.ActiveCallInfo
import com.fenteno.web.data.sip.Call
import com.fenteno.web.data.sip.CallType
import com.fenteno.web.data.sip.ClientUserCall
import com.fenteno.web.data.sip.ConferenceCall
import com.fenteno.web.data.sip.P2PCall
import com.fenteno.web.data.sip.ReceivedSupportLineCall
import com.fenteno.web.data.xmpp.messages.VoiceConferenceReject
import com.fenteno.web.data.xmpp.messages.VoiceInvite
import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import com.fenteno.web.host.Host
import com.fenteno.web.host.Peer
import com.fenteno.web.host.Session
import com.fenteno.web.host.field
import com.fenteno.web.host.state
import com.fenteno.web.services.audio.MediaService
import com.fenteno.web.ui.call.activities.CallActivity
import com.fenteno.web.ui.mainhost.childs.clientlines.models.ClientUserModel
import com.fenteno.web.ui.mainhost.childs.contacts.models.BaseContactModel
import com.fenteno.web.ui.call.enums.CallDirection
import com.fenteno.web.ui.call.enums.CallState
import com.fenteno.web.ui.details.presenters.ReceivedSupportLineDetailsPresenter
import com.fenteno.web.utils.xmpp.XmppController
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * Calls, signed in as ivanov with XMPP connected to the backend stand-in, which also
 * serves SIP. The app's own media service runs over the WebRTC stand-in (stubs/webrtc), and the device
 * plays any sound it is given. Each call is started where its screen starts it, talks on the call
 * screen and is ended there or by the other party, whom a [Peer] plays over XMPP and SIP.
 */
@RunWith(RobolectricTestRunner::class)
class CallControllerTest {

    private lateinit var backend: Backend
    private val services = mutableListOf<ServiceController<CallController>>()
    private val peers = mutableListOf<Peer>()
    private val screens = mutableListOf<ActivityController<CallActivity>>()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        backend = Host.startBackend()
        Session.signIn()
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        XmppController.getInstance().captureConnection("CallControllerTest", false)
        until { XmppController.isConnected }
    }

    @After
    fun stop() {
        peers.forEach { it.close() }
        Host.close()
        screens.forEach { it.pause().stop().destroy() }
        services.forEach { it.destroy() }
        XmppController.getInstance().freeConnection("CallControllerTest", false)
        repeat(10) { Host.idle() }
        backend.stop()
    }

    @Test
    fun outgoingCallToColleagueIsTalkedAndEndedWithTheCallEndButton() {
        val petrov = peer("petrov", "alpha2")
        // The user opens petrov's chat from the contacts and picks "call" in its menu.
        openChat(R.id.menu_main_contacts) { (it as? BaseContactModel)?.id == PETROV }
        Host.menu(R.id.menu_chat_call)
        val screen = callScreen(runService(callIntent()))
        allow(screen)

        until { (ActiveCallInfo.getCall() as? P2PCall)?.state == CallState.RINGING }
        val call = ActiveCallInfo.getCall() as P2PCall
        val messages = P2PCall::class.java.getDeclaredField("p2pMessagesRepository").apply { isAccessible = true }.get(call) as IP2PMessagesRepository
        until { runBlocking(Dispatchers.IO) { messages.getLastMessage(PETROV) }?.messageType == ChatMessageType.CALL_START_WITHOUT_NSS }
        // The outgoing ringtone has put the audio in call mode (the ringtone's own sound,
        // assets/ringtones/outgoing_call.ogg, is missing).
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, app.getSystemService(AudioManager::class.java).mode)

        // petrov accepts; the offer goes to him over SIP and his answer brings the call to talking.
        petrov.accept()
        awaitTalking(screen)
        assertEquals("invite", petrov.events.last())
        assertEquals("Petrov Petr", screen.findViewById<TextView>(R.id.tv_call_title).text.toString())
        screen.findViewById<View>(R.id.btn_call_end).performClick()
        until { "bye:true" in petrov.events && sipDialogs().isEmpty() }
    }

    @Test
    fun incomingInviteRingsOnlyWhileTheCallerIsInACall() {
        val invite = VoiceInvite("call-1", ZERO, ZERO, ZERO, false, false).apply { from = PETROV }
        runBlocking { XmppController.getInstance().onMessage(invite).join() }

        val intent = callIntent()
        assertEquals(CallType.COLLEAGUE, intent.getSerializableExtra("key_call_type"))
        assertEquals(CallDirection.INCOMING, intent.getSerializableExtra("key_call_direction"))
        assertEquals(PETROV, intent.getStringExtra("key_agent_id"))
        assertEquals("call-1", intent.getStringExtra("key_call_id"))

        // petrov is not online in a call, so the service finds the invite out of date: it never
        // becomes the active call and nothing rings.
        val service = runService(intent)
        until { shadowOf(service).isStoppedBySelf }
        assertNull(ActiveCallInfo.getCall())

        // Once petrov calls from his app (in a call, then the invite), his video invite rings; the
        // user accepts with the video button on the call screen, opened from the notification, which
        // asks for the camera too, and petrov's offer brings the call to talking with the self-view shown.
        val petrov = peer("petrov", "alpha2")
        petrov.ring(IVANOV, video = true)
        val screen = callScreen(runService(callIntent()))
        until { (ActiveCallInfo.getCall() as? P2PCall)?.state == CallState.RINGING }
        until { ringtone(ActiveCallInfo.getCall()!!)?.isLooping == true }
        swipeUp(screen.findViewById(R.id.btn_call_accept))
        allow(screen, Manifest.permission.CAMERA)
        petrov.connect()
        awaitTalking(screen)
        assertEquals(true, ActiveCallInfo.getCall()!!.isLocalVideoEnabled)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.svr_local_renderer).visibility)
        assertEquals(true, screen.findViewById<View>(R.id.btn_speakerphone).isSelected)
        // petrov hangs up: his BYE ends the call here, and the stopped service is destroyed as the system does.
        petrov.hangUp()
        until { ActiveCallInfo.getCall()!!.state == CallState.FINISHING && sipDialogs().isEmpty() && shadowOf(services.last().get()).isStoppedBySelf }
        services.removeAt(services.lastIndex).destroy()

        // sidorova calls with video; the user, camera allowed, accepts with the audio button: the call
        // talks with the speaker off and its button drawn off, and one tap turns it on.
        val sidorova = peer("sidorova", "alpha3")
        sidorova.ring(IVANOV, video = true)
        val audio = callScreen(runService(callIntent()))
        until { (ActiveCallInfo.getCall() as? P2PCall)?.state == CallState.RINGING }
        swipeUp(audio.findViewById(R.id.btn_call_accept_secondary))
        sidorova.connect()
        awaitTalking(audio)
        val speaker = audio.findViewById<View>(R.id.btn_speakerphone)
        assertEquals(false to false, ActiveCallInfo.getCall()!!.isSpeakerphoneEnabled to speaker.isSelected)
        speaker.performClick()
        until { speaker.isSelected }
    }

    @Test
    fun echoCallIsTalkedAndEndedWithTheCallEndButton() {
        // The user opens the profile from the main screen's avatar and long-presses the status.
        launch()
        Host.tap(R.id.iv_avatar)
        Host.await { it.id == R.id.btn_status }.performLongClick()
        val screen = callScreen(runService(callIntent()))
        allow(screen)

        // No start message to anyone: the echo call registers over SIP at once, and the stand-in's
        // echo party (9999) answers the offer.
        awaitTalking(screen)
        assertEquals(CallType.ECHO, ActiveCallInfo.getCall()!!.callType)
        assertEquals(1, sipDialogs().size)
        screen.findViewById<View>(R.id.btn_call_end).performClick()
        until { sipDialogs().isEmpty() && ActiveCallInfo.getCall()!!.state == CallState.FINISHING }
    }

    @Test
    fun specialistCallsClientAndTheServerOpensATreatment() {
        val kuznetsova = peer("kuznetsova", "gamma1")
        // The specialist opens the client's chat from the clients and picks "call" in its menu.
        openChat(R.id.menu_main_clients) { (it as? ClientUserModel)?.id == KUZNETSOVA }
        Host.menu(R.id.menu_chat_call)
        val screen = callScreen(runService(callIntent()))
        allow(screen)

        until { (ActiveCallInfo.getCall() as? ClientUserCall)?.state == CallState.RINGING }
        val clients = (ActiveCallInfo.getCall() as ClientUserCall).field<IClientUserRepository>("clientUserRepository")
        // The start went to the client's room, where the stand-in opened a treatment with ivanov as its
        // specialist; the app keeps that treatment on the client.
        val treatments = backend.state<Map<String, JsonObject>>("treatments")
        until { runBlocking(Dispatchers.IO) { clients.getClientUserBySubscriptionID(HELP_DESK, KUZNETSOVA) }.treatmentID.isNotEmpty() }
        val client = runBlocking(Dispatchers.IO) { clients.getClientUserBySubscriptionID(HELP_DESK, KUZNETSOVA) }
        val treatment = treatments.values.single()
        assertEquals(treatment["id"].asString to IVANOV, client.treatmentID to client.appointedID)
        assertEquals(IVANOV, treatment["specialist"].asString)

        // The client accepts and talks; she hangs up, and her BYE ends the call here.
        kuznetsova.accept()
        awaitTalking(screen)
        kuznetsova.hangUp()
        until { ActiveCallInfo.getCall()!!.state == CallState.FINISHING && sipDialogs().isEmpty() }
    }

    @Test
    fun clientAsksALineForACallAndEndsTheSpecialistsCall() {
        val interactor = ReceivedSupportLineDetailsPresenter(BETA).interactor
        runBlocking(Dispatchers.IO) { interactor.startReceivedSupportLineCall(BETA) }
        // ivanov sits in the line's room (the stand-in acked the request there) and waits for a specialist.
        assertEquals(true, IVANOV in room("$IVANOV-$BETA")!!.field<Map<String, Any>>("occupants").keys)
        assertEquals(true, ActiveCallInfo.isWaitForSupportLineCall(BETA))

        // The specialist smirnov calls: his line invite rings here as a call on the received line.
        val smirnov = peer("smirnov", "beta1")
        smirnov.ring(IVANOV, BETA)
        val service = runService(callIntent())
        val screen = callScreen(service)
        until { (ActiveCallInfo.getCall() as? ReceivedSupportLineCall)?.state == CallState.RINGING }
        assertEquals(false, ActiveCallInfo.isWaitForSupportLineCall(BETA))
        until { ringtone(ActiveCallInfo.getCall()!!)?.isLooping == true }
        // ivanov accepts and talks, then ends the call with the call-end button: his BYE on the
        // callee's dialog is answered by smirnov, and the call ends.
        swipeUp(screen.findViewById(R.id.btn_call_accept))
        allow(screen)
        smirnov.connect()
        awaitTalking(screen)
        screen.findViewById<View>(R.id.btn_call_end).performClick()
        until { "bye:true" in smirnov.events && sipDialogs().isEmpty() && shadowOf(service).isStoppedBySelf }
    }

    @Test
    fun conferenceCallStartsAndAMemberJoins() {
        val petrov = peer("petrov", "alpha2")
        // The user opens the conference's chat from the contacts and picks "call" in its menu.
        openChat(R.id.menu_main_contacts) { (it as? BaseContactModel)?.id == "4001" }
        Host.menu(R.id.menu_chat_call)
        val screen = callScreen(runService(callIntent()))
        allow(screen)
        until { (ActiveCallInfo.getCall() as? ConferenceCall)?.state == CallState.RINGING }
        val call = ActiveCallInfo.getCall() as ConferenceCall
        // petrov joins from his app: the call goes on to the conference room over SIP, and talks.
        petrov.acceptConference("4001")
        awaitTalking(screen)
        assertEquals(CallState.TALKING, call.state)
        screen.findViewById<View>(R.id.btn_call_end).performClick()
        until { sipDialogs().isEmpty() && call.state == CallState.FINISHING && room("4001")?.field<String>("subject") == "" }
    }

    @Test
    fun conferenceCallStopsOnceEveryInviteeRejects() {
        val call = startConferenceCall()
        runBlocking { XmppController.getInstance().onMessage(VoiceConferenceReject("4001", PETROV, "r1")).join() }
        repeat(20) { Host.idle() }
        assertEquals(CallState.RINGING, call.state)
        // sidorova rejects too: nobody is left to join, so ivanov stops the call and clears the room's call subject.
        runBlocking { XmppController.getInstance().onMessage(VoiceConferenceReject("4001", SIDOROVA, "r1")).join() }
        until { call.state == CallState.FINISHING && room("4001")?.field<String>("subject") == "" }
    }

    /** ivanov calls the conference "Support team": it rings, with the stand-in's room subject marking the call. */
    private fun startConferenceCall(): ConferenceCall {
        CallController.startConferenceCall(app, CallDirection.OUTGOING, "4001", IVANOV, false, false, false, false, false)
        allow(callScreen(runService(callIntent())))
        until { (ActiveCallInfo.getCall() as? ConferenceCall)?.state == CallState.RINGING && room("4001")?.field<String>("subject") == "call" }
        return ActiveCallInfo.getCall() as ConferenceCall
    }

    /** The latest start of a call by the call service (sign-in starts other services before it, the call screen binds it), once it came. */
    private fun callIntent(): Intent {
        var intent: Intent? = null
        until { intent = generateSequence { shadowOf(app).nextStartedService }.lastOrNull { it.component?.className == CallController::class.java.name && it.hasExtra("key_call_type") }; intent != null }
        return intent!!
    }

    private fun runService(intent: Intent): CallController =
        Robolectric.buildService(CallController::class.java, intent).also { services += it }.create().startCommand(0, 1).get()

    /** Starts the program (signed in, notifications allowed) and shows its main screen. */
    private fun launch() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val activity = Host.launch()
        // As after signing in through the form (Session.signInThroughForm): a first sign-in's onboarding is closed.
        Host.await { it.id == R.id.bnv_bottom_menu }
        repeat(10) { Host.idle() }
        activity.findViewById<View>(R.id.iv_close)?.takeIf { it.isShown }?.performClick()
        Host.await { it.id == R.id.bnv_bottom_menu }
    }

    /** Starts the program and opens a chat from the main screen's tab [tab], by its row. */
    private fun openChat(tab: Int, row: (Any?) -> Boolean) {
        launch()
        Host.tap(tab)
        Host.tapRow(row)
    }

    /** Another user signed in over XMPP and SIP, as their own app is. */
    private fun peer(login: String, password: String) = Peer(backend, login, password).online().also { peers += it }

    /** The call screen as the service (or the incoming call's notification) opens it, bound to the running service as the system binds it. */
    private fun callScreen(service: CallController): CallActivity {
        val name = ComponentName(app, CallController::class.java)
        shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(listOf(ActivityManager.RunningServiceInfo().apply { this.service = name }))
        shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(null))
        return Robolectric.buildActivity(CallActivity::class.java, CallActivity.getStartIntent(app)).also { screens += it }.setup().get()
    }

    /** Answers the call screen's request for the microphone and the phone state (and [more]) as the user does in the system's dialog: allow. */
    private fun allow(screen: CallActivity, vararg more: String) {
        var request: ShadowActivity.PermissionsRequest? = null
        until { request = shadowOf(screen).lastRequestedPermission; request != null }
        val permissions = request!!.requestedPermissions
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE) + more, permissions.toList())
        shadowOf(app).grantPermissions(*permissions)
        screen.onRequestPermissionsResult(request!!.requestCode, permissions, IntArray(permissions.size) { PackageManager.PERMISSION_GRANTED })
    }

    /** Waits until the call screen counts the talking call's duration. */
    private fun awaitTalking(screen: CallActivity) = until { screen.findViewById<TextView>(R.id.tv_call_info).text.matches(Regex("\\d\\d:\\d\\d")) }

    /** Swipes a call screen's swipe button all the way up, as a user accepts or declines. */
    private fun swipeUp(button: View) {
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to button.height - 1f, MotionEvent.ACTION_MOVE to -button.height.toFloat(),
            MotionEvent.ACTION_UP to -button.height.toFloat())) {
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, button.width / 2f, y, 0))
        }
    }

    /** The SIP dialogs the stand-in holds open; an answered BYE closes one. */
    private fun sipDialogs(): Map<String, Any> =
        Backend::class.java.getDeclaredField("sip").apply { isAccessible = true }.get(backend).field("dialogs")

    /** A room of the stand-in's XMPP server (occupants, subject). */
    private fun room(name: String): Any? =
        Backend::class.java.getDeclaredField("xmpp").apply { isAccessible = true }.get(backend).field<Map<String, Any>>("rooms")[name]

    private fun media(call: Call): MediaService = Call::class.java.getDeclaredField("mediaService").apply { isAccessible = true }.get(call) as MediaService

    /** The sound the call's media service is playing. */
    private fun ringtone(call: Call): MediaPlayer? = media(call).field("mediaPlayer")

    private fun until(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "Timed out" }
            Host.idle()
        }
    }

    private companion object {
        const val ZERO = "00000000-0000-0000-0000-000000000000"
        const val IVANOV = "00000000-0000-0000-0000-000000001001"
        const val PETROV = "00000000-0000-0000-0000-000000001002"
        const val SIDOROVA = "00000000-0000-0000-0000-000000001003"
        const val KUZNETSOVA = "00000000-0000-0000-0000-000000001005"
        const val BETA = "00000000-0000-0000-0000-000000003001"
        const val HELP_DESK = "00000000-0000-0000-0000-000000003002"
    }
}
