/*
 * Runs one WebRTC audio/video call on Android: it builds the peer connection and local tracks,
 * routes camera and remote frames to views, rewrites SDP to prefer VP8 and to carry the gathered
 * ICE candidates, and handles ringtones and audio-device routing. The calls go in this order:
 * onCallStarted first, then initializeVideoCapturer and setVideo, then createOffer or
 * createAnswer, and startConversation for the remote description. onCallFinished tears everything
 * down. PCObserver and SDPObserver are inner classes and write into this object's state. That
 * state is peerConnection, localSdp, iceCandidates and remoteVideoTrack. DevicesManager is
 * registered for device changes while a call is active. A single mediaPlayer field is shared by
 * every ringtone method, so starting one ringtone stops any other.
 */
package com.fenteno.web.services.audio

import android.content.Context
import android.hardware.camera2.CameraManager
import android.media.AudioAttributes
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.annotation.RequiresApi
import com.fenteno.web.BaseApp
import com.fenteno.web.domain.entities.IceServerEntity
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.Utils
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.webrtc.AudioSource
import org.webrtc.AudioTrack
import org.webrtc.Camera1Enumerator
import org.webrtc.Camera2Enumerator
import org.webrtc.CameraEnumerator
import org.webrtc.CameraVideoCapturer
import org.webrtc.CandidatePairChangeEvent
import org.webrtc.DataChannel
import org.webrtc.DefaultVideoDecoderFactory
import org.webrtc.EglBase
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.RtpReceiver
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription
import org.webrtc.SurfaceTextureHelper
import org.webrtc.VideoCapturer
import org.webrtc.VideoFrame
import org.webrtc.VideoSink
import org.webrtc.VideoSource
import org.webrtc.VideoTrack
import org.webrtc.audio.JavaAudioDeviceModule

class MediaService : IMediaService {
    val TAG = "CONNECT:${javaClass.simpleName}"

    private val audioManager = BaseApp.component.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Holds the audio mode that was active before the call, so onCallFinished can restore it. It
     * stays MODE_INVALID until onCallStarted has run once.
     */
    private var prevAudioMode: Int = AudioManager.MODE_INVALID

    /**
     * Read by SDPObserver.onSetSuccess to decide when the local SDP is ready to hand to
     * sdpListener.
     */
    private var isInitiator = false
    private var sdpListener: ISDPListener? = null
    private var mediaConnectionListener: IMediaConnectionListener? = null

    private var peerConnectionFactory: PeerConnectionFactory? = null
    private var peerConnection: PeerConnection? = null
    private val pcObserver = PCObserver()
    private val sdpObserver = SDPObserver()
    private var mediaStream: MediaStream? = null
    private var videoCapturer: VideoCapturer? = null
    private var cameraEnumerator: CameraEnumerator? = null
    private var cameraAvailabilityCallback: CameraManager.AvailabilityCallback? = null
    private var localAudioTrack : AudioTrack? = null
    private var audioSource: AudioSource? = null
    private var localVideoTrack : VideoTrack? = null
    private var videoSource : VideoSource? = null
    private var remoteVideoTrack : VideoTrack? = null
    private var surfaceTextureHelper: SurfaceTextureHelper? = null
    /**
     * Both proxies are attached to tracks before any view exists; setVideo later points them at
     * the real sinks, and frames that arrive before then are dropped.
     */
    private val remoteProxyRenderer = ProxyVideoSink()
    private val localProxyVideoSink = ProxyVideoSink()
    /**
     * The VP8-adjusted local description, saved in onCreateSuccess so onSetSuccess can send it
     * after candidates have gathered; it is null until a local offer or answer has been created.
     */
    private var localSdp: SessionDescription? = null
    /**
     * Only one player exists at a time; every ringtone method releases the previous one before
     * creating its own.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * The capture size and frame rate passed to each startCapture call: on first start, on
     * re-enable and on camera recovery.
     */
    val videoWidth = 1280
    val videoHeight = 768
    val videoFps = 30
    /**
     * Filled by PCObserver.onIceCandidate on a WebRTC thread and read by a coroutine in
     * onSetSuccess, so every access locks on the list itself.
     */
    val iceCandidates = mutableListOf<IceCandidate>()
    /**
     * Payload types of this codec are moved to the front of the video m-line in both remote and
     * local SDP.
     */
    private val preferredVideoCodec = "VP8"

    private val devicesManager = DevicesManager()

    /**
     * Sets up everything a call needs except the camera: it saves the audio mode, starts device
     * monitoring, initializes WebRTC and builds the factory with hardware echo cancelling and
     * noise suppression. It then creates one local stream holding an audio track and a video
     * track, and a peer connection that carries that stream. If the factory cannot be built, there
     * is no stream or connection, and later calls that use them quietly do nothing.
     */
    override fun onCallStarted(isInitiator: Boolean, sdpListener: ISDPListener, iceServers: List<IceServerEntity>, eglBase: EglBase, microphoneEnabled: Boolean) {
        prevAudioMode = audioManager.mode
        audioManager.registerAudioDeviceCallback(devicesManager, null)

        /* Enable Intel VP8 support and minimized audio resampling on mobile. */
        val fieldTrials = "WebRTC-IntelVP8/Enabled/WebRTC-Audio-MinimizeResamplingOnMobile/Enabled/"
        // PeerConnectionFactory.initialize must run before any factory is built.
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(BaseApp.component.context)
            .setFieldTrials(fieldTrials)
            .createInitializationOptions())

