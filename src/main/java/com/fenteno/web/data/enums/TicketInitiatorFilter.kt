/*
 * Ticket filter by initiator: any, own company, or another.
 */
package com.fenteno.web.data.enums

enum class TicketInitiatorFilter {
    ANY,
    MY_COMPANY,
    OTHER,
}
