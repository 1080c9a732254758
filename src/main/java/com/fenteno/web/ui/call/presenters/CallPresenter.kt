/*
 * Drives the call screen from call events. CallController invokes the EventListener callbacks as
 * the call moves through ringing, connecting, talking and finishing. Each callback launches a
 * coroutine on Dispatchers.Main that sets button availability, visibility and text on the Moxy
 * view state. The presenter also keeps its own copy of the call state and of the local and remote
 * video, mic and speakerphone flags. The user-driven methods at the bottom (back press, chat,
 * leave hint, control toggling and return from picture-in-picture) read that copy to decide
 * whether to enter picture-in-picture or to restore the screen.
 */
package com.fenteno.web.ui.call.presenters

import com.fenteno.web.R
import com.fenteno.web.data.sip.CallType
import com.fenteno.web.ui.call.enums.CallDirection
import com.fenteno.web.ui.call.enums.CallState
import com.fenteno.web.ui.call.services.CallController
import com.fenteno.web.ui.call.views.CallView
import com.fenteno.web.utils.Utils
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import moxy.InjectViewState
import moxy.MvpPresenter
import org.webrtc.EglBase

@InjectViewState
class CallPresenter : MvpPresenter<CallView>(), CallController.EventListener, CoroutineScope {

    /**
     * These hold the last known remote and local video flags. The callbacks write them, and the
     * back, chat, PiP and control-toggle methods read them.
     */
    private var isRemoteVideoEnabled = false
    private var isLocalVideoEnabled = false

    private var isRemoteSpeakerphoneEnabled = false
    private var isLocalSpeakerphoneEnabled = false

    private var isRemoteMicEnabled = false
    private var isLocalMicEnabled = false

    /**
     * Every listener callback launches in this context, so view commands run on the main thread,
     * and each callback returns the launched Job.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main

    /**
     * Only the listener callbacks change this value. It starts at NONE, so the first callback of a
     * call computes isCallStateNotNone as false.
     */
    private var currentState = CallState.NONE
    /**
     * Tracks whether the call controls are shown. Entering PiP hides the controls without changing
     * this flag, so restoring brings back the visibility from before PiP.
     */
    private var areControlsVisible = true

    override fun onRinging(
        callDirection: CallDirection,
        isRemoteVideoAvailable: Boolean,
        isRemoteVideoEnabled: Boolean,
        isLocalVideoEnabled: Boolean
    ) = launch {
        // This is read before currentState is set to RINGING below, so it is false on the first
        // callback of a call and true on later ones.
        val isCallStateNotNone = currentState != CallState.NONE
        val isIncoming = callDirection == CallDirection.INCOMING

        viewState.apply {

            //Решаем, должна ли быть доступна входящая кнока кнопка
            setIncomingCallButtonsAvailable(isIncoming, isCallStateNotNone)

            //Если входящий звонок, кнопки принятия показываются с видео или без
            if (isIncoming) {
                // For example, remote video that is available but disabled gives false, so the
                // accept buttons are shown without video.
                val isCameraRequired = isRemoteVideoAvailable && isRemoteVideoEnabled
                setIncomingCallButtonsWithVideo(isCameraRequired)
            }

            //Кнопки требуемые во время звонка
            setSpeakerphoneButtonAvailable(!isIncoming, isCallStateNotNone)

            setMicButtonAvailable(!isIncoming, isCallStateNotNone)

            setCallEndButtonAvailable(!isIncoming, isCallStateNotNone)

            // In-call buttons are offered only for outgoing calls. The camera switch also needs
            // local video on: an outgoing call with remote video available and local video on
            // gives true for both buttons.
            setCameraToggleButtonAvailable(!isIncoming && isRemoteVideoAvailable, isCallStateNotNone)

            setCameraSwitchButtonAvailable(!isIncoming && isRemoteVideoAvailable && isLocalVideoEnabled, isCallStateNotNone)

            changeLocalVideoState(false)

            //Панель непрозрачна, если локальное видео включено
            setToolbarOpaque(isLocalVideoEnabled)

            setAvatarDataVisibility(true)

            this@CallPresenter.isRemoteVideoEnabled = isRemoteVideoEnabled
            this@CallPresenter.isLocalVideoEnabled = isLocalVideoEnabled

            currentState = CallState.RINGING
            // The ringing label mentions video if either side will send it. For example, remote
            // video disabled with local video enabled still picks the video string.
            setCallInfo(Utils.getString(if ((isRemoteVideoAvailable && isRemoteVideoEnabled) || isLocalVideoEnabled) R.string.call_state_ringing_with_video
            else R.string.call_state_ringing))
        }
    }

