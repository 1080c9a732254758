/*
 * Groups the channel, status, kind and type option lists; as a data class it compares all four.
 */
package com.fenteno.web.domain.entities

data class TicketModificationDataEntity(
    val channels: List<TicketChannelEntity>,
    val statuses: List<TicketStatusEntity>,
    val kinds: List<TicketKindEntity>,
    val types: List<TicketTypeEntity>
)
