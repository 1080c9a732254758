/*
 * Lists ticket filters by the user's role: all, initiator or executor.
 */
package com.fenteno.web.domain.entities.enums

enum class TicketsIAmSort {
    ALL,
    INITIATOR,
    EXECUTOR
}
