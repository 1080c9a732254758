package com.fenteno.web.domain.new_arch.data_objects

data class UnreadTicketData(
    val ticketId: String,
    val isMyTicket: Boolean
)
