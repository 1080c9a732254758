/*
 * Handles a conference member leaving: the active conference call decides from the conference and
 * agent ids whether the call ends, and if so this hangs up, reports duration and stops.
 */
package com.fenteno.web.ui.call.services

import android.content.Intent
import com.fenteno.web.data.sip.ConferenceCall
import com.fenteno.web.utilities.logs.LogUtils

internal class ConferenceMemberLeftHandler(
    private val controller: CallController,
    private val intent: Intent,
) {
    suspend fun run() {
        val call = controller.call ?: return
        if (call !is ConferenceCall) {
            return
        }
        // With a conference call active, a missing id throws instead of being ignored.
        val conferenceId = intent.getStringExtra("key_conference_id")
            ?: throw IllegalArgumentException("conferenceId should not be null")
        val userId = intent.getStringExtra("key_agent_id")
            ?: throw IllegalArgumentException("agentId should not be null")
        if (call.handleMemberLeft(conferenceId, userId)) {
            try {
                call.bye()
                call.sendEndMessage(controller.callDuration)
            } catch (e: Exception) {
                LogUtils.w(
                    controller.TAG,
                    "Error when process conference stop",
                    e,
                )
            } finally {
                // Runs even when bye or sendEndMessage throws, so a failed hang-up still stops the
                // controller.
                controller.restoreStatusAndStop(true)
            }
        }
    }
}
