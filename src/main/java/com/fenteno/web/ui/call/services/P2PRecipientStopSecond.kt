/*
 * When the current call is a P2PCall and its recipientId matches the intent's agent id, status is
 * restored and the call stops.
 */
package com.fenteno.web.ui.call.services

import android.content.Intent

import com.fenteno.web.data.sip.P2PCall

suspend fun CallController.p2pRecipientStopSecond(intent: Intent) {
    val p2P = call
    if (p2P !is P2PCall) return

    if (p2P.recipientId == intent.getStringExtra("key_agent_id"))
        restoreStatusAndStop(true,)
}