        this.sdpListener = sdpListener
        this.isInitiator = isInitiator

        /* Create audio and video modules. */
        val audioDeviceModule = JavaAudioDeviceModule.builder(BaseApp.component.context)
            .setUseHardwareAcousticEchoCanceler(true)
            .setUseHardwareNoiseSuppressor(true)
            .createAudioDeviceModule()
        val videoEncoderFactory = WebrtcVideoEncoderFactory(eglBase.eglBaseContext, true, true)
        val videoDecoderFactory = DefaultVideoDecoderFactory(eglBase.eglBaseContext)

        val hardwareSupportedCodecs = videoEncoderFactory.hardwareVideoEncoderFactory.supportedCodecs
        LogUtils.i(TAG, "Hardware supported codecs: ${hardwareSupportedCodecs.joinToString { "${it.name} - ${it.params}" }}")
        peerConnectionFactory = PeerConnectionFactory.builder()
            .setOptions(PeerConnectionFactory.Options())
            .setAudioDeviceModule(audioDeviceModule)
            .setVideoEncoderFactory(videoEncoderFactory)
            .setVideoDecoderFactory(videoDecoderFactory)
            .createPeerConnectionFactory()
        audioDeviceModule.release()

        /* Use "Plan B" SDP semantics */
        val peerIceServers = iceServers.map { entity ->
            val builder = PeerConnection.IceServer.builder(entity.url)
            // Credentials are applied only when both username and password are present; a server
            // with only one of them is used without any.
            if(entity.username != null && entity.password != null) {
                builder.setUsername(entity.username)
                builder.setPassword(entity.password)
            }
            return@map builder.createIceServer()
        }
        val rtcConfig = PeerConnection.RTCConfiguration(peerIceServers).apply {
            // addStream below adds the whole local stream to the connection, which is the Plan B
            // way of sending tracks.
            this.sdpSemantics = PeerConnection.SdpSemantics.PLAN_B
            this.iceTransportsType = PeerConnection.IceTransportsType.ALL
        }

        val factory = peerConnectionFactory
        if(factory != null) {
            // The audio track starts enabled or muted according to microphoneEnabled, while the
            // video track always starts enabled and feeds localProxyVideoSink.
            mediaStream = factory.createLocalMediaStream("ConnectMedia").apply {
                addTrack(createAudioTrack(factory, microphoneEnabled))
            }
            mediaStream?.addTrack(createVideoTrack(factory))
            peerConnection = factory.createPeerConnection(rtcConfig, pcObserver).apply {
                this?.addStream(mediaStream)
            }
        }

