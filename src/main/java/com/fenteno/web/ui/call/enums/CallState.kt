/*
 * Lists call phases, each paired with a string resource ID; NONE and TALKING both use
 * R.string.dummy.
 */
package com.fenteno.web.ui.call.enums

import com.fenteno.web.R

enum class CallState(val resID:Int) {

    NONE(R.string.dummy),
    RINGING(R.string.call_state_ringing),
    CONNECTING(R.string.call_state_connecting),
    TALKING(R.string.dummy),
    FINISHING(R.string.call_state_finishing)
}
