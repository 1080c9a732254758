/*
 * Contract for the media side of a call: starting and ending it, exchanging session descriptions,
 * ringtones, microphone and speakerphone control, camera switching and video sinks. The local SDP
 * is handed back through the ISDPListener passed to onCallStarted. startConversation takes the
 * peer's SDP and reports through IMediaConnectionListener.
 */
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
    fun onCallStarted(isInitiator: Boolean, listener: ISDPListener, iceServers: List<IceServerEntity>, eglBase: EglBase, isMicEnabled: Boolean)

    /**
     * sdp is the peer's session description. listener is notified once media connects.
     */
    fun startConversation(sdp: String, isAnswer: Boolean, listener: IMediaConnectionListener)

    fun onCallFinished()

    fun playOutgoingRingtone()

    fun stopOutgoingRingtone()

    fun playIncomingRingtone()

    fun stopIncomingRingtone()

    fun setMicrophoneEnabled(isEnabled: Boolean)

    fun setSpeakerphoneEnabled(isEnabled: Boolean)

    fun playFailedCallRingtoneAndReleaseHardwareSettings()

    fun playSuccessfulCallRingtoneAndReleaseHardwareSettings()

    fun createOffer(videoEnabled: Boolean)

    fun createAnswer(videoEnabled: Boolean)

    /**
     * The outcome of the switch is reported through the Boolean callback rather than returned.
     */
    fun switchCamera(isFrontCamera: Boolean, switchCameraCallback: (Boolean) -> Unit)

    fun setVideo(remoteVideoSink: VideoSink, localVideoSink: VideoSink, eglBase: EglBase)

    fun setLocalVideoEnabled(isEnabled: Boolean)

    fun setRemoteVideoEnabled(isEnabled: Boolean)

    /**
     * eglBase may be null here, unlike in onCallStarted and setVideo.
     */
    fun initializeVideoCapturer(eglBase: EglBase?, useFrontCamera: Boolean)

}