    override fun onConnecting(
        isRemoteVideoAvailable: Boolean,
        isRemoteVideoEnabled: Boolean,
        isLocalVideoEnabled: Boolean
    ) = launch {
        val isCallStateNotNone = currentState != CallState.NONE
        viewState.apply {

            setIncomingCallButtonsAvailable(false, isCallStateNotNone)
            setSpeakerphoneButtonAvailable(true, isCallStateNotNone)
            setMicButtonAvailable(true, isCallStateNotNone)
            setCallEndButtonAvailable(true, isCallStateNotNone)
            setCameraToggleButtonAvailable(isRemoteVideoAvailable, isCallStateNotNone)
            setCameraSwitchButtonAvailable(isRemoteVideoAvailable && isLocalVideoEnabled, isCallStateNotNone)

            changeLocalVideoState(false)
            setToolbarOpaque(isLocalVideoEnabled)
            setAvatarDataVisibility(true)
            setLocalVideoVisibility(isRemoteVideoAvailable && isLocalVideoEnabled)

            this@CallPresenter.isRemoteVideoEnabled = isRemoteVideoEnabled
            this@CallPresenter.isLocalVideoEnabled = isLocalVideoEnabled

            currentState = CallState.CONNECTING
            setCallInfo(CallState.CONNECTING.run { Utils.getString(resID) })
        }
    }

    override fun onTalking(
        isRemoteVideoAvailable: Boolean,
        isRemoteVideoEnabled: Boolean,
        isLocalVideoEnabled: Boolean
    ) = launch {
        val isCallStateNotNone = currentState != CallState.NONE
        viewState.apply {
            setIncomingCallButtonsAvailable(false, isCallStateNotNone)
            setSpeakerphoneButtonAvailable(true, isCallStateNotNone)
            setMicButtonAvailable(true, isCallStateNotNone)
            setCallEndButtonAvailable(true, isCallStateNotNone)
            setCameraToggleButtonAvailable(isRemoteVideoAvailable, isCallStateNotNone)
            setCameraSwitchButtonAvailable(false, isCallStateNotNone)

            changeLocalVideoState(true)
            setToolbarOpaque(isRemoteVideoEnabled)
            // With remote video on, the avatar is hidden and the toolbar is opaque. With remote
            // video off, the avatar is shown instead.
            setAvatarDataVisibility(!isRemoteVideoEnabled)
            setRemoteVideoVisibility(isRemoteVideoEnabled)

            this@CallPresenter.isRemoteVideoEnabled = isRemoteVideoEnabled

            currentState = CallState.TALKING
            setCallInfo(CallState.TALKING.run { Utils.getString(resID) })
        }
    }

    override fun onFinishing() = launch {
        viewState.apply {
            // This is computed before currentState becomes FINISHING, as in the other state
            // callbacks.
            val isCallStateNotNone = currentState != CallState.NONE
            setIncomingCallButtonsAvailable(false, isCallStateNotNone)
            setSpeakerphoneButtonAvailable(false, isCallStateNotNone)
            setMicButtonAvailable(false, isCallStateNotNone)
            setCallEndButtonAvailable(false, isCallStateNotNone)
            setCameraToggleButtonAvailable(false, isCallStateNotNone)
            setCameraSwitchButtonAvailable(false, isCallStateNotNone)
            currentState = CallState.FINISHING
            setCallInfo(CallState.FINISHING.run { Utils.getString(resID) })
        }
    }

    override fun onLocalVideoStateChanged(isVideoEnabled: Boolean, callDirection: CallDirection) = launch {

        viewState.apply {
            setLocalVideoVisibility(isVideoEnabled)
            setVideoButtonEnabled(isVideoEnabled)

            // Local video drives the toolbar only while ringing. The camera switch follows local
            // video only for outgoing calls, because incoming ringing hides the in-call buttons.
            if (currentState == CallState.RINGING) {
                setToolbarOpaque(isVideoEnabled)
                if (callDirection == CallDirection.OUTGOING) setCameraSwitchButtonAvailable(isVideoEnabled, true)
            }
        }
        // Stored so that restoreAfterPictureInPicture shows or hides the local preview to match.
        this@CallPresenter.isLocalVideoEnabled = isVideoEnabled
    }

    override fun onRemoteParamsChanged(
        isRemoteMicEnabled: Boolean,
        isRemoteSpeakerphoneEnabled: Boolean,
        hasRemoteSpeakerphone: Boolean,
        isRemoteVideoEnabled: Boolean
    ) = launch {
        viewState.apply {
            setRemoteVideoVisibility(isRemoteVideoEnabled)
            // The stored flag still holds the previous value until the end of this method, so PiP
            // is closed only when remote video changes from enabled to disabled.
            if (this@CallPresenter.isRemoteVideoEnabled && !isRemoteVideoEnabled) closePictureInPicture()

            // toggleControlsVisibility ignores taps while remote video is off, so any hidden
            // controls are forced back on when remote video stops.
            if (!isRemoteVideoEnabled && !areControlsVisible) {
                areControlsVisible = true
                setControlsVisibility(true)
            }

            // For example, TALKING with remote video on gives false, while TALKING with it off,
            // CONNECTING or RINGING gives true. FINISHING and NONE give false.
            val isAvatarVisible = currentState == CallState.CONNECTING || currentState == CallState.RINGING
                    || (!isRemoteVideoEnabled && currentState == CallState.TALKING)
            setAvatarDataVisibility(isAvatarVisible)

            setToolbarOpaque(isRemoteVideoEnabled)

            showRemoteMicOffNotification(!isRemoteMicEnabled, true)
        }
        this@CallPresenter.isRemoteVideoEnabled = isRemoteVideoEnabled
        this@CallPresenter.isRemoteSpeakerphoneEnabled = isRemoteSpeakerphoneEnabled
        this@CallPresenter.isRemoteMicEnabled = isRemoteMicEnabled
    }

