/*
 * Conference member presence states, each with an integer code, plus a lookup from code that never
 * fails.
 */
package com.fenteno.web.data.enums

enum class ConferenceMemberStatus(val value: Int) {
    OFFLINE(0),
    ONLINE(1),
    CALL(2),
    ;

    companion object {
        /**
         * Matches on the integer code; null or any unknown code, such as 5, falls back to OFFLINE.
         */
        fun getInstanceByValue(integer: Int?): ConferenceMemberStatus {
            return ConferenceMemberStatus.values().firstOrNull { it.value == integer }
                ?: ConferenceMemberStatus.OFFLINE
        }
    }
}
