/*
 * Maps integer permission codes to conference roles; any code other than 9, including null, yields
 * MEMBER.
 */
package com.fenteno.web.domain.new_arch.enums

enum class ConferencePermissionLevel(val value: Int) {
    ADMINISTRATOR(9), MEMBER(0);

    companion object {
        fun getInstanceByValue(integer: Int?): ConferencePermissionLevel {
            return values().firstOrNull { it.value == integer } ?: MEMBER
        }
    }
}
