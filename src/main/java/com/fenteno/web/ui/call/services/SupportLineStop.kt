/*
 * Restores status and stops only when the current call is a SupportLineCall whose supportLineId
 * equals the intent's support line id.
 */
package com.fenteno.web.ui.call.services

import android.content.Intent

import com.fenteno.web.data.sip.SupportLineCall

suspend fun CallController.supportLineStop(intent: Intent) {
    val supportLineCall = call
    if (supportLineCall !is SupportLineCall) return
    if (supportLineCall.supportLineId == intent.getStringExtra("key_support_line_id"))
        restoreStatusAndStop(true,)
}
