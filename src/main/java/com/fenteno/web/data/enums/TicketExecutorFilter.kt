/*
 * Ticket filter by executor: anyone, the current user, or others.
 */
package com.fenteno.web.data.enums

enum class TicketExecutorFilter {
    ANY,
    ME,
    OTHER,
}
