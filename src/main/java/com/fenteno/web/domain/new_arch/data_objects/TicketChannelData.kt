/*
 * Immutable ticket-channel record; type may be null, and deletion is a flag.
 */
package com.fenteno.web.domain.new_arch.data_objects

data class TicketChannelData(
    val id: String,
    val ownerID: String,
    val name: String,
    val type: String?,
    val isDefault: Boolean,
    val isDeleted: Boolean
)
