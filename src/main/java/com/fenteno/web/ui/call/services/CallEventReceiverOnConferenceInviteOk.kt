/*
 * For an outgoing ConferenceCall, forwards the conference and moderator IDs from the invite-ok
 * intent to handleInviteOk; other calls are ignored.
 */
package com.fenteno.web.ui.call.services

import android.content.Intent

import com.fenteno.web.data.sip.ConferenceCall
import com.fenteno.web.ui.call.enums.CallDirection

internal suspend fun callEventReceiverOnConferenceInviteOk(controller: CallController, intent: Intent) {
    val call = controller.call ?: return
    if (call is ConferenceCall && call.direction === CallDirection.OUTGOING) {
        // A missing extra throws IllegalArgumentException to the caller, because nothing here
        // catches it.
        val conferenceId = intent.getStringExtra("key_conference_id")
            ?: throw IllegalArgumentException("conferenceId should not be null")
        val moderatorId = intent.getStringExtra("key_agent_id")
            ?: throw IllegalArgumentException("agentId should not be null")
        call.handleInviteOk(conferenceId, moderatorId)
    }
}