        // initializeVideoCapturer needs this helper, so that method must be called after this one.
        surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", eglBase.eglBaseContext)
    }

    /**
     * Only retargets the two proxies; eglBase is not used here.
     */
    override fun setVideo(remoteVideoSink: VideoSink, localVideoSink: VideoSink, eglBase: EglBase) {
        remoteProxyRenderer.setTarget(remoteVideoSink)
        localProxyVideoSink.setTarget(localVideoSink)
    }

    /**
     * Opens the front or back camera, feeds it into videoSource through the helper made in
     * onCallStarted, and starts capturing at 1280x768, 30 fps. If no camera faces the requested
     * way, videoCapturer becomes null and local video stays blank.
     */
    override fun initializeVideoCapturer(eglBase: EglBase?, useFrontCamera: Boolean) {
        val capturer = createVideoCapturer(BaseApp.component.context, useFrontCamera)
        capturer?.let {
            it.initialize(surfaceTextureHelper, BaseApp.component.context, videoSource?.capturerObserver)
            it.startCapture(videoWidth, videoHeight, videoFps)
        }
        videoCapturer = capturer
    }

    override fun setRemoteVideoEnabled(enabled: Boolean) {
        remoteVideoTrack?.setEnabled(enabled)
    }

    /**
     * Disabling both mutes the track and stops the camera; enabling restarts capture with the same
     * size and frame rate.
     */
    override fun setLocalVideoEnabled(enabled: Boolean) {
        localVideoTrack?.setEnabled(enabled)
        if(enabled) {
            videoCapturer?.startCapture(videoWidth, videoHeight, videoFps)
        } else {
            videoCapturer?.stopCapture()
        }
    }

    /**
     * Switches to the first camera reported as facing the requested way. Nothing happens if no
     * capturer was ever created (cameraEnumerator is null), if no such camera exists or if the
     * capturer is not a CameraVideoCapturer. A switch error is only logged, and the callback is
     * then never invoked.
     */
    override fun switchCamera(toFront: Boolean, callback: (Boolean) -> Unit) {
        cameraEnumerator?.let { enumerator ->
            val cameraSwitchHandler = object : CameraVideoCapturer.CameraSwitchHandler {
                override fun onCameraSwitchDone(isFrontFacing: Boolean) {
                    callback(isFrontFacing)
                }

                override fun onCameraSwitchError(error: String) {
                    LogUtils.w(TAG, "Camera switch failed: $error")
                }
            }

            if(toFront) {
                enumerator.deviceNames.forEach { deviceName ->
                    if (enumerator.isFrontFacing(deviceName)) {
                        (videoCapturer as? CameraVideoCapturer)?.switchCamera(cameraSwitchHandler, deviceName)
                        // This return leaves switchCamera itself, because forEach is inlined, so
                        // only the first matching camera is tried.
                        return
                    }
                }
            } else {
                enumerator.deviceNames.forEach { deviceName ->
                    if (enumerator.isBackFacing(deviceName)) {
                        (videoCapturer as? CameraVideoCapturer)?.switchCamera(cameraSwitchHandler, deviceName)
                        return
                    }
                }
            }
        }
    }

    /**
     * Stores the source and track in fields so setMicrophoneEnabled and onCallFinished can reach
     * them later.
     */
    private fun createAudioTrack(peerConnectionFactory: PeerConnectionFactory, enabled: Boolean): AudioTrack {
        audioSource = peerConnectionFactory.createAudioSource(MediaConstraints())
        localAudioTrack = peerConnectionFactory.createAudioTrack("ConnectAudio", audioSource)
        localAudioTrack!!.setEnabled(enabled)

        return localAudioTrack!!
    }

    /**
     * The sink is attached once here; setVideo only changes where that proxy forwards frames.
     */
    private fun createVideoTrack(peerConnectionFactory: PeerConnectionFactory): VideoTrack{
        videoSource = peerConnectionFactory.createVideoSource(false)
        localVideoTrack = peerConnectionFactory.createVideoTrack("ConnectVideo", videoSource)
        localVideoTrack!!.setEnabled(true)
        localVideoTrack!!.addSink(localProxyVideoSink)

        return localVideoTrack!!
    }

    /**
     * Prefers Camera2 when the device supports it and falls back to Camera1 otherwise; the result
     * is null when no camera faces the requested way.
     */
    private fun createVideoCapturer(context: Context, useFrontCamera: Boolean): VideoCapturer? {
        var videoCapturer: VideoCapturer? = null
        val cameraEnumerator = if (Camera2Enumerator.isSupported(context)) Camera2Enumerator(context) else Camera1Enumerator(true)
        val videoCapturerAndroid = createCameraCapturer(cameraEnumerator, useFrontCamera)
        if (videoCapturerAndroid != null) {
            videoCapturer = videoCapturerAndroid
        }

        return videoCapturer
    }

    /**
     * Besides picking a camera, this records the enumerator for switchCamera and (re)registers a
     * camera-availability callback that restarts capture after the camera was lost.
     */
    private fun createCameraCapturer(cameraEnumerator : CameraEnumerator, useFrontCamera: Boolean): VideoCapturer? {
        this.cameraEnumerator = cameraEnumerator
        var videoCapturer: VideoCapturer? = null

        val cameraDeviceNames = cameraEnumerator.deviceNames
        // A mutable flag shared by the capturer's event handler and the availability callback:
        // errors and disconnects set it, opening a camera clears it.
        val cameraDisconnected = Ref.BooleanRef()
        val cameraEventsHandler: CameraVideoCapturer.CameraEventsHandler = object : CameraVideoCapturer.CameraEventsHandler {
            override fun onCameraError(message: String) {
                cameraDisconnected.element = true
            }

            override fun onCameraDisconnected() {
                cameraDisconnected.element = true
            }

            override fun onCameraFreezed(cameraName : String) {
            }

            override fun onCameraOpening(cameraId: String) {
                cameraDisconnected.element = false
            }

            override fun onFirstFrameAvailable() {
            }

            override fun onCameraClosed() {
            }
        }

        val cameraManager = BaseApp.component.context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        // Drops the callback from an earlier capturer so that only one is ever registered.
        cameraAvailabilityCallback?.let { cameraManager.unregisterAvailabilityCallback(it) }
        cameraManager.registerAvailabilityCallback(object: CameraManager.AvailabilityCallback() {
            override fun onCameraAvailable(cameraId: String) {
                // A camera becoming available restarts capture only if ours was lost. The id is
                // not checked, so any camera becoming available triggers this, and the flag is
                // cleared first so it happens once per loss.
                if(cameraDisconnected.element) {
                    cameraDisconnected.element = false
                    try {
                        this@MediaService.videoCapturer?.startCapture(videoWidth, videoHeight, videoFps)
                    } catch (ex: Exception) {
                        LogUtils.w(TAG, "Failed to start video capturer", ex)
                    }
                }
            }
        }.also { cameraAvailabilityCallback = it }, Handler(Looper.getMainLooper()))

        // Takes the first device name facing the requested way; later matches are ignored.
        for (deviceName in cameraDeviceNames) {
            if(useFrontCamera) {
                if (cameraEnumerator.isFrontFacing(deviceName)) {
                    videoCapturer = cameraEnumerator.createCapturer(deviceName, cameraEventsHandler)
                    break
                }
            } else {
                if (cameraEnumerator.isBackFacing(deviceName)) {
                    videoCapturer = cameraEnumerator.createCapturer(deviceName, cameraEventsHandler)
                    break
                }
            }
        }

        return videoCapturer
    }

    /**
     * Moves the payload type of the given codec to the front of the first audio or video m-line.
     * For example, with "m=video 9 UDP/TLS/RTP/SAVPF 96 97 98" and "a=rtpmap:98 VP8/90000", the
     * line becomes "m=video 9 UDP/TLS/RTP/SAVPF 98 96 97". The SDP comes back unchanged if the
     * m-line, the codec or a well-formed m-line is missing.
     */
    private fun adjustCodecs(sdp: String, codec: String, isAudio: Boolean): String {
        val sdpLines = sdp.split("\r\n").toMutableList()

        val mediaDescriptionLineIndex = findMediaDescriptionLine(isAudio, sdpLines)
        if(mediaDescriptionLineIndex == -1){
            LogUtils.w(TAG, "Couldn't find media description line")
            return sdp
        }

        var preferredPlType = ""
        // Matches the payload number in rtpmap lines such as "a=rtpmap:98 VP8/90000"; at least one
        // "/number" part is required, and only the first matching line counts.
        val pattern = Pattern.compile("^a=rtpmap:(\\d+) $codec(/\\d+)+[\r]?$")
        for (line in sdpLines) {
            val m: Matcher = pattern.matcher(line)
            if (m.matches()) {
                preferredPlType = m.group(1)
                break
            }
        }

        if (preferredPlType.isEmpty()) {
            LogUtils.w(TAG, "No payload type with codec $codec")
            return sdp
        }

        val newMLine: String? = movePayloadTypesToFront(
            listOf(preferredPlType),
            sdpLines[mediaDescriptionLineIndex]
        )
        if(newMLine != null) {
            sdpLines[mediaDescriptionLineIndex] = newMLine
        } else {
            return sdp
        }

        return sdpLines.joinToString("\r\n")
    }

    /**
     * Returns the index of the first line of the requested media kind, or -1 when there is none.
     */
    private fun findMediaDescriptionLine(isAudio: Boolean, sdpLines: List<String>): Int {
        val mediaDescription = if (isAudio) "m=audio " else "m=video "
        for (i in 0 until sdpLines.size) {
            if (sdpLines[i].startsWith(mediaDescription)) {
                return i
            }
        }

        return -1
    }

    /**
     * Keeps the first three fields (media, port, protocol) and puts the given payload types right
     * after them, before the rest. For example, with ["98"] and "m=video 9 P 96 98" the result is
     * "m=video 9 P 98 96". Lines with three fields or fewer return null.
     */
    private fun movePayloadTypesToFront(preferredPayloadTypes: List<String>, mLine: String): String? {
        val origLineParts = mLine.split(" ")
        if (origLineParts.size <= 3) {
            LogUtils.w(TAG, "Wrong SDP media description format: $mLine")
            return null
        }

        val header: List<String> = origLineParts.subList(0, 3)
        val unpreferredPayloadTypes: MutableList<String> = ArrayList(origLineParts.subList(3, origLineParts.size))
        // Removes the preferred types from the rest so they are not listed twice.
        unpreferredPayloadTypes.removeAll(preferredPayloadTypes)
        val newLineParts: MutableList<String> = ArrayList()
        newLineParts.addAll(header)
        newLineParts.addAll(preferredPayloadTypes)
        newLineParts.addAll(unpreferredPayloadTypes)

        return java.lang.String.join(" ", newLineParts)
    }

    override fun setMicrophoneEnabled(enabled: Boolean) {
        localAudioTrack?.let {
            it.setEnabled(enabled)
            LogUtils.i(TAG, "Local audio track is enabled: $enabled")
        }
    }

    override fun setSpeakerphoneEnabled(enabled: Boolean) {
        devicesManager.setSpeakerphoneEnabled(enabled)
    }

    /**
     * Asks for a local offer. Audio is always requested, and video only when videoEnabled is true.
     * Without video, the local video track leaves the stream and the camera resources are freed
     * before the offer is made. The result arrives in SDPObserver.onCreateSuccess.
     */
    override fun createOffer(videoEnabled: Boolean) {
        val sdpConstraints = MediaConstraints()
        sdpConstraints.mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"))
        sdpConstraints.mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveVideo", videoEnabled.toString()))

        if(peerConnectionFactory != null) {
            // After this, initializeVideoCapturer has no surfaceTextureHelper or videoSource to
            // work with, because releaseLocalVideo clears them.
            if(!videoEnabled) {
                mediaStream?.removeTrack(localVideoTrack)
                localVideoTrack?.dispose()
                releaseLocalVideo()
            }
        }

        peerConnection?.createOffer(sdpObserver, sdpConstraints)
    }

    /**
     * Works like createOffer but produces an answer, so a remote offer must already be set through
     * startConversation.
     */
    override fun createAnswer(videoEnabled: Boolean) {
        val sdpConstraints = MediaConstraints()
        sdpConstraints.mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"))
        sdpConstraints.mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveVideo", videoEnabled.toString()))

        if(peerConnectionFactory != null) {
            if(!videoEnabled) {
                mediaStream?.removeTrack(localVideoTrack)
                localVideoTrack?.dispose()
                releaseLocalVideo()
            }
        }

        peerConnection?.createAnswer(sdpObserver, sdpConstraints)
    }

    /**
     * Applies the peer's SDP, after moving VP8 first, as an answer (from the initiator's side) or
     * as an offer. It also stores the listener that PCObserver notifies once ICE connects. It then
     * switches the audio mode to in-communication.
     */
    override fun startConversation(remoteSdp: String, isAnswer: Boolean, mediaConnectionListener: IMediaConnectionListener) {
        this.mediaConnectionListener = mediaConnectionListener
        val sdpType = if (isAnswer) SessionDescription.Type.ANSWER else SessionDescription.Type.OFFER
        peerConnection?.setRemoteDescription(
            sdpObserver,
            SessionDescription(
                sdpType,
                adjustCodecs(remoteSdp, preferredVideoCodec, false)
            )
        )

        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
    }

    /**
     * Plays a one-shot asset tone, switches the speakerphone off and releases the player once it
     * finishes. A setup failure does the same cleanup at once.
     */
    override fun playSuccessfulCallRingtoneAndReleaseHardwareSettings() {
        try {
            releaseMediaPlayer()
            mediaPlayer = MediaPlayer().apply {
                setAudioAttributes(
                    AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN)
                        .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                        .build()
                )

                // The field is set before setup goes on, so if setDataSource or a later step
                // throws, the catch below can release this half-built player.
                mediaPlayer = this
                val afd = Utils.resources.getAssets().openFd("ringtones/successful_call.mp3")
                afd.use {
                    // A negative declared length means the asset's length is unknown, so the whole
                    // descriptor is used; otherwise only its slice of the packed asset file is
                    // read. The descriptor is closed once the data source is set.
                    if (afd.declaredLength < 0) {
                        setDataSource(afd.fileDescriptor)
                    } else {
                        setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
                    }
                }

                setOnPreparedListener {
                    try {
                        it.start()
                    } catch (e: Exception) {
                    }
                }

                // Turning the speakerphone off here returns audio routing to normal after the
                // tone.
                setOnCompletionListener {
                    setSpeakerphoneEnabled(false)
                    releaseMediaPlayer()
                }
                prepareAsync()
            }
        } catch (e: Exception) {
            // Any failure in setup ends the same way as normal completion.
            LogUtils.e(TAG, e)
            setSpeakerphoneEnabled(false)
            releaseMediaPlayer()
        }
    }

    /**
     * Same flow as the successful-call tone, with a different asset.
     */
    override fun playFailedCallRingtoneAndReleaseHardwareSettings() {
        try {
            releaseMediaPlayer()
            mediaPlayer = MediaPlayer().apply {
                setAudioAttributes(
                    AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN)
                        .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                        .build()
                )

                mediaPlayer = this
                val afd = Utils.resources.getAssets().openFd("ringtones/failed_call.mp3")
                afd.use {
                    if (afd.declaredLength < 0) {
                        setDataSource(afd.fileDescriptor)
                    } else {
                        setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
                    }
                }

                setOnPreparedListener {
                    try {
                        it.start()
                    } catch (e: Exception) {
                    }
                }

                setOnCompletionListener {
                    setSpeakerphoneEnabled(false)
                    releaseMediaPlayer()
                }
                prepareAsync()
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, e)
            setSpeakerphoneEnabled(false)
            releaseMediaPlayer()
        }

    }

    /**
     * Loops the system's default ringtone through the ringtone stream. There is no completion
     * listener, so it plays until stopIncomingRingtone or another ringtone releases the player.
     */
    override fun playIncomingRingtone() {
        stopIncomingRingtone()

        try {
            mediaPlayer = MediaPlayer().apply {
                setAudioAttributes(
                    AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                        .build()
                )
                mediaPlayer = this
                setLooping(true)
                setDataSource(BaseApp.component.context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE))

                setOnPreparedListener {
                    try {
                        it.start()
                    } catch (e: Exception) {
                    }
                }
                prepareAsync()
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, e)
            releaseMediaPlayer()
        }
    }

    override fun stopIncomingRingtone() {
        releaseMediaPlayer()
    }

    /**
     * Switches to in-communication mode before playing, so the looping outgoing tone uses the call
     * audio path.
     */
    override fun playOutgoingRingtone() {
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION

        // The stop method only releases the shared player, so this ends any ringtone that is
        // playing, not only an outgoing one.
        if(mediaPlayer != null) {
            stopOutgoingRingtone()
        }

        try {
            mediaPlayer = MediaPlayer().apply {
                setAudioAttributes(
                    AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                        .build()
                )
                setLooping(true)
                mediaPlayer = this
                val afd = Utils.resources.getAssets().openFd("ringtones/outgoing_call.ogg")
                afd.use {
                    if (afd.declaredLength < 0) {
                        setDataSource(afd.fileDescriptor)
                    } else {
                        setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
                    }
                }

                setOnPreparedListener {
                    try {
                        it.start()
                    } catch (e: Exception) {
                    }
                }
                prepareAsync()
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, e)
            releaseMediaPlayer()
        }
    }

    override fun stopOutgoingRingtone() {
        releaseMediaPlayer()
    }

    /**
     * Undoes onCallStarted: it stops device monitoring and restores the saved audio mode. It also
     * clears candidates and disposes the connection, tracks, sources and factory, then drops the
     * camera callback.
     */
    override fun onCallFinished() {
        audioManager.unregisterAudioDeviceCallback(devicesManager)
        devicesManager.release()
        audioManager.mode = prevAudioMode

        // Same lock as the writer in PCObserver and the reader in onSetSuccess.
        synchronized(iceCandidates) {
            iceCandidates.clear()
        }

        peerConnection?.dispose()
        peerConnection = null
        mediaStream = null
        remoteVideoTrack = null

        try {
            localAudioTrack?.dispose()
        } catch (e: Exception) {
        }
        localAudioTrack = null

        releaseLocalVideo()

        audioSource?.dispose()
        audioSource = null

        // The factory goes last, after the connection, tracks and sources it created.
        peerConnectionFactory?.dispose()
        peerConnectionFactory = null

        localSdp = null
        cameraEnumerator = null
        cameraAvailabilityCallback?.let {
            (BaseApp.component.context.getSystemService(Context.CAMERA_SERVICE) as CameraManager).unregisterAvailabilityCallback(it)
        }
        cameraAvailabilityCallback = null

    }

    /**
     * Frees the capturer, source and texture helper. The track is only dereferenced here; callers
     * that need it disposed do that before calling this.
     */
    private fun releaseLocalVideo() {
        localVideoTrack = null

        try {
            videoCapturer?.dispose()
        } catch (e: InterruptedException) {
        }
        videoCapturer = null

        videoSource?.dispose()
        videoSource = null

        surfaceTextureHelper?.dispose()
        surfaceTextureHelper = null
    }

    /**
     * stop throws IllegalStateException when the player is not yet prepared or is already stopped;
     * that is ignored so that release always runs.
     */
    private fun releaseMediaPlayer() {
        try {
            mediaPlayer?.stop()
        } catch (e: IllegalStateException) {
        }
        mediaPlayer?.release()
        mediaPlayer = null
    }

    /**
     * Forwards frames to a sink that can change at any time. Frames are dropped while no target is
     * set. Both methods are synchronized, so a target swap never runs at the same time as frame
     * delivery.
     */
    class ProxyVideoSink : VideoSink {
        private var target: VideoSink? = null

        @Synchronized
        override fun onFrame(frame: VideoFrame?) {
            target?.onFrame(frame)
        }

        @Synchronized
        fun setTarget(target: VideoSink) {
            this.target = target
        }
    }

    /**
     * Mostly logs events; its real work is collecting ICE candidates, attaching remote video and
     * reporting a successful connection.
     */
    inner class PCObserver : PeerConnection.Observer {
        private val TAG = "CONNECT:Call:${javaClass.simpleName}"

        override fun onIceCandidate(iceCandidate: IceCandidate) {
            LogUtils.i(TAG, "Ice candidate: $iceCandidate")
            synchronized(iceCandidates) {
                iceCandidates.add(iceCandidate)
            }
        }

        override fun onAddStream(mediaStream: MediaStream) {
            LogUtils.d(TAG, "Add stream: $mediaStream")
            // Remote video is attached only when the stream has exactly one video track; otherwise
            // remoteVideoTrack stays as it was.
            if (mediaStream.videoTracks.size == 1) {
                mediaStream.videoTracks[0].setEnabled(true)
                mediaStream.videoTracks[0].addSink(remoteProxyRenderer)
                remoteVideoTrack = mediaStream.videoTracks[0]
            }
        }

        override fun onDataChannel(dataChannel: DataChannel?) {
            LogUtils.d(TAG, "Data channel: $dataChannel")
        }

        override fun onIceConnectionChange(state: PeerConnection.IceConnectionState) {
            LogUtils.i(TAG, "Ice connection change: $state")
            // Only CONNECTED is reported; other states such as FAILED or DISCONNECTED are just
            // logged.
            if(state == PeerConnection.IceConnectionState.CONNECTED) {
                mediaConnectionListener?.onConnectionSuccess()
            }
        }

        override fun onIceConnectionReceivingChange(receiving: Boolean) {
            LogUtils.d(TAG, "Ice connection receiving change: $receiving")
        }

        override fun onIceGatheringChange(state: PeerConnection.IceGatheringState) {
            LogUtils.d(TAG, "Ice gathering change: $state")
        }

        override fun onSignalingChange(state: PeerConnection.SignalingState) {
            LogUtils.d(TAG, "Signaling change: $state")
        }

        override fun onIceCandidatesRemoved(candidates: Array<out IceCandidate>) {
            LogUtils.d(TAG, "Ice candidates removed: $candidates")
        }

        override fun onRemoveStream(stream: MediaStream) {
            LogUtils.d(TAG, "Remove stream: $stream")
        }

        override fun onRenegotiationNeeded() {
            LogUtils.d(TAG, "Renegotiation needed")
        }

        override fun onAddTrack(receiver: RtpReceiver, streams: Array<out MediaStream>) {
            LogUtils.d(TAG, "Add track, rtp receiver: $receiver, media streams: $streams")
        }

        override fun onSelectedCandidatePairChanged(event: CandidatePairChangeEvent) {
            val local = event.local
            val remote = event.remote
            LogUtils.d(TAG, "Selected candidate pair changed, local: $local, remote: $remote")
        }
    }

    /**
     * One observer is used both for creating SDP and for setting descriptions, so onSetSuccess
     * fires after local and after remote descriptions alike.
     */
    inner class SDPObserver : SdpObserver {
        private val TAG = "CONNECT:Call:${javaClass.simpleName}"

        /**
         * Moves VP8 first in the new local SDP, saves it for onSetSuccess and applies it, which
         * causes another onSetSuccess callback.
         */
        override fun onCreateSuccess(sdp: SessionDescription) {
            LogUtils.d(TAG, "Create success: $sdp")
            val type = sdp.type
            val description = adjustCodecs(sdp.description, preferredVideoCodec, false)
            val descriptedSdp = SessionDescription(type, description)

            localSdp = descriptedSdp

            peerConnection?.setLocalDescription(sdpObserver, descriptedSdp)
        }

        /**
         * The initiator sends only after its own offer is set, while there is no remote
         * description yet; setting the remote answer later sends nothing. The answerer has no
         * localSdp when its remote offer is set, so it sends only after its answer has been set
         * locally.
         */
        override fun onSetSuccess() {
            LogUtils.d(TAG, "Set success")
            if(isInitiator) {
                localSdp?.let { description ->
                    if (peerConnection?.remoteDescription == null) {
                        // Waits 700 ms so that candidates can gather, then embeds whatever has
                        // arrived by then; later candidates are not sent.
                        GlobalScope.launch {
                            delay(700)
                            synchronized(iceCandidates) {
                                sdpListener?.onLocalSdp(putIceCandidatesToSdp(iceCandidates, description.description))
                            }
                        }
                    }
                }
            } else {
                // Sends whenever a description is set while localSdp exists.
                localSdp?.let { description ->
                    GlobalScope.launch {
                        delay(700)
                        synchronized(iceCandidates) {
                            sdpListener?.onLocalSdp(putIceCandidatesToSdp(iceCandidates, description.description))
                        }
                    }
                }
            }
        }

        override fun onCreateFailure(error: String?) {
            LogUtils.d(TAG, "Create failure: $error")
        }

        override fun onSetFailure(error: String?) {
            LogUtils.d(TAG, "Set failure: $error")
        }

        /**
         * Groups candidates by their m-line index, each prefixed "a=" and joined by "\n". It then
         * inserts the groups in index order, one after each "a=rtcp:" line in turn. With two
         * candidates for index 0 and one for index 1, the first "a=rtcp:" line gets the two
         * index-0 lines and the second gets the index-1 line. Groups beyond the number of
         * "a=rtcp:" lines are dropped. The whole result is joined with "\n", not "\r\n".
         */
        fun putIceCandidatesToSdp(iceCandidates: List<IceCandidate>, sdp: String): String {
            val sdpLines = sdp.split("\r\n").toMutableList()

            val candidates = mutableMapOf<Int, String?>()
            iceCandidates.forEach {
                var indexData = candidates.get(it.sdpMLineIndex)
                if(indexData == null) indexData = ""

                if(indexData.isNotEmpty()) indexData += "\n"
                indexData += "a=" + it.sdp
                candidates[it.sdpMLineIndex] = indexData
            }

            // Sorting makes groups go out in ascending m-line index, matching the top-to-bottom
            // order of the media sections.
            val sortedCandidates = candidates.toSortedMap()

            val iterator = sortedCandidates.iterator()
            var candidateGroup: Map.Entry<Int, String?>? = null
            if(iterator.hasNext()) {
                candidateGroup = iterator.next()
            } else {
                // With no candidates, the SDP comes back unchanged apart from the line separator.
                return sdpLines.joinToString("\n")
            }

            // Insert each media section's candidates after its "a=rtcp:" line
            var candidate: String? = null
            val lineIterator = sdpLines.listIterator()
            while (lineIterator.hasNext()) {
                val line = lineIterator.next()
                // ListIterator.add places the group after the current line, and the next call to
                // next() skips past the inserted text, so it is never matched again.
                if(line.startsWith("a=rtcp:")) {
                    candidate = candidateGroup?.value
                    if (candidate != null) {
                        lineIterator.add(candidate)
                        if(iterator.hasNext()) {
                            candidateGroup = iterator.next()
                        } else {
                            // Once the last group is placed, the rest of the SDP is left
                            // untouched.
                            break
                        }
                    }
                }
            }

            return sdpLines.joinToString("\n")
        }
    }

    /**
     * Follows audio device changes during a call and routes audio to a Bluetooth SCO device
     * whenever one is present. It also handles speakerphone on and off, and uses the
     * communication-device API from Android 12 (S) onwards.
     */
    inner class DevicesManager : AudioDeviceCallback() {
        private val TAG = "CONNECT:${javaClass.simpleName}"

        /**
         * The output this class last routed to; the Bluetooth and speaker checks read this field,
         * not the system's actual route.
         */
        private var currentDeviceInfo: AudioDeviceInfo? = null

        /**
         * Any addition checks for a Bluetooth SCO device and routes to it, whatever was added.
         */
        override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>?) {
            super.onAudioDevicesAdded(addedDevices)

            findBluetoothDevice()?.let { device ->
                connectBluetoothDevice(device)
            }
        }

        /**
         * If a Bluetooth device is still present it stays routed; otherwise the Bluetooth route is
         * dropped, which only does something when Bluetooth was the current device.
         */
        override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>?) {
            super.onAudioDevicesRemoved(removedDevices)

            findBluetoothDevice()?.let { device ->
                connectBluetoothDevice(device)
            } ?: run {
                disconnectBluetoothDevice()
            }
        }

        /**
         * Returns the first Bluetooth SCO device, from the communication devices on S and later or
         * from all outputs before S, or null.
         */
        private fun findBluetoothDevice(): AudioDeviceInfo? {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                audioManager.availableCommunicationDevices.forEach {
                    if(it.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                        return it
                    }
                }
            } else {
                audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS).forEach {
                    if(it.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                        return it
                    }
                }
            }
            return null
        }

        /**
         * Routes to or away from the built-in speaker. Before S this is the plain speakerphone
         * flag, which does not update currentDeviceInfo.
         */
        fun setSpeakerphoneEnabled(enabled: Boolean) {
            LogUtils.i(TAG, "Speakerphone is enabled: $enabled")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                setSpeakerphoneEnabledApi31(enabled)
            } else {
                audioManager.isSpeakerphoneOn = enabled
            }
        }

        /**
         * On S and later, the speaker step does nothing after the Bluetooth disconnect, because
         * currentDeviceInfo is then null or the speaker.
         */
        fun release() {
            disconnectBluetoothDevice()
            setSpeakerphoneEnabled(false)
        }

        @RequiresApi(Build.VERSION_CODES.S)
        private fun setSpeakerphoneEnabledApi31(enabled: Boolean) {
            // Skips the change when currentDeviceInfo already matches the request.
            if (enabled == isSpeakerphoneEnabled()) {
                return
            }

            if (enabled) {
                val availableDevices = audioManager.availableCommunicationDevices
                var speakerDevice: AudioDeviceInfo? = null
                // With several built-in speakers listed, the last one wins; if there is none,
                // nothing changes.
                for (device in availableDevices) {
                    if (device.type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER) {
                        speakerDevice = device
                    }
                }

                if (speakerDevice != null) {
                    audioManager.setCommunicationDevice(speakerDevice)
                    currentDeviceInfo = speakerDevice
                }
            } else {
                // Clearing drops any communication device, so turning the speaker off also ends a
                // Bluetooth route set by this class.
                audioManager.clearCommunicationDevice()
                currentDeviceInfo = null
            }
        }

        /**
         * On S and later it sets the device directly, unless it is already the communication
         * device. Before S it starts Bluetooth SCO on the main looper after 500 ms and records the
         * device only once that has happened.
         */
        private fun connectBluetoothDevice(device: AudioDeviceInfo) {
            LogUtils.i(TAG, "Connect bluetooth device, name: ${device.productName}, type: ${device.type}")

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (audioManager.communicationDevice == device) {
                    LogUtils.i(TAG, "Device ${device.productName} with type ${device.type} is already connected")
                    return
                }

                try {
                    audioManager.setCommunicationDevice(device)
                    currentDeviceInfo = device
                } catch (ex: Exception) {
                    LogUtils.w(TAG, "Failed to connect bluetooth device", ex, true)
                }
            } else {
                // The delay gives a newly added headset time before SCO is started; a failure is
                // only logged.
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({
                    try {
                        audioManager.startBluetoothSco()
                        currentDeviceInfo = device
                    } catch (ex: Exception) {
                        LogUtils.w(TAG, "Failed to start bluetooth sco", ex, true)
                    }
                }, 500)
            }
        }

        /**
         * Acts only when this class last routed to Bluetooth SCO, so a route set by other code is
         * left alone.
         */
        private fun disconnectBluetoothDevice() {
            if(!isBluetoothConnected()) {
                return
            }
            LogUtils.i(TAG, "Disconnect bluetooth device")

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    audioManager.clearCommunicationDevice()
                } else {
                    audioManager.stopBluetoothSco()
                }
                currentDeviceInfo = null
            } catch (ex: Exception) {
                LogUtils.w(TAG, "Failed to disconnect bluetooth device", ex, true)
            }
        }

        /**
         * Both checks return false when nothing has been routed yet.
         */
        private fun isBluetoothConnected(): Boolean {
            return currentDeviceInfo?.let { deviceInfo ->
                return deviceInfo.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO
            } ?: false
        }

        private fun isSpeakerphoneEnabled(): Boolean {
            return currentDeviceInfo?.let { deviceInfo ->
                return deviceInfo.type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER
            } ?: false
        }
    }
}
