package com.fenteno.web.host

import backend.Backend
import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.domain.new_arch.enums.AppType
import com.fenteno.web.data.sip.CallType
import com.fenteno.web.data.xmpp.messages.CallStartWithoutNss
import com.fenteno.web.data.xmpp.messages.VoiceCallEnd
import com.fenteno.web.data.xmpp.messages.VoiceConferenceAccept
import com.fenteno.web.data.xmpp.messages.VoiceInvite
import com.fenteno.web.data.xmpp.messages.VoiceReadyfor
import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.data.xmpp.presences.AgentPresence
import com.fenteno.web.services.sip.ISignalingListener
import com.fenteno.web.services.sip.SignalingService
import com.fenteno.web.utils.xmpp.XMPPWebSocketConnection
import com.fenteno.web.utils.xmpp.XMPPWebSocketConnectionConfiguration
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import org.jivesoftware.smack.ConnectionConfiguration
import org.jivesoftware.smack.filter.StanzaTypeFilter
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.Presence
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jxmpp.jid.impl.JidCreate

/**
 * A second user signed in to the backend stand-in, doing what that user's own app would do: over
 * the REST API, and once [online] over XMPP (the app's own WebSocket connection) and SIP (the app's
 * own signalling service), with a fixed audio SDP in place of a media engine.
 */
class Peer(private val backend: Backend, login: String, password: String) {

    private var token: String? = null
    val id: String
    private lateinit var xmpp: XMPPWebSocketConnection
    private lateinit var session: JsonObject
    private val sip = SignalingService()
    /** The fenteno messages this user's sessions got, and the SIP events ("register", "invite", "ok", "bye:true"…). */
    val messages = CopyOnWriteArrayList<Message>()
    val events = CopyOnWriteArrayList<String>()
    private var callId = ""
    private var otherParty = ""
    private var line = ZERO

    init {
        val hash = MessageDigest.getInstance("SHA-256").digest(password.toByteArray()).joinToString("") { "%02x".format(it) }
        val reply = call("POST", "v1/auth/login/", JsonObject().apply {
            addProperty("login", login)
            addProperty("password", hash)
        }).asJsonObject
        token = reply["token"].asString
        id = reply["agent_id"].asString
    }

    fun get(path: String): JsonElement = call("GET", path, null)

    /** Sends a file as this user's app does: a multipart upload to the file server (`app/api/v1/upload/<kind>/`), announced by the server. */
    fun upload(kind: String, fields: Map<String, String>, name: String, bytes: ByteArray): JsonElement {
        val boundary = "peer${System.nanoTime()}"
        val body = java.io.ByteArrayOutputStream()
        fun part(disposition: String, data: ByteArray) = body.run {
            write("--$boundary\r\nContent-Disposition: form-data; $disposition\r\n\r\n".toByteArray()); write(data); write("\r\n".toByteArray())
        }
        fields.forEach { (key, value) -> part("name=\"$key\"", value.toByteArray()) }
        part("name=\"data\"; filename=\"$name\"", bytes)
        body.write("--$boundary--\r\n".toByteArray())
        val connection = URL(backend.url() + "app/api/v1/upload/$kind/").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Authorization", "Bearer $token")
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary")
        connection.outputStream.use { it.write(body.toByteArray()) }
        check(connection.responseCode == 200) { "upload $kind: HTTP ${connection.responseCode}" }
        return connection.inputStream.reader().use { JsonParser.parseReader(it) }
    }

