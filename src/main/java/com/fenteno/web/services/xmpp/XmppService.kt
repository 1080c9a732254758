/*
 * Wraps one Smack WebSocket XMPP connection. connectAndLogin builds a new connection and logs it
 * in, tearing down any previous one first, and only then publishes it in the volatile field that
 * every send, room and presence method reads. Outgoing stanzas get a random or caller-given id,
 * and the suspend variants turn Smack's response callbacks into coroutine results: the first
 * stanza the filter matches, or the error from the exception callback. Incoming presences and
 * messages reach the registered listener only when FentenoXmppFabric yields an extension for them.
 * Connection closures are forwarded to the same listener, with three stream conflict texts mapped
 * to dedicated exceptions.
 */
package com.fenteno.web.services.xmpp

import com.fenteno.web.data.xmpp.FentenoXmppFabric
import com.fenteno.web.data.xmpp.filters.P2PReplicaFilter
import com.fenteno.web.data.xmpp.filters.StanzaIdWithoutErrorFilter
import com.fenteno.web.data.xmpp.messages.ReplicaP2P
import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.domain.exceptions.JoinToRoomException
import com.fenteno.web.services.xmpp.exceptions.ConnectionConflictException
import com.fenteno.web.services.xmpp.exceptions.FloodDetectedException
import com.fenteno.web.services.xmpp.exceptions.UserDeletedException
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.xmpp.XMPPWebSocketConnection
import com.fenteno.web.utils.xmpp.XMPPWebSocketConnectionConfiguration

import java.io.IOException
import java.util.UUID

import javax.net.SocketFactory

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine

import org.jivesoftware.smack.ConnectionConfiguration
import org.jivesoftware.smack.ConnectionListener
import org.jivesoftware.smack.ExceptionCallback
import org.jivesoftware.smack.SmackException
import org.jivesoftware.smack.StanzaListener
import org.jivesoftware.smack.XMPPConnection
import org.jivesoftware.smack.XMPPException
import org.jivesoftware.smack.filter.StanzaFilter
import org.jivesoftware.smack.filter.StanzaIdFilter
import org.jivesoftware.smack.filter.StanzaTypeFilter
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.Message.Type
import org.jivesoftware.smack.packet.Presence
import org.jivesoftware.smack.packet.Stanza
import org.jivesoftware.smack.packet.StreamError
import org.jivesoftware.smack.roster.Roster
import org.jivesoftware.smackx.caps.EntityCapsManager
import org.jivesoftware.smackx.muc.MultiUserChat
import org.jivesoftware.smackx.muc.MultiUserChatException
import org.jivesoftware.smackx.muc.MultiUserChatManager
import org.jivesoftware.smackx.ping.PingManager
import org.jxmpp.jid.impl.JidCreate
import org.jxmpp.jid.parts.Resourcepart
import org.xmlpull.v1.XmlPullParserException

class XmppService : IXmppService, ConnectionListener {
    /**
     * Written only by connectAndLogin, and only after a successful login. Each reader copies it
     * into a local before the null check, so a concurrent replacement cannot change it between the
     * check and the use.
     */
    @Volatile
    private var connection: XMPPWebSocketConnection? = null
    /**
     * Receives parsed presences, messages and connection close events; when null, they are
     * silently dropped.
     */
    private var xmppServiceListener: XmppServiceListener? = null

    private val TAG = "XmppService"

    init {
        // This is a static Smack default, so it applies to every connection created afterwards in
        // the process, not only to this service's connection.
        Roster.setRosterLoadedAtLoginDefault(false)
    }

