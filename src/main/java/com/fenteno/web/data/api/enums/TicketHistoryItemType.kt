/*
 * Ten constants naming the kinds of entry in a ticket's history.
 */
package com.fenteno.web.data.api.enums

enum class TicketHistoryItemType {
    CHANNEL,
    SERVICE_KIND,
    SERVICE_REQUEST_TYPE,
    EXECUTOR,
    STAGE,
    DURATION,
    PRIORITY,
    TEXT,
    FILE,
    MESSAGE
}
