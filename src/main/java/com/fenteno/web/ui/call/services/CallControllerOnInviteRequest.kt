/*
 * Answers an incoming invite by applying the remote SDP and then creating the answer; on failure
 * the call is reported unavailable and stopped.
 */
package com.fenteno.web.ui.call.services

import com.fenteno.web.data.sip.Call
import com.fenteno.web.data.xmpp.models.CallErrorReason
import com.fenteno.web.utilities.logs.LogUtils

suspend fun CallController.onInviteRequest(call: Call, remoteSDP: String) {
    try {
        call.startConversation(remoteSDP, this@onInviteRequest)
        // The answer is created only after the remote SDP is applied.
        call.createAnswer()

    } catch (e: Exception) {
        LogUtils.e(TAG, e)

        try {
            call.unavailable(CallErrorReason.WRONG_ATC)

        } catch (e1: Exception) {
            // The call is stopped below either way
        }
        restoreStatusAndStop(true)
    }

}
