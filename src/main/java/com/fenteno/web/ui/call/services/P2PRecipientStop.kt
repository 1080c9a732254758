/*
 * Restores status and stops only when the current call is a P2PCall whose recipientId equals the
 * intent's agent id.
 */
package com.fenteno.web.ui.call.services

import android.content.Intent

import com.fenteno.web.data.sip.P2PCall

suspend fun CallController.p2pRecipientStop(intent: Intent) {
    val p2P = call
    if (p2P !is P2PCall) return

    if (p2P.recipientId == intent.getStringExtra("key_agent_id"))
        restoreStatusAndStop(true,)
}
