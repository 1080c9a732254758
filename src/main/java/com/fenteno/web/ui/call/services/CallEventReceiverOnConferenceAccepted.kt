/*
 * Handles a conference-accepted event, acting only when the current call is a ConferenceCall. An
 * outgoing conference passes the conference and moderator IDs to handleAccepted. If that accepts
 * them, it copies the remote video flags, updates the wakelock and moves to CONNECTING. An
 * incoming conference stops locally when the same user accepted the same conference from another
 * resource.
 */
package com.fenteno.web.ui.call.services

import android.content.Intent

import com.fenteno.web.data.sip.ConferenceCall
import com.fenteno.web.ui.call.enums.CallDirection
import com.fenteno.web.ui.call.enums.CallState
import com.fenteno.web.utilities.logs.LogUtils

internal suspend fun callEventReceiverOnConferenceAccepted(controller: CallController, intent: Intent) {
    val currentCall = controller.call ?: return
    if (currentCall !is ConferenceCall) {
        return
    }
    if (currentCall.direction === CallDirection.OUTGOING) {
        // A missing ID throws here, outside the try below, so the exception reaches the caller
        // instead of triggering restoreStatusAndStop.
        val conferenceId = intent.getStringExtra("key_conference_id")
            ?: throw IllegalArgumentException("conferenceId should not be null")
        val moderatorId = intent.getStringExtra("key_agent_id")
            ?: throw IllegalArgumentException("agentId should not be null")
        val accepted = currentCall.handleAccepted(conferenceId, moderatorId)
        // A false result from handleAccepted leaves the call state untouched.
        if (!accepted) {
            return
        }
        try {
            currentCall.isRemoteVideoAvailable =
                intent.getBooleanExtra("key_remote_video_available", false)
            currentCall.isRemoteVideoEnabled =
                intent.getBooleanExtra("key_remote_video_enabled", false)
            controller.updateWakelock()
            controller.setCallState(CallState.CONNECTING)
        } catch (ex: Exception) {
            LogUtils.w(controller.TAG, "Error when process accepted call", ex)
            controller.restoreStatusAndStop(true)
        }
    } else if (currentCall.direction === CallDirection.INCOMING) {
        val conferenceId = intent.getStringExtra("key_conference_id")
        val usedResource = intent.getStringExtra("key_xmpp_resource")
        val agentId = intent.getStringExtra("key_agent_id")
        val currentUser = controller.currentUserRepository.getCurrentUser()
        // The conference was accepted by another session of the same user
        if (agentId == currentUser.id && usedResource != currentUser.xmppResource && conferenceId == currentCall.conferenceId) {
            controller.restoreStatusAndStop(false)
        }
    }
}
