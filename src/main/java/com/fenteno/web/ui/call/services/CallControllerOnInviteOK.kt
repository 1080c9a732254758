/*
 * Starts the conversation with the remote SDP once an invite succeeds; any exception is logged and
 * stops the call.
 */
package com.fenteno.web.ui.call.services

import android.util.Log

import com.fenteno.web.data.sip.Call
import com.fenteno.web.data.sip.SupportLineCall

suspend fun CallController.onInviteOK(call: Call, remoteSDP: String) {
    try {
        // Support-line calls report talk start before the conversation begins.
        if (call is SupportLineCall) {
            call.sendCallTalkStart()
        }
        call.startConversation(remoteSDP, this)

    } catch (e: Exception) {
        Log.e(TAG, e.message, e)
        restoreStatusAndStop(true)
    }

}
