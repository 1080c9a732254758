/*
 * Restores status and stops only when the current call is a SupportLineCall matching both the
 * intent's agent id and its support line id.
 */
package com.fenteno.web.ui.call.services

import android.content.Intent

import com.fenteno.web.data.sip.SupportLineCall

suspend fun CallController.supportLineUserStop(intent: Intent) {
    val supportLineCall = call
    if (supportLineCall !is SupportLineCall) return

    if (
        supportLineCall.userId == intent.getStringExtra("key_agent_id") &&
        supportLineCall.supportLineId == intent.getStringExtra("key_support_line_id")
    ) {
        restoreStatusAndStop(true,)
    }
}
