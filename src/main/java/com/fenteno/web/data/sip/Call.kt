/*
 * Base class for one call session, from construction to release. Construction injects dependencies
 * and starts the media session right away, passing this object as the SDP listener and the shared
 * EGL context. prepare() must run before register() and unregister(), because it supplies the
 * media host and port that signaling uses. The SDP exchange then runs through createOffer(),
 * createAnswer() and startConversation(), and teardown runs through bye(), unregister() and
 * releaseResource(). Mic, speaker and video toggles apply to the media service at once, and mic
 * and speaker changes are reported to the other side through the subclass's sendVoiceParams().
 */
package com.fenteno.web.data.sip

import com.fenteno.web.BaseApp
import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.data.repositories.agent.IAgentRepository
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository
import com.fenteno.web.data.repositories.endpoint.IEndpointRepository
import com.fenteno.web.data.repositories.iceserver.IIceServerRepository
import com.fenteno.web.data.xmpp.messages.VoiceCallEnd
import com.fenteno.web.data.xmpp.models.CallErrorReason
import com.fenteno.web.domain.entities.agents.AgentShortEntity
import com.fenteno.web.domain.exceptions.OtherSessionInCallException
import com.fenteno.web.domain.new_arch.enums.EndpointType
import com.fenteno.web.services.audio.IMediaConnectionListener
import com.fenteno.web.services.audio.IMediaService
import com.fenteno.web.services.audio.ISDPListener
import com.fenteno.web.services.sip.ISignalingListener
import com.fenteno.web.services.sip.ISignalingService
import com.fenteno.web.services.xmpp.XmppService
import com.fenteno.web.ui.call.enums.CallDirection
import com.fenteno.web.ui.call.enums.CallState
import com.fenteno.web.ui.chat.models.ChatInitialModel
import javax.inject.Inject
import org.webrtc.EglBase
import org.webrtc.VideoSink

/**
 * Subclasses provide the messaging, notification and availability behaviour; the initiator role is
 * chosen here from the direction and from whether the instance is a ConferenceCall.
 */
