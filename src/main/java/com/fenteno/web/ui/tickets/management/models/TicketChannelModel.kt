/*
 * Wraps a ticket channel entity as a selectable item, copying id and name and mapping the entity's
 * channel type onto its own Type enum. Equality and hashing cover all four fields, including the
 * mutable selection flag, and clone makes a shallow field copy.
 */
package com.fenteno.web.ui.tickets.management.models

import com.fenteno.web.domain.entities.TicketChannelEntity

class TicketChannelModel(
    val id: String,
    val name: String,
    private val type: Type,
    override var isSelected: Boolean
) : ITicketDataSelectionItem, Cloneable {

    /**
     * Models built from an entity always start unselected.
     */
    constructor(ticketChannelEntity: TicketChannelEntity) : this(
        ticketChannelEntity.id,
        ticketChannelEntity.name,
        Type.fromEntity(ticketChannelEntity.type),
        false
    )

    override val title get() = name

    public override fun clone(): TicketChannelModel {
        // The cast holds because Object.clone returns an object of this runtime class.
        return super.clone() as TicketChannelModel
    }

    override val itemType get() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TicketChannelModel) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (type != other.type) return false
        // The same channel compares unequal to itself when one copy is selected and the other is
        // not.
        return isSelected == other.isSelected
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + isSelected.hashCode()
        return result
    }

    enum class Type {
        CONNECT, PHONE, EMAIL, OTHER, UNKNOWN;

        companion object {
            fun fromEntity(channelType: TicketChannelEntity.Type): Type {
                // With no else branch, an added entity type fails to compile here until it is
                // mapped.
                return when (channelType) {
                    TicketChannelEntity.Type.CONNECT -> CONNECT
                    TicketChannelEntity.Type.PHONE -> PHONE
                    TicketChannelEntity.Type.EMAIL -> EMAIL
                    TicketChannelEntity.Type.OTHER -> OTHER
                    TicketChannelEntity.Type.UNKNOWN -> UNKNOWN
                }
            }
        }
    }
}
