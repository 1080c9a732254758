/*
 * Handles a call-accepted event for the current call. For an outgoing call it stores the peer's
 * resource and remote video flags from the intent extras and moves the controller to CONNECTING.
 * For an incoming call it stops locally when the same user accepted from a different resource. Any
 * exception is logged and ends with restoreStatusAndStop(true).
 */
package com.fenteno.web.ui.call.services

import android.content.Intent

import com.fenteno.web.ui.call.enums.CallDirection
import com.fenteno.web.ui.call.enums.CallState
import com.fenteno.web.utilities.logs.LogUtils

internal suspend fun callEventReceiverOnCallAccepted(intent: Intent, controller: CallController) {
    try {
        val agentId = intent.getStringExtra("key_agent_id")
        // This extra is read before the null-call check, so a missing resource throws and reaches
        // the catch even when no call is active.
        val resource = intent.getStringExtra("key_xmpp_resource")
            ?: throw IllegalArgumentException("Abonent resource is null")
        val currentCall = controller.call
        if (currentCall == null) {
            return
        }
        if (currentCall.direction === CallDirection.OUTGOING) {
            currentCall.recipientResource = resource
            currentCall.isRemoteVideoAvailable =
                intent.getBooleanExtra("key_remote_video_available", false)
            currentCall.isRemoteVideoEnabled =
                intent.getBooleanExtra("key_remote_video_enabled", false)
            controller.setCallState(CallState.CONNECTING)
        } else if (currentCall.direction === CallDirection.INCOMING) {
            if (agentId == controller.currentUserRepository.getCurrentUserID()) {
                // The call was accepted by another session of the same user
                val usedResource = intent.getStringExtra("key_xmpp_resource")
                val currentUser = controller.currentUserRepository.getCurrentUser()
                // Equal resources mean this session accepted the call, so nothing changes.
                if (usedResource != currentUser.xmppResource) {
                    controller.restoreStatusAndStop(false)
                }
            }
        }
    } catch (ex: Exception) {
        LogUtils.w(
            controller.TAG,
            "Error when process accepted call",
            ex,
            true
        )
        controller.restoreStatusAndStop(true)
    }
}
