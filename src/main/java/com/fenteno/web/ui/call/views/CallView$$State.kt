/*
 * Records and forwards every CallView call, so a presenter can drive the call screen whether or
 * not a screen is attached. Each override wraps its arguments in an inner ViewCommand and hands it
 * to the inherited viewCommands queue. If views are attached, it then calls the same method on
 * each of them and tells the queue the command was applied. The strategy class each command names
 * decides what the queue keeps: the latest value per kind for state setters, a pending entry until
 * first delivery for one-shot actions, and nothing for navigation. Kept commands are replayed
 * through apply when a view attaches, so their strategies must match the annotations on CallView.
 */
package com.fenteno.web.ui.call.views

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import org.webrtc.EglBase

/**
 * Inherits views, hasNotView and viewCommands from MvpViewState; every override here follows the
 * same four steps in the same order, shown on setCallTitle below.
 */
class `CallView$$State` : MvpViewState<CallView>(), CallView {
    override fun setCallTitle(title: String) {
        val command = SetCallTitleCommand(title)
        // The command is recorded before the attach check, so even with no view attached it enters
        // the queue, and a title set while the screen is detached appears once a view attaches.
        // Under AddToEndSingleStrategy, setCallTitle("A") then setCallTitle("B") leaves only the B
        // command queued.
        viewCommands.beforeApply(command)
        // With no view attached the method stops here and afterApply is skipped; for strategies
        // that clear a command in afterApply, the command therefore waits for the next attach.
        if (hasNotView()) return
        // Attached views get a direct call rather than command.apply, so live delivery and later
        // replay reach the same CallView method with the same arguments.
        for (view in views) view.setCallTitle(title)
        // Lets the command's strategy update the queue now that the attached views have received
        // it; under AddToEndSingleStrategy the command stays queued for replay.
        viewCommands.afterApply(command)
    }

