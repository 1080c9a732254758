/*
 * Ticket filter by priority: any, or low, standard or high.
 */
package com.fenteno.web.data.enums

enum class TicketPriorityFilter {
    ANY,
    LOW,
    STANDARD,
    HIGH,
}
