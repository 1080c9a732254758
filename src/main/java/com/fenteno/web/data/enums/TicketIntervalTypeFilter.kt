/*
 * Ticket time filter: any interval, or a custom one.
 */
package com.fenteno.web.data.enums

enum class TicketIntervalTypeFilter {
    ANY,
    CUSTOM,
}
