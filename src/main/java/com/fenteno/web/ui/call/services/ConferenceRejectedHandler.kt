/*
 * Stops the controller when the active conference call's handleRejected reports that this agent's
 * rejection ends the call.
 */
package com.fenteno.web.ui.call.services

import android.content.Intent
import com.fenteno.web.data.sip.ConferenceCall

internal class ConferenceRejectedHandler(
    private val controller: CallController,
    private val intent: Intent,
) {
    suspend fun run() {
        val call = controller.call ?: return
        if (call !is ConferenceCall) {
            return
        }
        // Missing ids throw only after the null and non-conference checks have returned early.
        val conferenceId = intent.getStringExtra("key_conference_id")
            ?: throw IllegalArgumentException("conferenceId should not be null")
        val userId = intent.getStringExtra("key_agent_id")
            ?: throw IllegalArgumentException("agentId should not be null")
        if (call.handleRejected(conferenceId, userId)) {
            controller.restoreStatusAndStop(true)
        }
    }
}
