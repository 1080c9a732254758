/*
 * Maps integer status codes to agent statuses; getInstanceByValue returns OFFLINE for null or
 * unknown codes, e.g. 7 gives OFFLINE.
 */
package com.fenteno.web.domain.new_arch.enums

// Статусы Агентов (пользователя и/или специалиста)
enum class AgentStatus(val value: Int) {
    ONLINE(1),
    CALL(2),
    DND(3),
    AWAY(4),
    REROUTE(5),
    BUSY(6),
    OFFLINE(0),
    CONNECTING(-1),
    CLOUD(-2);

    companion object {
        fun getInstanceByValue(integer: Int?): AgentStatus {
            return values().firstOrNull { it.value == integer } ?: OFFLINE
        }
    }
}