    @Throws(
        IOException::class,
        InterruptedException::class,
        SmackException::class,
        XMPPException::class,
        XmlPullParserException::class
    )
    fun connectAndLogin(
        currentUserID: String,
        resource: String,
        protocol: String,
        host: String,
        password: String,
        domain: String,
        urlPath: String,
        port: Int
    ) {
        val builder = XMPPWebSocketConnectionConfiguration.builder()
        builder.setHost(host)
        builder.setUsernameAndPassword(currentUserID, password)
        builder.setResource(resource)
        builder.setXmppDomain(domain)
        builder.setUrl("$protocol://$host$urlPath")
        builder.setPort(port)
        builder.addEnabledSaslMechanism("DIGEST-MD5")
        // No initial presence is sent at login; presences from this service go out only through
        // sendPresenceSync.
        builder.setSendPresence(false)
        builder.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
        builder.setSocketFactory(SocketFactory.getDefault())
        // The old connection stops reporting to this listener before it is closed, so its shutdown
        // raises no connectionClosed event. The field is cleared so that, while the new connection
        // logs in, senders fail with NotConnectedException instead of using the old socket.
        this.connection?.let { previous ->
            previous.removeConnectionListener(this)
            if (previous.isConnected) {
                previous.disconnect()
            }
            this.connection = null
        }
        val connection = XMPPWebSocketConnection(builder.build())
        connection.setFromMode(XMPPConnection.FromMode.USER)
        // Fifteen seconds is how long the response-callback sends wait before their exception
        // callback reports no response.
        connection.setReplyTimeout(15 * 1000L)
        connection.addConnectionListener(this)
        // These synchronous listeners are registered before connect, so stanzas delivered right
        // after login are not missed.
        connection.addSyncStanzaListener(
            presenceListener,
            StanzaTypeFilter(Presence::class.java)
        )
        connection.addSyncStanzaListener(
            messageListener,
            StanzaTypeFilter(Message::class.java)
        )
        LogUtils.i("SMACK:LOG", "Start connection")
        try {
            connection.connect()
            LogUtils.i("SMACK:LOG", "Connect is successful. Start login")
            connection.login()
        } catch (e: Exception) {
            connection.removeConnectionListener(this)
            if (connection.isConnected) {
                connection.disconnect()
            }
            throw e
        }
        LogUtils.i("SMACK:LOG", "Login is successful.")
        val manager = EntityCapsManager.getInstanceFor(connection)
        manager.disableEntityCaps()
        val pingManager = PingManager.getInstanceFor(connection)
        // A failed ping closes whatever connection is current; the resulting close is reported
        // through connectionClosed.
        pingManager.registerPingFailedListener {
            LogUtils.i(TAG, "Ping failed, disconnecting...")
            disconnect()
        }
        pingManager.pingInterval = 5
        // The connection is published last, after login, caps and ping setup, so callers never see
        // a half-configured connection.
        this.connection = connection
    }

    /**
     * Does nothing when there is no connection or it is already closed. The field is kept, so the
     * send methods still find the closed connection.
     */
    fun disconnect() {
        val connection = this.connection
        if (connection != null && connection.isConnected) {
            connection.disconnect()
        }
    }

    fun setListener(xmppServiceListener: XmppServiceListener?) {
        this.xmppServiceListener = xmppServiceListener
    }

    /**
     * The suspend resumes with the first stanza that StanzaIdWithoutErrorFilter, built from the
     * packet, accepts. A missing reply or a send error resumes it with that exception, and a null
     * connection fails at once with NotConnectedException.
     */
    suspend override fun sendMessageSync(to: String, type: Type, vararg exts: FentenoXmppExt, body: String?): Stanza {
        return suspendCancellableCoroutine {continuation ->
            val to = JidCreate.from(to)
            val packet = Message(to)
            packet.setType(type)
            packet.setBody(body)
            exts.forEach {
                packet.addExtension(it)
            }
            packet.stanzaId = UUID.randomUUID().toString()
            val c = this.connection
            if (c != null) {
                c.sendStanzaWithResponseCallback(packet, StanzaIdWithoutErrorFilter(packet), StanzaListener { packet ->
                    continuation.resume(packet)
                }, ExceptionCallback{
                    continuation.resumeWithException(it)
                })
            } else {
                continuation.resumeWithException(SmackException.NotConnectedException("Connection is null"))
            }
        }
    }

