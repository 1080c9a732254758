/*
 * Maps integer platform codes to AppType; null or unmatched codes, for example 0, resolve to
 * UNKNOWN, which itself carries -1.
 */
package com.fenteno.web.domain.new_arch.enums

// Типы используемых платформ
enum class AppType(val value: Int) {
    WINDOWS(1),
    WEB(2), ANDROID(3),
    IOS(4),
    LINUX(5),
    MAC(6),
    UNKNOWN(-1);
    companion object {
        fun getInstanceByValue(integer: Int?): AppType {
            return values().firstOrNull { it.value == integer } ?: UNKNOWN
        }
    }
}
