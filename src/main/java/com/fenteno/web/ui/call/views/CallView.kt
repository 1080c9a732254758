/*
 * Declares the call screen's view methods and, through Moxy StateStrategyType annotations, how
 * each call is kept for views that attach later; CallView$$State implements the same methods and
 * must name the same strategies.
 */
package com.fenteno.web.ui.call.views

import androidx.annotation.DrawableRes
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType
import org.webrtc.EglBase

/**
 * The interface-level annotation makes AddToEndSingleStrategy the default for every method without
 * its own annotation, so each of those setters keeps only its latest call for replay.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface CallView : MvpView {
    fun setCallTitle(title: String)
    fun setCallSubtitle(subtitle: String)
    /**
     * DrawableRes lets lint check that callers pass a drawable resource id; at runtime it is a
     * plain Int.
     */
    fun setCallSubtitleDrawable(@DrawableRes drawableRes: Int)
    fun setCallInfo(info: String)
    fun setCallAvatar(callId: String, avatarUrl: String?, callTitle: String)

    fun setChatButtonAvailable(available: Boolean)

    fun setMicrophoneButtonEnabled(micEnabled: Boolean)
    fun setSpeakerphoneButtonEnabled(speakerphoneEnabled: Boolean)
    fun setVideoButtonEnabled(videoEnabled: Boolean)

    fun setIncomingCallButtonsAvailable(available: Boolean, animate: Boolean)
    fun setSpeakerphoneButtonAvailable(available: Boolean, animate: Boolean)
    fun setMicButtonAvailable(available: Boolean, animate: Boolean)
    fun setCallEndButtonAvailable(available: Boolean, animate: Boolean)
    fun setCameraToggleButtonAvailable(available: Boolean, animate: Boolean)
    fun setCameraSwitchButtonAvailable(available: Boolean, animate: Boolean)

    fun setLocalVideoVisibility(isVisible:Boolean)
    fun setRemoteVideoVisibility(isVisible: Boolean)
    fun changeLocalVideoState(popupState: Boolean)
    fun setSelfCameraIsMirror(isMirror: Boolean)

    fun setControlsVisibility(visible: Boolean)
    fun setAvatarDataVisibility(visible: Boolean)

    fun setIncomingCallButtonsWithVideo(withVideo : Boolean)

    fun setToolbarOpaque(opaque : Boolean)

    fun showRemoteMicOffNotification(show: Boolean, animate: Boolean)

    /**
     * One-shot methods are delivered once, live or on the next attach, then dropped from the
     * queue.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onPictureInPictureModeHandled(isMicEnabled : Boolean, isSpeakerphoneEnabled : Boolean)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setEgl(eglBase: EglBase)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun requestPermissions(withVideo: Boolean)

    /**
     * SkipStrategy calls are never queued, so they reach only views attached at call time.
     */
    @StateStrategyType(SkipStrategy::class)
    fun closeCallScreen()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun closePictureInPicture()
    @StateStrategyType(SkipStrategy::class)
    fun openChatScreen()
}
