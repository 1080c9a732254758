/*
 * Reads the agent id, resource and reason from the intent and passes them to the current call,
 * which decides through its Boolean result whether restoreStatusAndStop runs.
 */
package com.fenteno.web.ui.call.services

import android.content.Intent

import com.fenteno.web.data.xmpp.models.CallErrorReason

suspend fun CallController.callUnavailableStop(intent: Intent) {
    val recipientId = intent.getStringExtra("key_agent_id") ?: return
    val resource = intent.getStringExtra("key_xmpp_resource") ?: return
    @Suppress("DEPRECATION")
    val reason = intent.getSerializableExtra("key_call_unavailable_reason")
            as CallErrorReason
    // A missing agent id, resource or current call returns before anything changes.
    val call = call ?: return
    if (call.handleUnavailableEvent(recipientId, resource, reason))
        restoreStatusAndStop(true,)
}
