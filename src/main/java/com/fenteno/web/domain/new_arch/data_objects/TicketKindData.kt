/*
 * Immutable ticket-kind record; its ID sets hold no duplicates, and their order does not affect
 * equality.
 */
package com.fenteno.web.domain.new_arch.data_objects

data class TicketKindData(
    val id: String,
    val ownerID: String,
    val name: String,
    val description: String,
    val isDeleted: Boolean,
    val typeIDs: Set<String>,
    val supportLineIDs: Set<String>
)
