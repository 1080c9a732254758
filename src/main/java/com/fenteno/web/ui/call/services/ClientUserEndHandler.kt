/*
 * Handles an end request by stopping the controller only for the matching client-user call.
 */
package com.fenteno.web.ui.call.services

import android.content.Intent
import com.fenteno.web.data.sip.ClientUserCall

internal class ClientUserEndHandler(
    private val controller: CallController,
    private val intent: Intent,
) {
    /**
     * Process end request from client-user
     */
    suspend fun run() {
        val call = controller.call
        // A null or non-client-user call fails the type check, so nothing is stopped.
        if (call is ClientUserCall && call.userId == intent.getStringExtra("key_agent_id")) {
            controller.restoreStatusAndStop(true)
        }
    }
}
