package com.fenteno.web.services.audio

import com.fenteno.web.domain.entities.IceServerEntity
import java.io.IOException
import org.webrtc.EglBase
import org.webrtc.VideoSink

interface IMediaService {

    /**
     * May throw IOException. The local SDP is delivered through sdpListener.
     */
    @Throws(IOException::class)
    fun onCallStarted(isIncoming: Boolean, sdpListener: ISDPListener, iceServers: List<IceServerEntity>, eglBaseContext: EglBase, isVideoCall: Boolean)

    /**
     * remoteSdp is the peer's session description. mediaConnectionListener is notified once media
     * connects.
     */
    fun startConversation(remoteSdp: String, isIncoming: Boolean, mediaConnectionListener: IMediaConnectionListener)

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