    override fun onEglBase(eglBase: EglBase) = launch {
        viewState.setEgl(eglBase)
    }

    override fun onCallDurationChanged(callDuration: Int) = launch {
        // This replaces the state label set by the state callbacks with the formatted duration.
        viewState.setCallInfo(Utils.formatTimeV2(callDuration))
    }

    override fun onMicStateChanged(isMicEnabled: Boolean) = launch {
        isLocalMicEnabled = isMicEnabled
        viewState.setMicrophoneButtonEnabled(isMicEnabled)
    }

    override fun onSpeakerphoneStateChanged(isSpeakerphoneEnabled: Boolean) = launch {
        isLocalSpeakerphoneEnabled = isSpeakerphoneEnabled
        viewState.setSpeakerphoneButtonEnabled(isSpeakerphoneEnabled)
    }

    override fun onAvatarSet(id: String, avatarUrl: String?, name: String) = launch {
        viewState.setCallAvatar(id, avatarUrl, name)
    }

    override fun onTitleAndRemoteMicInfoSet(title: String) = launch {
        viewState.setCallTitle(title)
    }

    override fun onSubtitleSet(subtitle: String) = launch {
        viewState.setCallSubtitle(subtitle)
    }

    override fun onCallTypeSet(callType: CallType) = launch {
        // Only conference calls get the subtitle icon, and other types pass 0. The chat button is
        // hidden only for ECHO calls.
        viewState.setCallSubtitleDrawable(if (callType == CallType.CONFERENCE) R.drawable.ic_vector_conference else 0)
        viewState.setChatButtonAvailable(callType != CallType.ECHO)
    }

    override fun onCameraSwitched(isFrontCamera: Boolean) = launch {
        viewState.setSelfCameraIsMirror(isFrontCamera)
    }

    override fun onReadyToCall(withVideo: Boolean) = launch {
        viewState.requestPermissions(withVideo)
    }

    /**
     * Back enters PiP only while talking with remote video on. In any other case it closes the
     * call screen.
     */
    fun processBackPressed() {
        // Если звонок и видео уже идет, то ушли в ПИП
        if (currentState == CallState.TALKING && isRemoteVideoEnabled) processPictureInPicture()
        else viewState.closeCallScreen()
    }

    fun processChatButtonPressed(handleOnPictureInPicture: Boolean) {
        //Если ВИДЕО идет, то ушли в ПИП
        if (handleOnPictureInPicture && currentState == CallState.TALKING && isRemoteVideoEnabled) {
            // The call screen is left open here and only handed to PiP before the chat opens.
            processPictureInPicture()
            viewState.openChatScreen()
        } else {
            // Without PiP, the chat screen is opened first and the call screen is closed after it.
            viewState.openChatScreen()
            viewState.closeCallScreen()
        }
    }

    fun processUserLeaveHint(pip: Boolean) {
        // Uses the same TALKING-with-remote-video test as back press, but does nothing when the
        // test fails or pip is false.
        if (pip && currentState == CallState.TALKING && isRemoteVideoEnabled) {
            processPictureInPicture()
        }
    }

    /**
     * Hands the view the local mic and speakerphone flags recorded by onMicStateChanged and
     * onSpeakerphoneStateChanged. It then hides the controls, the avatar and the remote-mic
     * notice, leaving areControlsVisible unchanged.
     */
    private fun processPictureInPicture() {
        viewState.run {
            onPictureInPictureModeHandled(isLocalMicEnabled, isLocalSpeakerphoneEnabled)
            setControlsVisibility(false)
            setAvatarDataVisibility(false)
            showRemoteMicOffNotification(false, false)
        }
    }

    /**
     * Reverses processPictureInPicture using the stored flags: local video, the same avatar rule
     * as onRemoteParamsChanged, the saved controls visibility and the remote mic notice.
     */
    fun restoreAfterPictureInPicture() {
        viewState.apply {
            setLocalVideoVisibility(isLocalVideoEnabled)
            val isAvatarVisible = currentState == CallState.CONNECTING || currentState == CallState.RINGING
                    || (!isRemoteVideoEnabled && currentState == CallState.TALKING)
            setAvatarDataVisibility(isAvatarVisible)
            setControlsVisibility(areControlsVisible)
            showRemoteMicOffNotification(!isRemoteMicEnabled, false)
        }
    }

    fun toggleControlsVisibility() {
        // Когда над видео тыкнули, видимость Контролов меняется
        if (isRemoteVideoEnabled) {
            // The flag is stored as well as applied, so restoring after PiP and
            // onRemoteParamsChanged see the current visibility.
            areControlsVisible = !areControlsVisible
            viewState.setControlsVisibility(areControlsVisible)
        }
    }
}
