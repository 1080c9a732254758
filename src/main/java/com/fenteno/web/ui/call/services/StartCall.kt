/*
 * Builds and starts a call for a CallController service from the extras of an Intent. It waits for
 * XMPP, picks a Call subtype from the call type and direction, gives it an id, and registers it in
 * ActiveCallInfo. It then shows the call: outgoing calls get a running-call notification and
 * CallActivity, while incoming calls either ring with a notification or join a conference straight
 * away. Outgoing calls then check permissions and send the start message. The catch block maps
 * each failure to stopping the service, restoring the user status, or ending the call.
 */
package com.fenteno.web.ui.call.services

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.fenteno.web.data.sip.ActiveCallInfo
import com.fenteno.web.data.sip.Call
import com.fenteno.web.data.sip.CallType
import com.fenteno.web.data.sip.ClientUserCall
import com.fenteno.web.data.sip.ConferenceCall
import com.fenteno.web.data.sip.EchoCall
import com.fenteno.web.data.sip.P2PCall
import com.fenteno.web.data.sip.ReceivedSupportLineCall
import com.fenteno.web.domain.exceptions.IllegalCallStateException
import com.fenteno.web.domain.exceptions.OtherSessionInCallException
import com.fenteno.web.domain.exceptions.PermissionException
import com.fenteno.web.domain.exceptions.TelephoneInCallException
import com.fenteno.web.services.notifications.NotificationPublisher
import com.fenteno.web.ui.call.activities.CallActivity
import com.fenteno.web.ui.call.enums.CallDirection
import com.fenteno.web.ui.call.enums.CallState
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.xmpp.XmppController
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

