/*
 * Moves a call from CONNECTING to TALKING and starts the timer; a call in any other state is left
 * unchanged.
 */
package com.fenteno.web.ui.call.services

import com.fenteno.web.data.sip.Call
import com.fenteno.web.ui.call.enums.CallState

suspend fun CallController.connectionSuccessTalking(call: Call) {
    if (call.state == CallState.CONNECTING) {
        setCallState(CallState.TALKING)
        startCallTimer()
    }
}
