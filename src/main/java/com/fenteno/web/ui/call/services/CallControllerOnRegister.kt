/*
 * Advances a call after registration: outgoing calls create an offer, incoming calls are accepted,
 * and incoming conference calls also create an offer; errors stop the call.
 */
package com.fenteno.web.ui.call.services

import com.fenteno.web.data.sip.Call
import com.fenteno.web.data.sip.ConferenceCall
import com.fenteno.web.ui.call.enums.CallDirection
import com.fenteno.web.ui.call.enums.CallState
import com.fenteno.web.utilities.logs.LogUtils

suspend fun CallController.onRegister(call: Call) {
    // Only calls still connecting are handled; others return without change.
    if (call.state != CallState.CONNECTING)
        return

    try {
        when(call.direction) {
            CallDirection.OUTGOING -> {
                call.createOffer()
            }
            CallDirection.INCOMING -> {
                call.accept()
                if (call is ConferenceCall) {
                    call.createOffer()
                }
            }
            else -> {}
        }
    } catch (e: Exception) {
        LogUtils.e(TAG, e)
        restoreStatusAndStop(true)
    }

}
