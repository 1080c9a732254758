/*
 * Lists the ticket orderings: by creation time or by update time.
 */
package com.fenteno.web.domain.entities.enums

enum class TicketsSort {
    CREATION,
    UPDATE
}