internal suspend fun CallController.startCall(
    intent: Intent
) {
    // An existing active call makes the request a no-op, so a second start intent never replaces
    // the call in progress.
    if (ActiveCallInfo.getCall() != null) {
        return
    }
    try {
        // A missing extra, or one that is not a CallDirection, ends here without creating a call.
        val direction = intent.getSerializableExtra("key_call_direction") as? CallDirection
        if (direction == null) {
            return
        }
        // Wait up to 10 seconds for the XMPP connection before giving up
        val timeout = TimeUnit.NANOSECONDS.convert(10, TimeUnit.SECONDS)
        val start = System.nanoTime()
        while(!XmppController.isConnected) {
            // alreadyAccepted is shared through the companion object. The loop stops the service
            // once it is set or once 10 seconds have passed without an XMPP connection.
            if (CallController.Companion.alreadyAccepted || System.nanoTime() - start > timeout) {
                stopSelf()
                return
            }
        }
        // This cast has no fallback, so a missing call type throws here. The generic catch branch
        // then ends the call with provideCallEnd(false).
        val callType = intent.getSerializableExtra("key_call_type") as CallType
        val videoParams = Call.VideoParams(
            isLocalVideoAvailable = intent.getBooleanExtra("key_local_video_available", false),
            isLocalVideoEnabled = intent.getBooleanExtra("key_local_video_enabled", false),
            isRemoteVideoAvailable = intent.getBooleanExtra("key_remote_video_available", false),
            isRemoteVideoEnabled = intent.getBooleanExtra("key_remote_video_enabled", false),
        )
        // A type and direction that match no branch leave this.call unchanged, and the null check
        // after the when returns in that case.
        when {
            callType == CallType.ECHO -> {
                this.call = EchoCall(
                    callType = callType,
                    callDirection = direction,
                    videoParams = videoParams,
                )
            }
            callType == CallType.COLLEAGUE -> {
                // Each missing required extra throws IllegalArgumentException. It reaches the
                // catch block's else branches, so it is logged as an error and ends the call with
                // provideCallEnd(false).
                val recipientId = intent.getStringExtra("key_agent_id")
                    ?: throw IllegalArgumentException("recipientId should not be null")
                this.call = P2PCall(
                    recipientId = recipientId,
                    callType = callType,
                    callDirection = direction,
                    videoParams = videoParams,
                )
            }
            // && binds tighter than ||, so each condition line is one type and direction pair:
            // outgoing SPEC and incoming USER both build a ClientUserCall.
            callType == CallType.SPEC && direction == CallDirection.OUTGOING ||
            callType == CallType.USER && direction == CallDirection.INCOMING -> {
                val specAgentId = intent.getStringExtra("key_agent_id")
                    ?: throw IllegalArgumentException("userId should not be null")
                val supportLineId = intent.getStringExtra("key_support_line_id")
                    ?: throw IllegalArgumentException("supportLineId should not be null")
                this.call = ClientUserCall(
                    supportLineId,
                    specAgentId,
                    callType,
                    direction,
                    videoParams,
                )
            }
            // These are the mirrored pairs of the previous branch (incoming SPEC, outgoing USER),
            // which build a ReceivedSupportLineCall.
            callType == CallType.SPEC && direction == CallDirection.INCOMING ||
            callType == CallType.USER && direction == CallDirection.OUTGOING -> {
                val supportLineId = intent.getStringExtra("key_support_line_id")
                    ?: throw IllegalArgumentException("supportLineId should not be null")
                val specAgentId = intent.getStringExtra("key_agent_id")
                    ?: throw IllegalArgumentException("specAgentId should not be null")
                // The key_with_nss flag is false when the extra is absent.
                val withNss = intent.getBooleanExtra("key_with_nss", false)
                this.call = ReceivedSupportLineCall(
                    supportLineId,
                    specAgentId,
                    withNss,
                    callType,
                    direction,
                    videoParams,
                )
            }
            callType == CallType.CONFERENCE -> {
                val conferenceId = intent.getStringExtra("key_conference_id")
                    ?: throw IllegalArgumentException("conferenceId should not be null")
                val initiatorId = intent.getStringExtra("key_initiator_id")
                    ?: throw IllegalArgumentException("initiatorId should not be null")
                this.call = ConferenceCall(
                    conferenceId,
                    initiatorId,
                    callType,
                    direction,
                    videoParams,
                )
            }
        }
        // A local val lets the when below smart-cast the call; null means no branch above assigned
        // a call.
        val call = this.call ?: return
        // prepare runs before the id and resource are set.
        call.prepare()
        when (call) {
            is ConferenceCall -> {
                // Conference calls always get a fresh random id, whatever the direction.
                call.id = UUID.randomUUID().toString()
            }
            else -> {
                when (direction) {
                    CallDirection.INCOMING -> {
                        // For incoming non-conference calls, the id and the XMPP resource must
                        // come from the intent; a missing one throws.
                        val callId = intent.getStringExtra("key_call_id")
                            ?: throw IllegalArgumentException("call id should not be null")
                        call.id = callId
                        val recipientResource = intent.getStringExtra("key_xmpp_resource")
                            ?: throw IllegalArgumentException("recipientResource should not be null")
                        call.recipientResource = recipientResource
                    }
                    else -> {
                        call.id = UUID.randomUUID().toString()
                    }
                }
            }
        }
        // This flag only matters for incoming conference calls, where it skips ringing.
        val needJoinToConference = intent.getBooleanExtra("key_need_join_to_conference", false)
        if (direction == CallDirection.INCOMING) {
            // Only incoming calls run this check; its return value is ignored.
            call.isActual()
        }
        // From this point the guard at the top of the function rejects further start requests.
        ActiveCallInfo.setCall(call)
        sendStartCallEvent(call)
        // The speaker turns on only for calls with local video enabled and no wired headset. For
        // example, a video call with a headset plugged in keeps the speaker off.
        val enableSpeaker = call.isLocalVideoEnabled && !getAudioManager().isWiredHeadsetOn
        call.setSpeakerphoneEnabled(enableSpeaker)
        updateWakelock()
        // The status is saved only when none is stored yet, so a later call cannot overwrite the
        // status from before the first call.
        if (CallController.prevXmppStatus == null) {
            val xmppStatus = currentUserRepository.getCurrentUser().xmppStatus
            CallController.prevXmppStatus = xmppStatus
        }
        when (direction) {
            CallDirection.OUTGOING -> {
                // An outgoing call goes to the foreground with the running-call notification,
                // opens CallActivity and enters RINGING before permissions are checked below.
                makeServiceForeground(
                    callNotificationID,
                    NotificationPublisher.getRunningCallNotification(
                        this,
                        call.getNotificationTitle(),
                        call.getNotificationLargeAvatar(),
                        call.getNotificationLargeAvatarEntityId()
                    ),
                    false
                )
                startActivity(CallActivity.getStartIntent(this))
                setCallState(CallState.RINGING)
            }
            CallDirection.INCOMING -> {
                // The camera is initialised only when local video is enabled and CAMERA permission
                // is already granted; this code does not request it.
                if (
                    call.isLocalVideoEnabled &&
                    ContextCompat.checkSelfPermission(
                        applicationContext,
                        Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    call.initializeVideo()
                }
                if (
                    call is ConferenceCall &&
                    needJoinToConference
                ) {
                    // An incoming conference with key_need_join_to_conference set opens the UI and
                    // accepts at once, with no ringing notification.
                    startActivity(CallActivity.getStartIntent(this))
                    accept()
                } else {
                    setCallState(CallState.RINGING)
                    // The video flag passed to the notification is true only when remote video is
                    // both available and enabled.
                    makeServiceForeground(
                        incomingCallNotificationID,
                        NotificationPublisher.getIncomingCallNotification(
                            this,
                            call.getNotificationTitle(),
                            call.getNotificationSubtitle(),
                            call.getNotificationLargeAvatar(),
                            call.isShowSmallAvatar(),
                            call.getNotificationSmallAvatar(),
                            call.getNotificationLargeAvatarEntityId(),
                            call.getNotificationSmallAvatarEntityId(),
                            call.isRemoteVideoAvailable && call.isRemoteVideoEnabled,
                            call is ConferenceCall,
                        ),
                        false
                    )
                }
            }
            else -> {}
        }
        if (direction == CallDirection.OUTGOING) {
            // Permissions are checked after the UI is shown. audioPermissionGranted must be
            // exactly true; false or null throws PermissionException, which restores the status
            // and stops the service.
            checkOrRequestPermissions(call.isLocalVideoAvailable && call.isLocalVideoEnabled)
            checkVideoPermission()
            val isAudio = audioPermissionGranted
            if (isAudio != true) {
                throw PermissionException("Call permission not granted")
            }
            when (call) {
                is EchoCall -> {
                    setCallState(CallState.CONNECTING)
                }
                else -> {
                    call.sendStartMessage()
                }
            }
        }

    } catch (e: Exception) {
        when {
            // This is the only branch that returns early, so it skips both ending the call and
            // restoring the status.
            e is OtherSessionInCallException -> {
                LogUtils.w(TAG, "Other session already in call")
                stopSelf()
                return
            }
            // Expected failures are logged as warnings, and anything else is logged as an error.
            e is IllegalCallStateException ||
            e is PermissionException ||
            e is TimeoutException -> {
                LogUtils.w(TAG, "Failed to start call", e)
            }
            else -> {
                LogUtils.e(TAG, e)
            }
        }

        // The second when decides cleanup independently of the logging above: only
        // PermissionException calls restoreStatusAndStop, and TelephoneInCallException is the only
        // case that passes true to provideCallEnd.
        when (e) {
            is PermissionException -> restoreStatusAndStop(true)
            is TelephoneInCallException -> provideCallEnd(true)
            else-> provideCallEnd(false)
        }
    }
}