    /**
     * This differs from sendMessageSync in its filter: any incoming stanza carrying the same id is
     * accepted and cast to Message.
     */
    suspend override fun sendMessageWithForcedAnswer(
        to: String,
        type: Type,
        vararg exts: FentenoXmppExt,
        body: String?
    ): Message {
        return suspendCancellableCoroutine {continuation ->
            val to = JidCreate.from(to)
            val packet = Message(to)
            packet.setType(type)
            packet.setBody(body)
            exts.forEach {
                packet.addExtension(it)
            }
            val id = UUID.randomUUID().toString()
            packet.stanzaId = id
            val c = this.connection
            if (c != null) {
                c.sendStanzaWithResponseCallback(packet, StanzaIdFilter(id), StanzaListener {
                    continuation.resume(it as Message)
                }, ExceptionCallback{
                    continuation.resumeWithException(it)
                })
            } else {
                continuation.resumeWithException(SmackException.NotConnectedException("Connection is null"))
            }
        }
    }

    /**
     * agentID becomes the room nickname. The join is skipped when the chat is already joined.
     * MucAlreadyJoinedException is ignored for the case where a join happens between the check and
     * the call. Any other failure is wrapped in JoinToRoomException naming the room and resource.
     */
    fun joinToRoom(roomJid: String, agentID: String): MultiUserChat {
        LogUtils.i("SMACK:MUC", "Joining to room $roomJid")
        val muc = getMUC(roomJid)
        try {
            if (!muc.isJoined) {
                muc.createOrJoin(Resourcepart.from(agentID))
            }
        } catch (ignored: MultiUserChatException.MucAlreadyJoinedException) {
            // already in the room
        } catch (e: Exception) {
            throw JoinToRoomException("Failed to join to $roomJid, resource: $agentID", e)
        }
        return muc
    }

    /**
     * getMUC throws NotConnectedException when no connection has been published.
     */
    fun setRoomSubject(roomJid: String, subject: String) {
        getMUC(roomJid).changeSubject(subject)
    }

    /**
     * The chat is returned whether or not it was joined.
     */
    fun leaveRoom(roomJid: String): MultiUserChat {
        val muc = getMUC(roomJid)
        if (muc.isJoined) {
            muc.leave()
        }
        return muc
    }


    /**
     * Fire-and-forget: no reply is awaited. A null connection throws directly to the caller
     * instead of through a continuation.
     */
    override fun sendMessageAsync(to: String, type: Type, vararg exts: FentenoXmppExt, body: String?) {
        val to = JidCreate.from(to)
        val packet = Message(to)
        packet.setType(type)
        packet.setBody(body)
        packet.stanzaId = UUID.randomUUID().toString()
        exts.forEach {
            packet.addExtension(it)
        }
        val c = this.connection
        if (c != null) {
            c.sendStanza(packet)
        } else {
            throw SmackException.NotConnectedException("Connection is null")
        }
    }

    /**
     * The caller's filter alone decides which incoming stanza completes the call. The random
     * stanza id is not used for matching here unless the filter uses it.
     */
    override suspend fun sendMessageWithFilter(to: String, type: Type, filter: StanzaFilter, vararg exts: FentenoXmppExt, body: String?): Stanza {
        return suspendCancellableCoroutine {continuation ->
            val to = JidCreate.from(to)
            val packet = Message(to)
            packet.setType(type)
            packet.setBody(body)
            packet.stanzaId = UUID.randomUUID().toString()
            exts.forEach {
                packet.addExtension(it)
            }
            val c = this.connection
            if (c != null) {
                c.sendStanzaWithResponseCallback(packet, filter, StanzaListener { packet ->
                    continuation.resume(packet)
                }, ExceptionCallback{
                    continuation.resumeWithException(it)
                })
            } else {
                continuation.resumeWithException(SmackException.NotConnectedException("Connection is null"))
            }
        }
    }

