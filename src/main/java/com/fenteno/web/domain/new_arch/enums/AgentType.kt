/*
 * Maps integer type codes to agent types, returning UNKNOWN for null or unmatched codes such as 5.
 */
package com.fenteno.web.domain.new_arch.enums

// Типы Агентов
enum class AgentType(val value: Int) {
    UNKNOWN(0), USER(1), SPECIALIST(2);
    companion object {
        fun getInstanceByValue(integer: Int?): AgentType {
            return values().firstOrNull { it.value == integer } ?: UNKNOWN
        }

    }
}
