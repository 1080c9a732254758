/*
 * Names the ticket text fields a history entry can refer to.
 */
package com.fenteno.web.domain.entities.enums

enum class TicketHistoryTextField {
    INITIAL,
    DESCRIPTION,
    RESULT,
    SUMMARY,
    DEADLINE,
    FIELD1,
    FIELD2,
    FIELD3,
    FIELD4,
    FIELD5,
    UNKNOWN;

    companion object {
        fun getInstance(value: String?): TicketHistoryTextField {
            // Matches the exact, case-sensitive constant name; null or any other string falls back
            // to UNKNOWN.
            return values().find { it.name == value } ?: UNKNOWN
        }
    }
}
