/*
 * When the current call is a SupportLineCall and its supportLineId matches the intent's support
 * line id, status is restored and the call stops.
 */
package com.fenteno.web.ui.call.services

import android.content.Intent

import com.fenteno.web.data.sip.SupportLineCall

suspend fun CallController.supportLineStopSecond(intent: Intent) {
    val supportLineCall = call
    if (supportLineCall !is SupportLineCall) return
    if (supportLineCall.supportLineId == intent.getStringExtra("key_support_line_id"))
        restoreStatusAndStop(true,)
}
