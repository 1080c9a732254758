package com.fenteno.web.domain.new_arch.data_objects

data class TicketStatusData(
    val id: String,
    val ownerID: String,
    val name: String,
    val type: String?,
    val nextStatusIDs: Set<String>,
    val nextStatusIDsForReceiver: Set<String>,
    val isDeleted: Boolean
)
