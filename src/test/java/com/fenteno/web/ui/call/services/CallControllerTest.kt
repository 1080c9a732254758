package com.fenteno.web.ui.call.services

import android.Manifest
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import backend.Backend
import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.data.repositories.agent.IAgentRepository
import com.fenteno.web.data.repositories.client.IClientUserRepository
import com.fenteno.web.data.repositories.messages.p2p.IP2PMessagesRepository
import com.fenteno.web.data.sip.ActiveCallInfo
import com.fenteno.web.data.sip.Call
import com.fenteno.web.data.sip.CallType
import com.fenteno.web.data.sip.ClientUserCall
import com.fenteno.web.data.sip.ConferenceCall
import com.fenteno.web.data.sip.EchoCall
import com.fenteno.web.data.sip.P2PCall
import com.fenteno.web.data.sip.ReceivedSupportLineCall
import com.fenteno.web.data.xmpp.messages.VoiceConferenceAccept
import com.fenteno.web.data.xmpp.messages.VoiceConferenceReject
import com.fenteno.web.data.xmpp.messages.VoiceInvite
import com.fenteno.web.data.xmpp.presences.AgentPresence
import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import com.fenteno.web.host.Host
import com.fenteno.web.host.Session
import com.fenteno.web.host.field
import com.fenteno.web.host.state
import com.fenteno.web.services.audio.MediaService
import com.fenteno.web.ui.call.enums.CallDirection
import com.fenteno.web.ui.call.enums.CallState
import com.fenteno.web.ui.details.presenters.ReceivedSupportLineDetailsPresenter
import com.fenteno.web.utils.xmpp.XmppController
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.Presence
import org.jivesoftware.smack.packet.StandardExtensionElement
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
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowMediaPlayer
import org.webrtc.PeerConnection
import org.jxmpp.jid.impl.JidCreate

/**
 * Jobs 53 to 57: the call service's own signalling, signed in as ivanov with XMPP connected to
 * the backend stand-in. The app's own media service runs over the WebRTC stand-in (stubs/webrtc), and
 * the device plays any sound it is given; SIP is not served by the stand-in, so each call is followed
 * up to its SIP step.
 */
@RunWith(RobolectricTestRunner::class)
class CallControllerTest {