    fun call(method: String, path: String, body: JsonObject?): JsonElement {
        val connection = URL(backend.url() + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toString().toByteArray()) }
        }
        check(connection.responseCode == 200) { "$method $path: HTTP ${connection.responseCode}" }
        return connection.inputStream.reader().use { JsonParser.parseReader(it) }
    }

    /** Opens a session and signs in to XMPP as the app does (XmppService.connectAndLogin), then goes online. */
    fun online(): Peer {
        session = call("POST", "v1/auth/session/", JsonObject()).asJsonObject
        val endpoint = session["servers"].asJsonObject["xmpp"].asJsonObject["endpoints"].asJsonArray[0].asJsonObject
        xmpp = XMPPWebSocketConnection(XMPPWebSocketConnectionConfiguration.builder()
            .setHost(endpoint["host"].asString).setPort(endpoint["port"].asInt).setXmppDomain(DOMAIN)
            .setUsernameAndPassword(id, session["servers"].asJsonObject["xmpp"].asJsonObject["password"].asString)
            .setResource(session["session_id"].asString).setUrl("ws://${endpoint["host"].asString}${endpoint["url"].asString}")
            .addEnabledSaslMechanism("DIGEST-MD5").setSendPresence(false)
            .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).build())
        xmpp.addSyncStanzaListener({ messages += it as Message }, StanzaTypeFilter(Message::class.java))
        xmpp.connect().login()
        status(XmppStatus.ONLINE, call = false)
        return this
    }

    /** Sends this user's presence as CurrentUserRepository.setStatus does. */
    fun status(status: XmppStatus, call: Boolean) =
        xmpp.sendStanza(Presence(Presence.Type.available).apply { addExtension(AgentPresence(status, "2.26.2", AppType.ANDROID, false, true, call)) })

    fun send(to: String, type: Message.Type, ext: FentenoXmppExt) =
        xmpp.sendStanza(Message(JidCreate.from(to), type).apply { stanzaId = UUID.randomUUID().toString(); addExtension(ext) })

    /** The first message of this fenteno type and subtype that came in (waiting for it, the program running meanwhile). */
    fun message(type: String, subtype: String): Message {
        var found: Message? = null
        Connection.waitFor {
            found = messages.firstOrNull { m ->
                (m.getExtension("fenteno", "jabber:client") as? StandardExtensionElement)
                    ?.let { it.getAttributeValue("type") == type && it.getAttributeValue("subtype") == subtype } == true
            }
            found != null
        }
        return found!!
    }

    /** Answers the call the app rang with, as this user's app does on accept: registers over SIP, then says it is ready. */
    fun accept() {
        val invite = VoiceInvite(message("voice", "invite"))
        callId = invite.callId!!
        otherParty = invite.from
        status(XmppStatus.CALL, call = true)
        register()
        val readyfor = VoiceReadyfor(callId, false, false)
        send(jid(otherParty), Message.Type.chat, readyfor)
        send(jid(id), Message.Type.chat, readyfor)
    }

    /**
     * Calls an agent as this user's app does (P2PCall.sendStartMessage): in a call, the call's start and the invite over XMPP.
     * With a support [line], as a specialist's app calls that line's client (ClientUserCall): the invite names the line and the
     * client, and the call's start, which goes to the client's room there, is left out. With [video], the camera is on.
     */
    fun ring(agent: String, line: String = ZERO, video: Boolean = false) {
        callId = UUID.randomUUID().toString()
        otherParty = agent
        this.line = line
        status(XmppStatus.CALL, call = false)
        if (line == ZERO) send(jid(agent), Message.Type.chat, CallStartWithoutNss(UUID.randomUUID().toString(), id, agent, null, agent, ZERO, callId, resource()))
        send(jid(agent), Message.Type.chat, VoiceInvite(callId, line, if (line == ZERO) ZERO else agent, ZERO, video, video))
    }

    /** Once the called agent is ready: registers over SIP and sends the INVITE with its offer, until the 200 comes. */
    fun connect() {
        message("voice", "readyfor")
        status(XmppStatus.CALL, call = true)
        register()
        val media = media()
        sip.invite(id, otherParty, media.first, media.second, line, if (line == ZERO) CallType.COLLEAGUE else CallType.SPEC, callId, sdp())
        Connection.waitFor { "ok" in events }
    }

    /** Joins the conference call that the app rang with, as this user's app does on accept: registers over SIP, then accepts in the room. */
    fun acceptConference(conferenceId: String) {
        message("voice", "conference_invite")
        status(XmppStatus.CALL, call = true)
        register()
        send("$conferenceId@conference.$DOMAIN", Message.Type.groupchat, VoiceConferenceAccept(conferenceId, id, resource()))
    }

    /** Hangs up a call in progress as the app does: BYE (answered before it returns), then the call's end over XMPP. */
    fun hangUp() {
        sip.bye()
        Connection.waitFor { "bye:false" in events }
        send(jid(otherParty), Message.Type.chat, VoiceCallEnd(callId, id, otherParty, VoiceCallEnd.StatusCode.SUCCESS, ""))
    }

    fun close() {
        if (::xmpp.isInitialized) xmpp.disconnect()
        sip.closeConnection()
    }

    private fun register() {
        val media = media()
        val password = session["servers"].asJsonObject["media"].asJsonObject["password"].asString
        sip.init(id, password, media.first, media.second, object : ISignalingListener {
            override fun onRegister() { events += "register" }
            // The app answers an INVITE with its own SDP (CallControllerOnInviteRequest, then onLocalSdp).
            override fun onInviteRequest(sdp: String) { events += "invite"; sip.inviteOK(id, media.first, sdp()) }
            override fun onInviteOK(sdp: String) { events += "ok" }
            override fun onInviteFailed() { events += "failed" }
            override fun onBye(byRemote: Boolean) { events += "bye:$byRemote" }
        })
        sip.register(id, media.first, media.second)
        Connection.waitFor { "register" in events }
    }

    private fun media() = session["servers"].asJsonObject["media"].asJsonObject["endpoints"].asJsonArray[0].asJsonObject
        .let { it["host"].asString to it["port"].asInt }

    private fun resource() = xmpp.user.resourceOrEmpty.toString()

    private fun jid(agent: String) = "$agent@$DOMAIN"

    private fun sdp() = "v=0\no=- ${System.nanoTime()} 2 IN IP4 127.0.0.1\ns=-\nt=0 0\nm=audio 9 UDP/TLS/RTP/SAVPF 111\n" +
        "c=IN IP4 0.0.0.0\na=rtcp:9 IN IP4 0.0.0.0\na=mid:0\na=sendrecv\na=rtpmap:111 opus/48000/2\n"

    private companion object {
        const val ZERO = "00000000-0000-0000-0000-000000000000"
        const val DOMAIN = "chat.local"
    }
}