    /**
     * The same stanzaId serves as both the presence id and the key of the reply filter.
     */
    @Throws(InterruptedException::class, SmackException.NotConnectedException::class)
    suspend fun sendPresenceSync(stanzaId: String, ext: FentenoXmppExt): Stanza {
        return this.sendPresenceSync(stanzaId, ext, StanzaIdWithoutErrorFilter(stanzaId))
    }

    @Throws(InterruptedException::class, SmackException.NotConnectedException::class)
    suspend fun sendPresenceSync(
        stanzaId: String,
        ext: FentenoXmppExt,
        filter: StanzaFilter
    ): Stanza {
        return suspendCancellableCoroutine {continuation ->
            val packet = Presence(Presence.Type.available)
            packet.stanzaId = stanzaId
            packet.addExtension(ext)
            val c = this.connection
            if (c != null) {
                c.sendStanzaWithResponseCallback(packet, filter, StanzaListener { packet ->
                    continuation.resume(packet)
                }, ExceptionCallback{
                    continuation.resumeWithException(it)
                })
            } else {
                continuation.resumeWithException(SmackException.NotConnectedException("Connection is null"))
            }
        }
    }

    suspend fun sendFentenoP2PMessage(to: String, body: String, p2p: ReplicaP2P): Stanza {
        // The reply is matched by P2PReplicaFilter on the replica's messageId rather than the
        // stanza id. body must be named because it follows the vararg.
        return sendMessageWithFilter(to, Type.chat, P2PReplicaFilter(p2p.messageId), *arrayOf(p2p), body = body)
    }

    /**
     * The cast holds because the listener is registered only with StanzaTypeFilter(Presence).
     */
    private val presenceListener = StanzaListener { packet ->
        val ext = FentenoXmppFabric.getPresenceInstance(packet as Presence)
        if (ext == null) {
            return@StanzaListener
        }
        xmppServiceListener?.onPresence(ext)
    }

    /**
     * Messages that FentenoXmppFabric cannot turn into an extension are dropped before reaching
     * the listener.
     */
    private val messageListener = StanzaListener { packet ->
        val ext = FentenoXmppFabric.getMessageInstance(packet as Message)
        if (ext == null) {
            return@StanzaListener
        }
        xmppServiceListener?.onMessage(ext)
    }

    override fun connected(connection: XMPPConnection) {
        LogUtils.i("SMACK:LOG", "Connected")
    }

    override fun connectionClosed() {
        this.xmppServiceListener?.onConnectionClosed()
    }

    /**
     * Only a stream error with the conflict condition and an exact descriptive text is remapped;
     * for example, "Flood detected" becomes FloodDetectedException. Any other text or error
     * reaches the listener unchanged.
     */
    override fun connectionClosedOnError(e: Exception) = runBlocking<Unit> {
        if (e is XMPPException.StreamErrorException && e.streamError.condition == StreamError.Condition.conflict) {
            // Ситуация, когда было подключение на другом устройстве
            if (e.streamError.descriptiveText == "Replaced by new connection") {
                xmppServiceListener?.onConnectionClosedOnError(ConnectionConflictException())
                return@runBlocking
            } else if (e.streamError.descriptiveText == "User removed") {
                xmppServiceListener?.onConnectionClosedOnError(UserDeletedException())
                return@runBlocking
            } else if (e.streamError.descriptiveText == "Flood detected") {
                xmppServiceListener?.onConnectionClosedOnError(FloodDetectedException())
                return@runBlocking
            }
        }
        xmppServiceListener?.onConnectionClosedOnError(e)
    }

    override fun authenticated(connection: XMPPConnection, resumed: Boolean) {
        LogUtils.i(TAG, "authenticated. isResumed: $resumed")
    }


    /**
     * The room address is parsed as a bare entity JID, and the chat is looked up through the
     * manager of the current connection.
     */
    private fun getMUC(to: String): MultiUserChat {
        val connection = this.connection ?: throw SmackException.NotConnectedException()
        return MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(JidCreate.entityBareFrom(to))
    }


}
