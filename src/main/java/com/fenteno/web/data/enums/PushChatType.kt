/*
 * Chat types as named by the strings carried in push payloads.
 */
package com.fenteno.web.data.enums

enum class PushChatType(val value: String) {
    P2P("colleague"),
    CLIENT("client"),
    SUPPORT_LINE("service"),
    CONFERENCE("conference"),
    ;

    companion object {
        /**
         * Callers must pass one of the four strings; any other value makes !! throw a
         * NullPointerException.
         */
        fun getInstanceByValue(value: String): PushChatType {
            return PushChatType.values().firstOrNull { it.value == value }!!
        }
    }
}
