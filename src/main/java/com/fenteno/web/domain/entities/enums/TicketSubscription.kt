/*
 * Lists the subscription filters for tickets: any, tracked or untracked.
 */
package com.fenteno.web.domain.entities.enums

enum class TicketSubscription {
    ANY, TRACKED, UNTRACKED
}
