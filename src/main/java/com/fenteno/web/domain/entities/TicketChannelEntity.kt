/*
 * Converts a stored ticket channel row into an entity, mapping its type string onto a fixed enum.
 */
package com.fenteno.web.domain.entities

import com.fenteno.web.data.database.models.TicketChannelRoom

class TicketChannelEntity(ticketChannel: TicketChannelRoom) {
    val id = ticketChannel.id
    private val ownerID = ticketChannel.ownerID
    val name = ticketChannel.name
    val type = Type.fromName(ticketChannel.type)
    val isDefault = ticketChannel.isDefault
    val isDeleted = ticketChannel.isDeleted

    enum class Type {
        CONNECT, PHONE, EMAIL, OTHER, UNKNOWN;

        companion object {
            /**
             * The match is exact and case-sensitive, so null or an unknown name gives UNKNOWN
             * rather than an exception.
             */
            fun fromName(name: String?) = values().firstOrNull { it.name == name } ?: UNKNOWN
        }
    }
}