    /**
     * The tag string is the method name, and the strategy class must equal the one CallView
     * declares for setCallTitle; the title field holds the value replayed to a view that attaches
     * later.
     */
    inner class SetCallTitleCommand(val title : String) : ViewCommand<CallView>("setCallTitle", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: CallView) {
            mvpView.setCallTitle(title)
        }
    }

    override fun setCallSubtitle(subtitle: String) {
        val command = SetCallSubtitleCommand(subtitle)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.setCallSubtitle(subtitle)
        viewCommands.afterApply(command)
    }

    inner class SetCallSubtitleCommand(val subtitle : String): ViewCommand<CallView>("setCallSubtitle", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: CallView) {
            mvpView.setCallSubtitle(subtitle)
        }
    }

    override fun setCallSubtitleDrawable(drawableRes: Int) {
        val command = SetCallSubtitleDrawableCommand(drawableRes)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.setCallSubtitleDrawable(drawableRes)
        viewCommands.afterApply(command)
    }

    /**
     * The resource id is held as a plain Int, so the drawable annotation on CallView is not
     * checked here and the stored id is replayed as is.
     */
    inner class SetCallSubtitleDrawableCommand(val drawableRes : Int) : ViewCommand<CallView>("setCallSubtitleDrawable", AddToEndSingleStrategy::class.java){
        override fun apply(mvpView: CallView) {
            mvpView.setCallSubtitleDrawable(drawableRes)
        }
    }

    override fun setCallInfo(info: String) {
        val command = SetCallInfoCommand(info)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.setCallInfo(info)
        viewCommands.afterApply(command)
    }

    inner class SetCallInfoCommand(val info : String) : ViewCommand<CallView>("setCallInfo", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: CallView) {
            mvpView.setCallInfo(info)
        }
    }

    override fun setCallAvatar(callId: String, avatarUrl: String?, callTitle: String) {
        // Arguments go into the command in declaration order; the command renames them id, url and
        // name, but apply passes them back in the same positions.
        val command = SetCallAvatarCommand(callId,avatarUrl,callTitle)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.setCallAvatar(callId,avatarUrl,callTitle)
        viewCommands.afterApply(command)
    }

    /**
     * url is nullable and is replayed as null when no avatar address was given, so views must
     * accept a null url on replay as well as live.
     */
    inner class SetCallAvatarCommand(val id : String, val url : String?, val name : String) : ViewCommand<CallView>("setCallAvatar", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: CallView) {
            mvpView.setCallAvatar(id, url, name)
        }
    }

    override fun setChatButtonAvailable(available: Boolean) {
        val command = SetChatButtonAvailableCommand(available)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.setChatButtonAvailable(available)
        viewCommands.afterApply(command)
    }

    inner class SetChatButtonAvailableCommand(val available : Boolean) : ViewCommand<CallView>("setChatButtonAvailable", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: CallView) {
            mvpView.setChatButtonAvailable(available)
        }
    }

    override fun setMicrophoneButtonEnabled(micEnabled: Boolean) {
        val command = SetMicrophoneButtonEnabledCommand(micEnabled)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.setMicrophoneButtonEnabled(micEnabled)
        viewCommands.afterApply(command)
    }

    inner class SetMicrophoneButtonEnabledCommand(val micEnabled : Boolean) : ViewCommand<CallView>("setMicrophoneButtonEnabled", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: CallView) {
            mvpView.setMicrophoneButtonEnabled(micEnabled)
        }
    }

    override fun setSpeakerphoneButtonEnabled(speakerphoneEnabled: Boolean) {
        val command = SetSpeakerphoneButtonEnabledCommand(speakerphoneEnabled)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.setSpeakerphoneButtonEnabled(speakerphoneEnabled)
        viewCommands.afterApply(command)
    }

    inner class SetSpeakerphoneButtonEnabledCommand(val speakerphoneEnabled : Boolean) : ViewCommand<CallView>("setSpeakerphoneButtonEnabled", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: CallView) {
            mvpView.setSpeakerphoneButtonEnabled(speakerphoneEnabled)
        }
    }

    override fun setVideoButtonEnabled(videoEnabled: Boolean) {
        val command = SetVideoButtonEnabledCommand(videoEnabled)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.setVideoButtonEnabled(videoEnabled)
        viewCommands.afterApply(command)
    }

    inner class SetVideoButtonEnabledCommand(val videoEnabled : Boolean) : ViewCommand<CallView>("setVideoButtonEnabled", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: CallView) {
            mvpView.setVideoButtonEnabled(videoEnabled)
        }
    }

    /**
     * The animate flag is stored with the command, so a view attaching later gets the same flag; a
     * call with animate true made while detached replays with animate true.
     */
    override fun setIncomingCallButtonsAvailable(available: Boolean, animate: Boolean) {
        val command = SetIncomingCallButtonsAvailableCommand(available, animate)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.setIncomingCallButtonsAvailable(available, animate)
        viewCommands.afterApply(command)
    }

    inner class SetIncomingCallButtonsAvailableCommand(val available : Boolean, val animate: Boolean) : ViewCommand<CallView>("setIncomingCallButtonsAvailable", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: CallView) {
            mvpView.setIncomingCallButtonsAvailable(available, animate)
        }
    }

    override fun setSpeakerphoneButtonAvailable(available: Boolean, animate: Boolean) {
        val command = SetSpeakerphoneButtonAvailableCommand(available, animate)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.setSpeakerphoneButtonAvailable(available, animate)
        viewCommands.afterApply(command)
    }

    /**
     * Each button has its own command class, so the queue keeps one latest entry per button, and a
     * queued mic-button command does not displace a speakerphone one.
     */
    inner class SetSpeakerphoneButtonAvailableCommand(val available : Boolean, val animate : Boolean) : ViewCommand<CallView>("setSpeakerphoneButtonAvailable", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: CallView) {
            mvpView.setSpeakerphoneButtonAvailable(available, animate)
        }
    }

    override fun setMicButtonAvailable(available: Boolean, animate: Boolean) {
        val command = SetMicButtonAvailableCommand(available, animate)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.setMicButtonAvailable(available, animate)
        viewCommands.afterApply(command)
    }

    inner class SetMicButtonAvailableCommand(val available : Boolean, val animate: Boolean) : ViewCommand<CallView>("setMicButtonAvailable", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: CallView) {
            mvpView.setMicButtonAvailable(available, animate)
        }
    }

    override fun setCallEndButtonAvailable(available: Boolean, animate: Boolean) {
        val command = SetCallEndButtonAvailableCommand(available, animate)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.setCallEndButtonAvailable(available, animate)
        viewCommands.afterApply(command)
    }

    inner class SetCallEndButtonAvailableCommand(val available : Boolean, val animate: Boolean) : ViewCommand<CallView>("setCallEndButtonAvailable", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: CallView) {
            mvpView.setCallEndButtonAvailable(available, animate)
        }
    }

    override fun setCameraToggleButtonAvailable(available: Boolean, animate: Boolean) {
        val command = SetCameraToggleButtonAvailableCommand(available, animate)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.setCameraToggleButtonAvailable(available, animate)
        viewCommands.afterApply(command)
    }

    inner class SetCameraToggleButtonAvailableCommand(val available : Boolean, val animate: Boolean) : ViewCommand<CallView>("setCameraToggleButtonAvailable", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: CallView) {
            mvpView.setCameraToggleButtonAvailable(available, animate)
        }
    }

    override fun setCameraSwitchButtonAvailable(available: Boolean, animate: Boolean) {
        val command = SetCameraSwitchButtonAvailableCommand(available, animate)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.setCameraSwitchButtonAvailable(available, animate)
        viewCommands.afterApply(command)
    }

    inner class SetCameraSwitchButtonAvailableCommand(val available : Boolean, val animate: Boolean) : ViewCommand<CallView>("setCameraSwitchButtonAvailable", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: CallView) {
            mvpView.setCameraSwitchButtonAvailable(available, animate)
        }
    }

    override fun setLocalVideoVisibility(isVisible: Boolean) {
        val command = SetLocalVideoVisibilityCommand(isVisible)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.setLocalVideoVisibility(isVisible)
        viewCommands.afterApply(command)
    }

    inner class SetLocalVideoVisibilityCommand(val isVisible : Boolean) : ViewCommand<CallView>("setLocalVideoVisibility", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: CallView) {
            mvpView.setLocalVideoVisibility(isVisible)
        }
    }

    override fun setRemoteVideoVisibility(isVisible: Boolean) {
        val command = SetRemoteVideoVisibilityCommand(isVisible)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.setRemoteVideoVisibility(isVisible)
        viewCommands.afterApply(command)
    }

    inner class SetRemoteVideoVisibilityCommand(val isVisible : Boolean) : ViewCommand<CallView>("setRemoteVideoVisibility", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: CallView) {
            mvpView.setRemoteVideoVisibility(isVisible)
        }
    }

    override fun changeLocalVideoState(popupState: Boolean) {
        val command = ChangeLocalVideoStateCommand(popupState)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.changeLocalVideoState(popupState)
        viewCommands.afterApply(command)
    }

    inner class ChangeLocalVideoStateCommand(val popupState : Boolean) : ViewCommand<CallView>("changeLocalVideoState", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: CallView) {
            mvpView.changeLocalVideoState(popupState)
        }
    }

    /**
     * Like the other visibility and mode setters, only the most recent mirror value is kept, and
     * it is applied again on every attach.
     */
    override fun setSelfCameraIsMirror(isMirror: Boolean) {
        val command = SetSelfCameraIsMirrorCommand(isMirror)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.setSelfCameraIsMirror(isMirror)
        viewCommands.afterApply(command)
    }

    inner class SetSelfCameraIsMirrorCommand(val isMirror : Boolean) : ViewCommand<CallView>("setSelfCameraIsMirror", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: CallView) {
            mvpView.setSelfCameraIsMirror(isMirror)
        }
    }

    override fun setControlsVisibility(visible: Boolean) {
        val command = SetControlsVisibilityCommand(visible)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.setControlsVisibility(visible)
        viewCommands.afterApply(command)
    }

    inner class SetControlsVisibilityCommand(val visible : Boolean) : ViewCommand<CallView>("setControlsVisibility", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: CallView) {
            mvpView.setControlsVisibility(visible)
        }
    }

    override fun setAvatarDataVisibility(visible: Boolean) {
        val command = SetAvatarDataVisibilityCommand(visible)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.setAvatarDataVisibility(visible)
        viewCommands.afterApply(command)
    }

    inner class SetAvatarDataVisibilityCommand(val visible : Boolean) : ViewCommand<CallView>("setAvatarDataVisibility", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: CallView) {
            mvpView.setAvatarDataVisibility(visible)
        }
    }

    override fun setIncomingCallButtonsWithVideo(withVideo: Boolean) {
        val command = SetIncomingCallButtonsWithVideoCommand(withVideo)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.setIncomingCallButtonsWithVideo(withVideo)
        viewCommands.afterApply(command)
    }

    inner class SetIncomingCallButtonsWithVideoCommand(val withVideo : Boolean) : ViewCommand<CallView>("setIncomingCallButtonsWithVideo", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: CallView) {
            mvpView.setIncomingCallButtonsWithVideo(withVideo)
        }
    }

    override fun setToolbarOpaque(opaque: Boolean) {
        val command = SetToolbarOpaqueCommand(opaque)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.setToolbarOpaque(opaque)
        viewCommands.afterApply(command)
    }

    inner class SetToolbarOpaqueCommand(val opaque : Boolean) : ViewCommand<CallView>("setToolbarOpaque", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: CallView) {
            mvpView.setToolbarOpaque(opaque)
        }
    }

    override fun showRemoteMicOffNotification(show: Boolean, animate: Boolean) {
        val command = ShowRemoteMicOffNotificationCommand(show, animate)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.showRemoteMicOffNotification(show, animate)
        viewCommands.afterApply(command)
    }

    inner class ShowRemoteMicOffNotificationCommand(val show : Boolean, val animate : Boolean) : ViewCommand<CallView>("showRemoteMicOffNotification", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: CallView) {
            mvpView.showRemoteMicOffNotification(show, animate)
        }
    }

    /**
     * This command uses OneExecutionStateStrategy. It is queued in beforeApply and dropped in
     * afterApply, so it reaches a view once, either live or on the next attach, and is not
     * replayed after that.
     */
    override fun onPictureInPictureModeHandled(isMicEnabled: Boolean, isSpeakerphoneEnabled: Boolean) {
        val command = OnPictureInPictureModeHandledCommand(isMicEnabled, isSpeakerphoneEnabled)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.onPictureInPictureModeHandled(isMicEnabled, isSpeakerphoneEnabled)
        viewCommands.afterApply(command)
    }

    /**
     * Both flags are captured at call time, so a view that only receives this on attach sees the
     * mic and speakerphone state from the moment of the call, not the current one.
     */
    inner class OnPictureInPictureModeHandledCommand(val isMicEnabled : Boolean, val isSpeakerphoneEnabled: Boolean) : ViewCommand<CallView>("onPictureInPictureModeHandled", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: CallView) {
            mvpView.onPictureInPictureModeHandled(isMicEnabled, isSpeakerphoneEnabled)
        }
    }

    /**
     * Also one-shot: the EglBase is delivered in exactly one round, and until then the queued
     * command holds a reference to it.
     */
    override fun setEgl(eglBase: EglBase) {
        val command = SetEglCommand(eglBase)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.setEgl(eglBase)
        viewCommands.afterApply(command)
    }

    inner class SetEglCommand(val eglBase : EglBase) : ViewCommand<CallView>("setEgl", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: CallView) {
            mvpView.setEgl(eglBase)
        }
    }

    /**
     * One-shot, so a permission request made while detached fires on the next attach and is not
     * repeated on later attaches.
     */
    override fun requestPermissions(withVideo: Boolean) {
        val command = RequestPermissionsCommand(withVideo)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.requestPermissions(withVideo)
        viewCommands.afterApply(command)
    }

    inner class RequestPermissionsCommand(val withVideo : Boolean) : ViewCommand<CallView>("requestPermissions", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: CallView) {
            mvpView.requestPermissions(withVideo)
        }
    }

    /**
     * closeCallScreen uses SkipStrategy, which leaves the queue untouched; if no view is attached
     * when it is called, the close is lost rather than replayed.
     */
    override fun closeCallScreen() {
        val command = CloseCallScreenCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.closeCallScreen()
        viewCommands.afterApply(command)
    }

    inner class CloseCallScreenCommand : ViewCommand<CallView>("closeCallScreen", SkipStrategy::class.java) {
        override fun apply(mvpView: CallView) {
            mvpView.closeCallScreen()
        }
    }

    /**
     * Unlike closeCallScreen, closing picture-in-picture is one-shot, so a close requested while
     * detached still reaches the next attached view.
     */
    override fun closePictureInPicture() {
        val command = ClosePictureInPictureCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.closePictureInPicture()
        viewCommands.afterApply(command)
    }

    inner class ClosePictureInPictureCommand : ViewCommand<CallView>("closePictureInPicture", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: CallView) {
            mvpView.closePictureInPicture()
        }
    }

    /**
     * Same SkipStrategy as closeCallScreen: opening the chat screen needs an attached view at call
     * time, and a later attach will not open it.
     */
    override fun openChatScreen() {
        val command = OpenChatScreenCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.openChatScreen()
        viewCommands.afterApply(command)
    }

    inner class OpenChatScreenCommand : ViewCommand<CallView>("openChatScreen", SkipStrategy::class.java) {
        override fun apply(mvpView: CallView) {
            mvpView.openChatScreen()
        }
    }
}
