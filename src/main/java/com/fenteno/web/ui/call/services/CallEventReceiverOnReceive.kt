/*
 * When the active call is a P2PCall and the intent's agent ID equals its recipient, stops the call
 * with restoreStatusAndStop(true).
 */
package com.fenteno.web.ui.call.services

import android.content.Intent

import com.fenteno.web.data.sip.P2PCall

internal suspend fun callEventReceiverOnReceive(controller: CallController, intent: Intent) {
    val call = controller.call ?: return
    if (call is P2PCall) {
        val agentId = intent.getStringExtra("key_agent_id")
        if (call.recipientId == agentId) {
            controller.restoreStatusAndStop(true)
        }
    }
}
