/*
 * Edit state of a chat message, pairing a one-letter code with the resource id of its label.
 */
package com.fenteno.web.data.enums

import com.fenteno.web.R

enum class MessageState(val value: String, val textResID: Int) {
    ORIGINAL("O", R.string.dummy),
    EDITED("E", R.string.activity_chat_message_state_edited),
    DELETED("D", R.string.activity_chat_message_state_deleted),
    ;

    companion object {
        /**
         * Matches on the one-letter code; null or unknown input such as "X" falls back to
         * ORIGINAL, whose label is the placeholder string.
         */
        fun getInstanceByValue(string: String?): MessageState {
            return MessageState.values().firstOrNull { it.value == string } ?: MessageState.ORIGINAL
        }
    }
}
