/*
 * Maps integer codes to call error reasons; looking up a code that is not listed returns null.
 */
package com.fenteno.web.data.xmpp.models

enum class CallErrorReason(val value: Int) {
    WRONG_ATC(1),
    WRONG_PASSWORD(2),
    WRONG_UNKNOWN_3(3),
    WRONG_AUDIO_DEVICE(4),
    WRONG_UNKNOWN_5(5);

    companion object {
        fun getInstanceByValue(value: Int): CallErrorReason? =
            values().firstOrNull { it.value == value }
    }
}