sealed class Call(
    val callType: CallType,
    val direction: CallDirection,
    params: VideoParams
) : ISDPListener {

    abstract suspend fun accept()
    abstract suspend fun unavailable(errorReason: CallErrorReason)
    abstract suspend fun excess()
    abstract suspend fun sendStartMessage()
    abstract suspend fun sendErrorMessage(errorReason: CallErrorReason)
    abstract suspend fun sendEndMessage(duration: Int)
    abstract suspend fun sendCanceledMessage()
    abstract suspend fun sendRejectedMessage()
    abstract suspend fun sendVoiceCallEnd(statusCode: VoiceCallEnd.StatusCode)
    abstract suspend fun sendVoiceParams(
        isLocalVideoEnabled: Boolean,
        isMicEnabled: Boolean,
        isSpeakerphoneEnabled: Boolean
    )
    abstract fun isShowSmallAvatar(): Boolean
    abstract suspend fun getNotificationTitle(): String
    abstract suspend fun getNotificationSubtitle(): String
    abstract suspend fun getChatInitialModel(): ChatInitialModel?
    abstract suspend fun getNotificationLargeAvatar(): String?
    abstract fun getNotificationLargeAvatarEntityId(): String
    abstract suspend fun getNotificationSmallAvatar(): String?
    abstract fun getNotificationSmallAvatarEntityId(): String
    abstract suspend fun checkRecipientOffline(recipientId: String)
    abstract suspend fun handleUnavailableEvent(from: String, resource: String, unavailableReason: CallErrorReason): Boolean

    /**
     * These are filled in by the init block's inject call, which runs after the property
     * initializers above it, so no initializer may touch them.
     */
    @Inject protected lateinit var agentRepository: IAgentRepository
    @Inject protected lateinit var currentUserRepository: ICurrentUserRepository
    @Inject protected lateinit var endpointRepository: IEndpointRepository
    @Inject protected lateinit var mediaService: IMediaService
    @Inject protected lateinit var signalingService: ISignalingService
    @Inject protected lateinit var xmppService: XmppService
    @Inject protected lateinit var iceServerRepository: IIceServerRepository

    var id = ""
    var recipientResource = ""
    var isMicEnabled = true
        private set
    var isRemoteMicEnabled = true
    var state = CallState.NONE
    /**
     * Stays empty, and sipPort stays 0, until prepare() has run.
     */
    protected var sipHost = ""
        private set
    protected var sipPort = 0
        private set
    /**
     * Created per call and shared by media start, the video capturer and the sinks;
     * releaseResource() frees it, so an instance cannot be reused afterwards.
     */
    val eglBase = EglBase.create()
    /**
     * The initializer sets the backing field without running the setter, so the starting value is
     * not pushed to mediaService; later changes push availability AND enabled, e.g. available true
     * with enabled false sends false.
     */
    var isRemoteVideoAvailable = params.isRemoteVideoAvailable
        set(value) {
            field = value
            mediaService.setRemoteVideoEnabled(field && isRemoteVideoEnabled)
        }
    val isLocalVideoAvailable = params.isLocalVideoAvailable
    var isRemoteVideoEnabled = params.isRemoteVideoEnabled
        set(value) {
            field = value
            mediaService.setRemoteVideoEnabled(isRemoteVideoAvailable && value)
        }
    /**
     * Local video is turned on only if this side can send video at all; enabling it when
     * unavailable passes false.
     */
    var isLocalVideoEnabled = params.isLocalVideoEnabled
        set(value) {
            field = value
            mediaService.setLocalVideoEnabled(isLocalVideoAvailable && value)
        }
    var isFrontCamera = true
        private set
    var isSpeakerphoneEnabled = false
        private set
    var isRemoteSpeakerphoneEnabled = false

    /**
     * Guards initializeVideo() so the capturer is created only once per call.
     */
    private var isVideoCapturerInitialized = false

    init {
        BaseApp.component.inject(this)
        // Outgoing calls and conferences initiate; an incoming one-to-one call is the responder.
        mediaService.onCallStarted(
            isInitiator = direction == CallDirection.OUTGOING || this is ConferenceCall,
            listener = this,
            iceServers = iceServerRepository.getIceServers(),
            eglBase = eglBase,
            isMicEnabled = isMicEnabled
        )
    }

    /**
     * Loads the MEDIA endpoint; its host and port are later used by register() and unregister().
     */
    open suspend fun prepare() {
        val endpointMedia = endpointRepository.getEndpoint(EndpointType.MEDIA)
        sipHost = endpointMedia.host
        sipPort = endpointMedia.port
    }

    /**
     * Throws OtherSessionInCallException if any status entry of the current user reports inCall,
     * for example another logged-in session already in a call.
     */
    open suspend fun isActual() {
        val userPropertiesList = agentRepository.getAllStatuses(currentUserRepository.getCurrentUserID())
        val isSessionInCall = userPropertiesList.values.any { it.inCall }
        if (isSessionInCall) throw OtherSessionInCallException()
    }

    //To local stream
    suspend fun toggleMic() {
        // The new state goes to the local microphone first and is then reported with the current
        // video and speaker flags.
        isMicEnabled = !isMicEnabled
        mediaService.setMicrophoneEnabled(isMicEnabled)
        sendVoiceParams(
            isLocalVideoEnabled = isLocalVideoEnabled,
            isMicEnabled = isMicEnabled,
            isSpeakerphoneEnabled = isSpeakerphoneEnabled
        )
    }

    suspend fun setSpeakerphoneEnabled(isSpeakerphoneEnabled: Boolean) {
        // The media service is always updated, but the remote side is notified only on a real
        // change, so repeated calls with the same value send nothing.
        val needSend = this.isSpeakerphoneEnabled != isSpeakerphoneEnabled
        this.isSpeakerphoneEnabled = isSpeakerphoneEnabled
        mediaService.setSpeakerphoneEnabled(isSpeakerphoneEnabled)
        if (needSend) {
            sendVoiceParams(
                isLocalVideoEnabled = isLocalVideoEnabled,
                isMicEnabled = isMicEnabled,
                isSpeakerphoneEnabled = isSpeakerphoneEnabled
            )
        }
    }

    fun playRingtone(xmppStatus: XmppStatus?) {
        when (direction) {
            // Do-not-disturb silences only the incoming ringtone; outgoing ringback always plays.
            CallDirection.INCOMING -> if (xmppStatus != XmppStatus.DND) mediaService.playIncomingRingtone()
            CallDirection.OUTGOING -> mediaService.playOutgoingRingtone()
            else -> {}
        }
    }

    fun stopRingtone() {
        when (direction) {
            CallDirection.INCOMING -> mediaService.stopIncomingRingtone()
            CallDirection.OUTGOING -> mediaService.stopOutgoingRingtone()
            else -> {}
        }
    }

    fun needVibrateWhenRinging(xmppStatus: XmppStatus?): Boolean {
        // Same DND rule as the incoming ringtone, so vibration and ringing stay consistent.
        return direction == CallDirection.INCOMING && xmppStatus != XmppStatus.DND
    }

    // SIP

    suspend fun register(listener: ISignalingListener) {
        val currentUser = currentUserRepository.getCurrentUser()
        // The signaling service must be initialised with credentials and the listener before
        // registration is sent.
        signalingService.init(
            userID = currentUser.id,
            password = currentUser.mediaPassword,
            sipHost = sipHost,
            sipPort = sipPort,
            listener = listener
        )
        signalingService.register(
            userID = currentUser.id,
            sipHost = sipHost,
            sipPort = sipPort
        )
    }

    fun unregister() {
        // Uses the same host and port as register(), so prepare() must have run first.
        signalingService.unregister(
            userID = currentUserRepository.getCurrentUserID(),
            sipHost = sipHost,
            sipPort = sipPort
        )
    }

    fun bye() {
        signalingService.bye()
    }

    /**
     * The EGL context is released last, after the media service has finished the call that still
     * uses it.
     */
    fun releaseResource() {
        signalingService.releaseResource()
        mediaService.onCallFinished()
        eglBase.release()
    }

    // Setter

    suspend fun setXmppStatus(status: XmppStatus, isTypingNow: Boolean) {
        // Passes true as the second argument on every call, whatever the given status.
        currentUserRepository.setStatus(status, true, isTypingNow)
    }

    // Media

    fun initializeVideo() {
        // The flag is set before the call, so a second invocation is a no-op even if the first one
        // is still running.
        if (isVideoCapturerInitialized.not()) {
            isVideoCapturerInitialized = true
            mediaService.initializeVideoCapturer(eglBase, isFrontCamera)
        }
    }

    // SDP

    fun createOffer() {
        // Video is negotiated only when both sides can send it; the enabled flags are not
        // considered here.
        mediaService.createOffer(isLocalVideoAvailable && isRemoteVideoAvailable)
    }

    fun startConversation(remoteSdp: String, mediaConnectionListener: IMediaConnectionListener) {
        // The initiator sent the offer, so the remote SDP it receives is an answer; the responder
        // receives an offer.
        mediaService.startConversation(
            sdp = remoteSdp,
            isAnswer = direction == CallDirection.OUTGOING || this is ConferenceCall,
            listener = mediaConnectionListener
        )
    }

    fun createAnswer() {
        mediaService.createAnswer(isLocalVideoAvailable && isRemoteVideoAvailable)
    }

    // Other

    suspend fun getAgentShort(agentId: String): AgentShortEntity {
        return agentRepository.getAgentShort(agentId)
    }

    // Video

    fun setVideo(
        remoteVideoSink: VideoSink,
        localVideoSink: VideoSink
    ) {
        mediaService.setVideo(remoteVideoSink, localVideoSink, eglBase)
    }

    fun switchCamera(callback: (isFrontSwitch: Boolean) -> Unit) {
        // The flag flips before the switch is requested; the callback gets the media service's own
        // result.
        isFrontCamera = !isFrontCamera
        mediaService.switchCamera(isFrontCamera, callback)
    }

    // Ringtone

    fun playSuccessfulCallRingtone() {
        // The media service also releases hardware settings here, so no further media calls should
        // follow.
        mediaService.playSuccessfulCallRingtoneAndReleaseHardwareSettings()
    }

    fun playFailedCallRingtone() {
        mediaService.playFailedCallRingtoneAndReleaseHardwareSettings()
    }

    /**
     * Availability and enabled state for each direction; the video setters combine each pair.
     */
    data class VideoParams(
        val isLocalVideoAvailable: Boolean,
        val isLocalVideoEnabled: Boolean,
        val isRemoteVideoAvailable: Boolean,
        val isRemoteVideoEnabled: Boolean
    )
}
