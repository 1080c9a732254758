package com.fenteno.web.services.audio

import com.fenteno.web.domain.entities.IceServerEntity
import java.io.IOException
import org.webrtc.EglBase
import org.webrtc.VideoSink

interface IMediaService {

    /**
     * May throw IOException. The local SDP is delivered through listener.
     */
    @Throws(IOException::class)
    fun onCallStarted(isConferenceCall: Boolean, listener: ISDPListener, iceServers: List<IceServerEntity>, eglBase: EglBase, isMicEnabled: Boolean)

    /**
     * sdp is the peer's session description. listener is notified once media connects.
     */
    fun startConversation(sdp: String, isConferenceCall: Boolean, listener: IMediaConnectionListener)

    fun onCallFinished()

    fun playOutgoingRingtone()

    fun stopOutgoingRingtone()

    fun playIncomingRingtone()

    fun stopIncomingRingtone()

    fun setMicrophoneEnabled(isEnabled: Boolean)

    fun setSpeakerphoneEnabled(isEnabled: Boolean)

    fun playFailedCallRingtoneAndReleaseHardwareSettings()

    fun playSuccessfulCallRingtoneAndReleaseHardwareSettings()

    fun createOffer(isIncoming: Boolean)

    fun createAnswer(isIncoming: Boolean)

    /**
     * The callback receives whether the camera switch succeeded.
     */
    fun switchCamera(isFrontCamera: Boolean, switchCameraCallback: (Boolean) -> Unit)

    fun setVideo(localVideoView: VideoSink, remoteVideoView: VideoSink, eglBaseContext: EglBase)

    fun setLocalVideoEnabled(isEnabled: Boolean)

    fun setRemoteVideoEnabled(isEnabled: Boolean)

    fun initializeVideoCapturer(eglBaseContext: EglBase?, isVideoCall: Boolean)

}
