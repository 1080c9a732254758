/*
 * Lists the three ticket priority levels, from lowest to highest.
 */
package com.fenteno.web.domain.entities.enums

enum class TicketPriority {
    LOW, STANDARD, HIGH
}
