/*
 * Groups the ticket channels, statuses, kinds, types and unread tickets in one value.
 */
package com.fenteno.web.domain.entities

class TicketsSystemDataEntity(
    val channels: List<TicketChannelEntity>,
    val statuses: List<TicketStatusEntity>,
    val kinds: List<TicketKindEntity>,
    val types: List<TicketTypeEntity>,
    val unreadTickets: List<UnreadTicketEntity>
)