    private lateinit var backend: Backend
    private val services = mutableListOf<ServiceController<CallController>>()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        backend = Backend().start(0)
        System.setProperty(Backend.ROUTER_PROPERTY, backend.url())
        Session.signIn()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        XmppController.getInstance().captureConnection("CallControllerTest", false)
        until { XmppController.isConnected }
    }

    @After
    fun stop() {
        services.forEach { it.destroy() }
        XmppController.getInstance().freeConnection("CallControllerTest", false)
        repeat(10) { Host.idle() }
        backend.stop()
    }

    @Test
    fun outgoingCallToColleagueRingsAndWritesCallStartToChat() {
        CallController.startP2PCall(app, CallDirection.OUTGOING, "00000000-0000-0000-0000-000000001002", false, false, false, false)
        runService(callIntent())

        until { (ActiveCallInfo.getCall() as? P2PCall)?.state == CallState.RINGING }
        val call = ActiveCallInfo.getCall() as P2PCall
        assertEquals("00000000-0000-0000-0000-000000001002", call.recipientId)
        val messages = P2PCall::class.java.getDeclaredField("p2pMessagesRepository").apply { isAccessible = true }.get(call) as IP2PMessagesRepository
        until { runBlocking(Dispatchers.IO) { messages.getLastMessage("00000000-0000-0000-0000-000000001002") }?.messageType == ChatMessageType.CALL_START_WITHOUT_NSS }
        // The peer connection is up and the outgoing ringtone has put the audio in call mode (the
        // ringtone's own sound, assets/ringtones/outgoing_call.ogg, is missing).
        assertEquals(true, media(call).field<PeerConnection?>("peerConnection") != null)
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, app.getSystemService(AudioManager::class.java).mode)
    }

    @Test
    fun incomingInviteRingsOnlyWhileTheCallerIsInACall() {
        val invite = VoiceInvite("call-1", ZERO, ZERO, ZERO, false, false).apply { from = "00000000-0000-0000-0000-000000001002" }
        runBlocking { XmppController.getInstance().onMessage(invite).join() }

        val intent = callIntent()
        assertEquals(CallType.COLLEAGUE, intent.getSerializableExtra("key_call_type"))
        assertEquals(CallDirection.INCOMING, intent.getSerializableExtra("key_call_direction"))
        assertEquals("00000000-0000-0000-0000-000000001002", intent.getStringExtra("key_agent_id"))
        assertEquals("call-1", intent.getStringExtra("key_call_id"))

        // petrov is not online in a call, so the service finds the invite out of date: it never
        // becomes the active call and nothing rings.
        val service = runService(intent)
        until { shadowOf(service).isStoppedBySelf }
        assertNull(ActiveCallInfo.getCall())

        // Once petrov's presence on r1 shows him in a call, the invite sent from there rings as that call.
        val petrov = JidCreate.from("$PETROV@chat.local/r1")
        XmppController.getInstance().onPresence(AgentPresence(Presence(Presence.Type.available).apply {
            from = petrov
            addExtension(StandardExtensionElement.builder("x", "jabber:client").addAttribute("value", "2")
                .addAttribute("app_type", "3").addAttribute("auto", "false").addAttribute("call", "1").build())
        }))
        val agents = XmppController.getInstance().xmppInteractor.field<IAgentRepository>("agentRepository")
        until { runBlocking(Dispatchers.IO) { agents.getAgent(PETROV).getXmppStatus("r1") } == XmppStatus.CALL }
        val fenteno = StandardExtensionElement.builder("fenteno", "jabber:client").addAttribute("type", "voice")
            .addAttribute("subtype", "invite").addAttribute("timestamp", "0")
            .addElement("call_id", "call-1").addElement("service_id", ZERO).addElement("user_id", ZERO).build()
        runBlocking { XmppController.getInstance().onMessage(VoiceInvite(Message().apply { from = petrov; addExtension(fenteno) })).join() }
        runService(callIntent())
        until { (ActiveCallInfo.getCall() as? P2PCall)?.state == CallState.RINGING }
        assertEquals("call-1" to "r1", ActiveCallInfo.getCall()!!.let { it.id to it.recipientResource })
        until { ringtone(ActiveCallInfo.getCall()!!)?.isLooping == true }
    }

    @Test
    fun echoCallGoesStraightToConnecting() {
        CallController.startEchoCall(app, false, false, false, false)
        runService(callIntent())

        until { ActiveCallInfo.getCall() is EchoCall }
        val call = ActiveCallInfo.getCall()!!
        // No start message to anyone: the echo call goes to CONNECTING, where SIP registration begins.
        until { call.state == CallState.CONNECTING || call.state == CallState.FINISHING }
        assertEquals(CallType.ECHO, call.callType)
    }

    @Test
    fun specialistCallsClientAndTheServerOpensATreatment() {  // job 54, client
        CallController.startClientUserCall(app, CallType.SPEC, CallDirection.OUTGOING, KUZNETSOVA, HELP_DESK, false, false, false, false)
        runService(callIntent())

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
    }

    @Test
    fun clientAsksALineForACallAndTheSpecialistsCallRings() {  // job 54, support line
        val interactor = ReceivedSupportLineDetailsPresenter(BETA).interactor
        runBlocking(Dispatchers.IO) { interactor.startReceivedSupportLineCall(BETA) }
        // ivanov sits in the line's room (the stand-in acked the request there) and waits for a specialist.
        assertEquals(true, IVANOV in room("$IVANOV-$BETA")!!.field<Map<String, Any>>("occupants").keys)
        assertEquals(true, ActiveCallInfo.isWaitForSupportLineCall(BETA))

        // The specialist's call comes as a line invite, which rings here as a call on the received line.
        val invite = VoiceInvite("call-2", BETA, IVANOV, ZERO, false, false).apply { from = SMIRNOV }
        runBlocking { XmppController.getInstance().onMessage(invite).join() }
        runService(callIntent())
        until { (ActiveCallInfo.getCall() as? ReceivedSupportLineCall)?.state == CallState.RINGING }
        assertEquals("call-2", ActiveCallInfo.getCall()!!.id)
        assertEquals(false, ActiveCallInfo.isWaitForSupportLineCall(BETA))
        until { ringtone(ActiveCallInfo.getCall()!!)?.isLooping == true }
    }

    @Test
    fun conferenceCallStartsAndAMemberJoins() {  // job 55
        val call = startConferenceCall()
        // petrov joins: the call goes on to CONNECTING, where SIP registration (the media edge) begins.
        runBlocking { XmppController.getInstance().onMessage(VoiceConferenceAccept("4001", PETROV, "r1")).join() }
        until { call.state == CallState.CONNECTING }
    }

    @Test
    fun conferenceCallStopsOnceEveryInviteeRejects() {  // job 55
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
        runService(callIntent())
        until { (ActiveCallInfo.getCall() as? ConferenceCall)?.state == CallState.RINGING && room("4001")?.field<String>("subject") == "call" }
        return ActiveCallInfo.getCall() as ConferenceCall
    }

    /** The latest start of the call service (sign-in starts other services before it). */
    private fun callIntent(): Intent = generateSequence { shadowOf(app).nextStartedService }
        .last { it.component?.className == CallController::class.java.name }

    private fun runService(intent: Intent): CallController =
        Robolectric.buildService(CallController::class.java, intent).also { services += it }.create().startCommand(0, 1).get()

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
        const val SMIRNOV = "00000000-0000-0000-0000-000000001004"
        const val KUZNETSOVA = "00000000-0000-0000-0000-000000001005"
        const val BETA = "00000000-0000-0000-0000-000000003001"
        const val HELP_DESK = "00000000-0000-0000-0000-000000003002"
    }
}
