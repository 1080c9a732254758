/*
 * Restores status and stops only when the current call is a ClientUserCall whose userId equals the
 * intent's agent id.
 */
package com.fenteno.web.ui.call.services

import android.content.Intent

import com.fenteno.web.data.sip.ClientUserCall

suspend fun CallController.clientUserAgentStop(intent: Intent) {
    val clientUserCall = call
    if (clientUserCall !is ClientUserCall) return
    if (clientUserCall.userId == intent.getStringExtra("key_agent_id"))
        restoreStatusAndStop(true,)
}
