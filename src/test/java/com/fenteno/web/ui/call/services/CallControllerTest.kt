package com.fenteno.web.ui.call.services

import android.Manifest
import android.content.Intent
import backend.Backend
import com.fenteno.web.BaseApp
import com.fenteno.web.data.repositories.messages.p2p.IP2PMessagesRepository
import com.fenteno.web.data.sip.ActiveCallInfo
import com.fenteno.web.data.sip.CallType
import com.fenteno.web.data.sip.EchoCall
import com.fenteno.web.data.sip.P2PCall
import com.fenteno.web.data.xmpp.messages.VoiceInvite
import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import com.fenteno.web.host.Host
import com.fenteno.web.host.Session
import com.fenteno.web.services.audio.IMediaService
import com.fenteno.web.ui.call.enums.CallDirection
import com.fenteno.web.ui.call.enums.CallState
import com.fenteno.web.utils.xmpp.XmppController
import java.lang.reflect.Proxy
import javax.inject.Provider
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
import org.robolectric.android.controller.ServiceController

/**
 * Jobs 53, 56 and 57: the call service's own signalling, signed in as ivanov with XMPP connected to
 * the backend stand-in. WebRTC's native library cannot load here, so the component's media service
 * (microphone, camera, peer connection) is replaced by one that records what the call asks of it;
 * SIP is not served by the stand-in, so each call is followed up to its SIP step.
 */
@RunWith(RobolectricTestRunner::class)
class CallControllerTest {

    private lateinit var backend: Backend
    private val media = mutableListOf<String>()
    private val services = mutableListOf<ServiceController<CallController>>()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        backend = Backend().start(0)
        System.setProperty(Backend.ROUTER_PROPERTY, backend.url())
        Session.signIn()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE)
        val mediaService = Proxy.newProxyInstance(IMediaService::class.java.classLoader, arrayOf(IMediaService::class.java)) { _, m, _ ->
            synchronized(media) { media.add(m.name) }
            null
        } as IMediaService
        BaseApp.component.javaClass.getDeclaredField("provideAudioServiceProvider").apply { isAccessible = true }
            .set(BaseApp.component, Provider { mediaService })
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
        CallController.startP2PCall(app, CallDirection.OUTGOING, "1002", false, false, false, false)
        runService(callIntent())

        until { (ActiveCallInfo.getCall() as? P2PCall)?.state == CallState.RINGING }
        val call = ActiveCallInfo.getCall() as P2PCall
        assertEquals("1002", call.recipientId)
        val messages = P2PCall::class.java.getDeclaredField("p2pMessagesRepository").apply { isAccessible = true }.get(call) as IP2PMessagesRepository
        until { runBlocking(Dispatchers.IO) { messages.getLastMessage("1002") }?.messageType == ChatMessageType.CALL_START_WITHOUT_NSS }
        assertEquals(true, synchronized(media) { "onCallStarted" in media && "playOutgoingRingtone" in media })
    }

    @Test
    fun incomingInviteStartsTheCallServiceAndAStaleOneIsDropped() {
        val invite = VoiceInvite("call-1", ZERO, ZERO, ZERO, false, false).apply { from = "1002" }
        runBlocking { XmppController.getInstance().onMessage(invite).join() }

        val intent = callIntent()
        assertEquals(CallType.COLLEAGUE, intent.getSerializableExtra("key_call_type"))
        assertEquals(CallDirection.INCOMING, intent.getSerializableExtra("key_call_direction"))
        assertEquals("1002", intent.getStringExtra("key_agent_id"))
        assertEquals("call-1", intent.getStringExtra("key_call_id"))

        // petrov is not online in a call, so the service finds the invite out of date: it never
        // becomes the active call and nothing rings.
        runService(intent)
        until { "onCallStarted" in synchronized(media) { media.toList() } }
        repeat(20) { Host.idle() }
        assertNull(ActiveCallInfo.getCall())
        assertEquals(false, synchronized(media) { "playIncomingRingtone" in media })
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

    /** The latest start of the call service (sign-in starts other services before it). */
    private fun callIntent(): Intent = generateSequence { shadowOf(app).nextStartedService }
        .last { it.component?.className == CallController::class.java.name }

    private fun runService(intent: Intent): CallController =
        Robolectric.buildService(CallController::class.java, intent).also { services += it }.create().startCommand(0, 1).get()

    private fun until(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "Timed out; media got $media" }
            Host.idle()
        }
    }

    private companion object {
        const val ZERO = "00000000-0000-0000-0000-000000000000"
    }
}
