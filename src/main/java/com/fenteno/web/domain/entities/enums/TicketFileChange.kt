/*
 * Lists the ways a ticket's attached file can change.
 */
package com.fenteno.web.domain.entities.enums

enum class TicketFileChange {
    ADDED, EXPIRED, DELETED
}
