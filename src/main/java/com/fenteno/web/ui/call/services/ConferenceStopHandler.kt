/*
 * Handles a conference stop: a user who did not initiate the conference hangs up, sends the end
 * message with the call duration and stops the controller.
 */
package com.fenteno.web.ui.call.services

import com.fenteno.web.data.sip.ConferenceCall
import com.fenteno.web.utilities.logs.LogUtils

internal class ConferenceStopHandler(
    private val controller: CallController,
) {
    suspend fun run() {
        val call = controller.call ?: return
        if (call !is ConferenceCall) {
            return
        }
        // The initiator gets no handling here.
        if (!call.isCurrentUserInitiator()) {
            try {
                call.bye()
                call.sendEndMessage(controller.callDuration)
            } catch (e: Exception) {
                LogUtils.w(controller.TAG, "Error when process conference stop", e)
            } finally {
                controller.restoreStatusAndStop(true)
            }
        }
    }
}
