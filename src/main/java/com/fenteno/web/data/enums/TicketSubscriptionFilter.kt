/*
 * Ticket filter by tracking: any, tracked only, or untracked only.
 */
package com.fenteno.web.data.enums

enum class TicketSubscriptionFilter {
    ANY,
    TRACKED,
    UNTRACKED,
}
