/*
 * Classifies ticket history entries, mapping incoming string codes to constants through
 * getInstance.
 */
package com.fenteno.web.domain.entities.enums

enum class TicketHistoryItemType {
    CHANNEL,
    KIND,
    TYPE,
    EXECUTOR,
    STATUS,
    DURATION,
    PRIORITY,
    TEXT,
    FILE,
    MESSAGE,
    UNKNOWN;

    companion object {
        fun getInstance(value: String?): TicketHistoryItemType {
            // Some codes differ from constant names: SERVICE_KIND gives KIND, SERVICE_REQUEST_TYPE
            // gives TYPE and STAGE gives STATUS; null or any unmatched code gives UNKNOWN.
            return when (value) {
                "SERVICE_KIND" -> KIND
                "EXECUTOR" -> EXECUTOR
                "SERVICE_REQUEST_TYPE" -> TYPE
                "DURATION" -> DURATION
                "PRIORITY" -> PRIORITY
                "FILE" -> FILE
                "TEXT" -> TEXT
                "STAGE" -> STATUS
                "CHANNEL" -> CHANNEL
                "MESSAGE" -> MESSAGE
                else -> UNKNOWN
            }
        }
    }
}
