/*
 * Maps one-letter state codes to message states; null or unknown letters, e.g. "X", resolve to
 * ORIGINAL.
 */
package com.fenteno.web.domain.new_arch.enums

// Состояния сообщений в ленте
enum class MessageState(val value: String) {
    ORIGINAL("O"), EDITED("E"), DELETED("D");
    companion object {
        fun getInstanceByValue(s: String?): MessageState {
            return values().firstOrNull { it.value == s } ?: ORIGINAL
        }
    }
}
